// Stand-in for Boxing's BoxingCrop (not served by the registry): holds the cropper the app registers at start-up;
// the picker starts its crops and reads their results through it.
package com.bilibili.boxing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.a.b_2;
import com.bilibili.boxing.model.config.BoxingCropOption;

public class BoxingCrop {
    private static final BoxingCrop INSTANCE = new BoxingCrop();
    private b_2 crop;

    public static BoxingCrop getInstance() {
        return INSTANCE;
    }

    public void init(b_2 crop) {
        this.crop = crop;
    }

    public void onStartCrop(Context context, Fragment fragment, BoxingCropOption option, String path, int requestCode) {
        crop.a(context, fragment, option, path, requestCode);
    }

    public Uri onCropFinish(int resultCode, Intent data) {
        return crop.a(resultCode, data);
    }
}
