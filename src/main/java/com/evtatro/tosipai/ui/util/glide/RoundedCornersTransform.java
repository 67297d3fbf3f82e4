package com.evtatro.tosipai.ui.util.glide;

import android.content.Context;

import com.evtatro.tosipai.ui.util.image.ResizeTransform;

/**
 * Rounds the corners with the given radius in pixels, keeping the picture's size (a
 * {@link ResizeTransform} without margin).
 */
public class RoundedCornersTransform extends ResizeTransform {
    public RoundedCornersTransform(Context context, int radius) {
        super(context, radius, 0);
    }
}
