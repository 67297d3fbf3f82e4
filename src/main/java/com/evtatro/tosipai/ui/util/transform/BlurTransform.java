/*
 * Same blur as the image-package class under another name. The cache id follows this class's name,
 * so entries are kept separate.
 */
package com.evtatro.tosipai.ui.util.transform;

import android.content.Context;

/**
 * The same blur as {@link com.evtatro.tosipai.ui.util.image.BlurTransform}.
 */
public class BlurTransform extends com.evtatro.tosipai.ui.util.image.BlurTransform {
    public BlurTransform(Context context, int radius, int sampling) {
        super(context, radius, sampling);
    }
}
