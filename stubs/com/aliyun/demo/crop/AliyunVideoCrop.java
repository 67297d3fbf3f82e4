// Stand-in for the Aliyun short-video SDK's import-and-crop screen AliyunVideoCrop (not served by the registry; there
// is no codec here). a(activity, requestCode, param) = start for result. The screen asks the system for a video
// (ACTION_GET_CONTENT, video/*); the chosen clip is kept whole (no codec to cut or re-frame it), written to
// <cacheDir>/aliyun_crop/crop.<ext> and returned with RESULT_OK, "result_type" 4001 and "crop_path". Backing out of
// the choice returns RESULT_CANCELED.
package com.aliyun.demo.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.aliyun.common.utils.FileUtils;
import com.aliyun.struct.snap.AliyunSnapVideoParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AliyunVideoCrop extends Activity {
    static final String EXTRA_PARAM = "aliyun_snap_param";
    private static final String RESULT_TYPE = "result_type";
    private static final String CROP_PATH = "crop_path";
    private static final int RESULT_TYPE_CROP = 4001;
    private static final int REQUEST_VIDEO = 1;

    /** Opens the import-and-crop screen for a result under requestCode. */
    public static void a(Activity activity, int requestCode, AliyunSnapVideoParam param) {
        Intent intent = new Intent(activity, AliyunVideoCrop.class);
        intent.putExtra(EXTRA_PARAM, param);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("video/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, REQUEST_VIDEO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VIDEO) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        File clip;
        try {
            clip = copy(data.getData());
        } catch (IOException e) {
            Toast.makeText(this, "视频读取失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        result.putExtra(RESULT_TYPE, RESULT_TYPE_CROP);
        result.putExtra(CROP_PATH, clip.getAbsolutePath());
        setResult(RESULT_OK, result);
        finish();
    }

    private File copy(Uri source) throws IOException {
        File folder = new File(getCacheDir(), "aliyun_crop");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        String name = source.getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        File clip = new File(folder, "crop" + (dot > 0 ? name.substring(dot) : ".mp4"));
        InputStream in = "file".equals(source.getScheme()) || source.getScheme() == null
                ? new FileInputStream(source.getPath()) : getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("cannot read " + source);
        }
        FileUtils.copy(in, clip);
        return clip;
    }
}
