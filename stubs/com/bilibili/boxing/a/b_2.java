// Stand-in for Boxing's IBoxingCrop under its shortened name b_2 (a(..5 args) = onStartCrop, a(int, Intent) = onCropFinish).
package com.bilibili.boxing.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.model.config.BoxingCropOption;

public interface b_2 {
    void a(Context context, Fragment fragment, BoxingCropOption option, String path, int requestCode);

    Uri a(int resultCode, Intent data);
}
