// Stand-in for Boxing's CameraPickerHelper (not served by the registry): takes a photo with the device's camera app into a file.
package com.bilibili.boxing.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

public class CameraPickerHelper {
    public static final int REQ_CODE_CAMERA = 0x2001;

    /** Pick callback under its shortened name a_2 (a = onFinish, b = onError). */
    public interface a_2 {
        void a(CameraPickerHelper helper);

        void b(CameraPickerHelper helper);
    }

    private a_2 callback;
    private File outputFile;
    private String sourceFilePath;

    /** Nothing saves the helper's state, so the bundle brings none back. */
    public CameraPickerHelper(Bundle savedInstanceState) {
    }

    /** setPickCallback under its shortened name. */
    public void a(a_2 callback) {
        this.callback = callback;
    }

    /** startCamera under its shortened name: the photo goes to DCIM/subFolder/<millis>.jpg. */
    public void a(Activity activity, Fragment fragment, String subFolder) {
        sourceFilePath = null;
        try {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), subFolder);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IllegalStateException("cannot create " + dir);
            }
            outputFile = new File(dir, System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
            if (fragment != null) {
                fragment.startActivityForResult(intent, REQ_CODE_CAMERA);
            } else {
                activity.startActivityForResult(intent, REQ_CODE_CAMERA);
            }
        } catch (RuntimeException e) {
            // No camera app or no storage: reported once the caller has set its callback.
            outputFile = null;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.b(CameraPickerHelper.this);
                    }
                }
            });
        }
    }

    /** getSourceFilePath under its shortened name: the photo taken, or null. */
    public String bT() {
        return sourceFilePath;
    }

    /** onActivityResult under its shortened name; true when the result was the camera's. */
    public boolean d(int requestCode, int resultCode) {
        if (requestCode != REQ_CODE_CAMERA) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && outputFile != null && outputFile.length() > 0) {
            sourceFilePath = outputFile.getAbsolutePath();
            if (callback != null) {
                callback.a(this);
            }
        } else if (callback != null) {
            callback.b(this);
        }
        return true;
    }
}
