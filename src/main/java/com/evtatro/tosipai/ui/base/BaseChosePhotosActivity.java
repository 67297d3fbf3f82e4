/*
 * Abstract activity layer that opens image pickers, a camera capture helper and a video recorder,
 * then sends each result to subclass hooks. The picker and recorder launchers store the caller's
 * code in pendingRequestCode before launching, because results come back under fixed request
 * codes. onActivityResult picks a branch by those codes and passes the stored code on. Picked or
 * cropped images reach handlePickedMedia as a Bundle under IMAGE_PATH_KEY, and recordings reach
 * onVideoRecorded; both hooks are empty until a subclass overrides them. Only one request can be
 * pending at a time, since each launch overwrites the shared code.
 */
package com.evtatro.tosipai.ui.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.utils.CameraPickerHelper;
import com.bilibili.boxing.utils.c_2;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.evtatro.tosipai.R;

import java.util.List;
import java.util.Locale;

import videochat.prd.com.qupai_library.data.RecordResult;
import videochat.prd.com.qupai_library.picker.BoxingPicker;
import videochat.prd.com.qupai_library.recoervideo.RecorderLauncher;
import videochat.prd.com.qupai_library.util.RecordConstants;

/**
 * 封装了选图相关操作
 */
public abstract class BaseChosePhotosActivity extends AccountMangerActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null on a fresh start; takeCameraPhoto rebuilds the helper with an
        // empty Bundle if the field is ever null.
        cameraPickerHelper = new CameraPickerHelper(savedInstanceState);
    }

    public enum PhotoSource {
        CAMERA, GALLERY
    }

    /**
     * Starts at 0 and is overwritten by each picker or recorder launch; takeCameraPhoto leaves it
     * unchanged and reuses whatever the last launch stored.
     */
    public int pendingRequestCode = 0;

    public void startVideoRecordDefault(int pendingRequesCode) {
        // Passes an empty string as the extra.
        startVideoRecord(pendingRequesCode, "");
    }

    public void startVideoRecord(int pendingRequesCode, String dotAlign) {
        this.pendingRequestCode = pendingRequesCode;
        // The same code is stored here and also handed to the launcher.
        RecorderLauncher.startRecorderWithExtra(this, pendingRequesCode, dotAlign);
    }

    /**
     * Stores the caller's code first, because the result always returns under REQUEST_CODE_PICK.
     */
    public void takePhoto(int pendingRequestCode) {

        this.pendingRequestCode = pendingRequestCode;
        String directory = c_2.B(this);
        // An empty directory shows the storage-denied toast and opens no picker, though
        // pendingRequestCode has already been overwritten.
        if (TextUtils.isEmpty(directory)) {
            Toast.makeText(getApplicationContext(), R.string.boxing_storage_deny, Toast.LENGTH_SHORT).show();
        } else {
            // Names the output file by the current time in milliseconds under the returned
            // directory, e.g. file path <directory>/1234567890123.jpg.
            Uri uri = new Uri.Builder().scheme("file")
                    .appendPath(directory)
                    .appendPath(String.format(Locale.US, "%s.jpg", System.currentTimeMillis()))
                    .build();
            BoxingCropOption option = new BoxingCropOption(uri);
            option.a(1, 1);
            BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                    .withCropOption(option).c(0);
            // The cropped image comes back through the REQUEST_CODE_PICK branch and is reported as
            // GALLERY, the same as a plain pick.
            Boxing.of(config)
                    .withIntent(this, BoxingActivity.class)
                    .start(this, BoxingPicker.REQUEST_CODE_PICK);
        }
    }

    public void pickImage() {
        // Uses code 0, so the subclass hook receives 0 as requestCode.
        pickImageWithRequest(0);
    }


    public void pickImageWithRequest(int pendingRequestCode) {
        this.pendingRequestCode = pendingRequestCode;
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).c(0);
        // Single-image mode with no crop option; the result returns through the REQUEST_CODE_PICK
        // branch.
        Boxing.of(config)
                .withIntent(this, BoxingActivity.class)
                .start(this, BoxingPicker.REQUEST_CODE_PICK);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
    }


    CameraPickerHelper cameraPickerHelper = null;

    public void takeCameraPhoto() {
        if (cameraPickerHelper == null) {
            cameraPickerHelper = new CameraPickerHelper(new Bundle());
        }
        cameraPickerHelper.a(this, null, "/bili/boxing");
        cameraPickerHelper.a(new CameraPickerHelper.a_2() {
            @Override
            public void a(@NonNull CameraPickerHelper helper) {
                Bundle bundle = new Bundle();
                // A missing helper or null path is treated as a cancelled capture.
                if (helper == null || helper.bT() == null) {
                    showToast("取消拍摄");
                    return;
                }
                bundle.putString(IMAGE_PATH_KEY, helper.bT());
                // Reports CAMERA with the code left by the most recent launch, since this path
                // never sets pendingRequestCode.
                handlePickedMedia(bundle, PhotoSource.CAMERA, pendingRequestCode);
            }

            @Override
            public void b(@NonNull CameraPickerHelper helper) {
                showToast("取消拍摄");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Branches by request code: 302 handles the recorder result, REQUEST_CODE_PICK the Boxing
        // picker, and 8193 is forwarded to the camera helper; any other code is ignored here.
        if (requestCode == 302) {
            // Only result code 101 is read as a RecordResult; any other result shows the cancel
            // toast.
            if (resultCode == 101) {
                RecordResult result = data.getParcelableExtra(RecordConstants.RECORD_RESULT_KEY);
                onVideoRecorded(result, pendingRequestCode);
            } else {
                showToast("取消选择");
            }
        } else if (requestCode == BoxingPicker.REQUEST_CODE_PICK) {
            Bundle bundle = new Bundle();
            List<BaseMedia> medias = Boxing.getResult(data);

            // A null or empty result list, as when the user backs out, shows a toast and skips the
            // hook; otherwise only the first item's path is passed on.
            if (medias == null || medias.isEmpty()) {
                showToast("取消选择");
                return;
            }
            bundle.putString(IMAGE_PATH_KEY, medias.get(0).getPath());
            handlePickedMedia(bundle, PhotoSource.GALLERY, pendingRequestCode);

        } else if (requestCode == 8193) {
            if (cameraPickerHelper != null) {
                // Only the request and result codes are passed to the helper, not the data Intent.
                cameraPickerHelper.d(requestCode, resultCode);
            }
        }

    }


    /**
     * 获取上一步选择图片结果
     *
     * @param bundle
     * @param source
     */
    protected void handlePickedMedia(Bundle bundle, PhotoSource source, int requestCode) {
    }

    /**
     * Empty by default; receives the RecordResult and the stored pendingRequestCode.
     */
    protected void onVideoRecorded(RecordResult result, int requestCode) {

    }


}
