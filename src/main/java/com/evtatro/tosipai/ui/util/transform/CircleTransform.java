package com.evtatro.tosipai.ui.util.transform;

import android.content.Context;

/**
 * The same circle crop as {@link com.evtatro.tosipai.ui.util.image.CircleTransform}.
 */
public class CircleTransform extends com.evtatro.tosipai.ui.util.image.CircleTransform {
    public CircleTransform(Context context) {
        super(context);
    }
}
