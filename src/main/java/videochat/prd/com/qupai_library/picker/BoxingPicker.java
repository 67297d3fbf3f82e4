/*
 * Launches the Boxing single-image picker from an Activity, either plain or with a crop step whose
 * output goes to a new timestamp-named JPEG file. Both methods use request code 303, so the caller
 * recognises the result by that code.
 */
package videochat.prd.com.qupai_library.picker;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing_impl.ui.BoxingActivity;

import java.util.Locale;

import videochat.prd.com.qupai_library.R;

public class BoxingPicker {
    public static final int REQUEST_CODE_PICK = 303;

    public static void pickImageWithCrop(Activity activity){
        String media = com.bilibili.boxing.utils.c_2.B(activity);
        // An empty string from that call shows the storage-denied toast and launches nothing.
        if (TextUtils.isEmpty(media)) {
            Toast.makeText(activity, R.string.boxing_storage_deny, Toast.LENGTH_SHORT).show();
            return;
        }
        // The target is a file URI under that string, named with the current millisecond count
        // plus .jpg, so successive crops get distinct names.
        Uri uri = new Uri.Builder().
                scheme("file")
                .appendPath(media)
                .appendPath(String.format(Locale.US, "%s.jpg", System.currentTimeMillis()))
                .build();
        BoxingCropOption cropOption = new BoxingCropOption(uri);
        cropOption.a(1.0f, 1.0f);

        BoxingConfig boxingConfig = new BoxingConfig(BoxingConfig.a_2.SINGLE_IMG)
                .a(new BoxingCropOption(uri))
                .c(0); 
        com.bilibili.boxing.a_2.a(boxingConfig).a(activity, BoxingActivity.class).start(activity, REQUEST_CODE_PICK);
    }
    public static void pickImage(Activity activity){
        BoxingConfig boxingConfig = new BoxingConfig(BoxingConfig.a_2.SINGLE_IMG)
                .c(0);
        com.bilibili.boxing.a_2.a(boxingConfig)
                .a(activity, BoxingActivity.class)
                .start(activity, REQUEST_CODE_PICK);
    }
}
