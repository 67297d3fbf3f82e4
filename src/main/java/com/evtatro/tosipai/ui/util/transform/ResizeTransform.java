package com.evtatro.tosipai.ui.util.transform;

import android.content.Context;

/**
 * The same rounded corners with margin as {@link com.evtatro.tosipai.ui.util.image.ResizeTransform}.
 */
public class ResizeTransform extends com.evtatro.tosipai.ui.util.image.ResizeTransform {
    public ResizeTransform(Context context, int radius, int margin) {
        super(context, radius, margin);
    }
}
