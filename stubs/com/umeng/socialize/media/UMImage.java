// Stand-in for Umeng share's UMImage (not served by the registry): a share thumbnail given by URL or by drawable
// resource; the system share sheet takes text only, so it keeps neither.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
