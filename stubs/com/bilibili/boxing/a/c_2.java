// Stand-in for Boxing's IBoxingMediaLoader under its shortened name c_2 (a = displayThumbnail, b = displayRaw).
package com.bilibili.boxing.a;

import android.widget.ImageView;

public interface c_2 {
    void a(ImageView img, String absPath, int width, int height);

    void b(ImageView img, String absPath, int width, int height, a_2 callback);
}
