package com.evtatro.tosipai.util;

import android.graphics.Bitmap;

public class BitmapUtil {

    /**
     * A filtered copy of the bitmap at exactly width x height pixels; the source is kept.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
