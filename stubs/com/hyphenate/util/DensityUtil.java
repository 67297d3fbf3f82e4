// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.util.DensityUtil (not served by the
// registry): dp to pixels with the display density of the context.
package com.hyphenate.util;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
