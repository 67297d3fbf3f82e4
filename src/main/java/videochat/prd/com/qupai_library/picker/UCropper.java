/*
 * Runs the crop step through uCrop. The first method starts a square JPEG crop of a local file
 * into the option's destination URI. The second pulls the cropped file's URI from the returned
 * Intent, giving null when there is no data or uCrop reported an error.
 */
package videochat.prd.com.qupai_library.picker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.a.b_2;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.yalantis.ucrop.UCrop;

public class UCropper implements b_2 {

    @Override
    public void a(Context context, Fragment fragment,
                  @NonNull BoxingCropOption option, @NonNull String path, int requestCode) {
        Uri uri = new Uri.Builder().scheme("file").appendPath(path).build();
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // Both sides are capped by the option's maximum width, which fits the forced 1:1 aspect
        // ratio.
        options.withMaxResultSize(option.getMaxWidth(), option.getMaxWidth());
        options.withAspectRatio(1.0f, 1.0f);
        options.setHideBottomControls(true);
        options.setStatusBarColor(Color.parseColor("#ff212121"));
        options.setToolbarColor(Color.parseColor("#ff212121"));
        UCrop.of(uri, option.c())
                .withOptions(options)
                .start(context, fragment, requestCode);
    }

    @Override
    public Uri a(int resultCode, Intent data) {
        // resultCode is not checked; only the Intent's presence and uCrop's error extra decide.
        if (data != null && UCrop.getError(data) == null) {
            return UCrop.getOutput(data);
        }
        return null;
    }
}
