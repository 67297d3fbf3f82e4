// Stand-in for Boxing's BoxingMediaLoader (not served by the registry): holds the image loader the app registers
// at start-up; the picker shows its thumbnails through it.
package com.bilibili.boxing;

import android.widget.ImageView;

import com.bilibili.boxing.a.c_2;

public class BoxingMediaLoader {
    private static final BoxingMediaLoader INSTANCE = new BoxingMediaLoader();
    private c_2 loader;

    public static BoxingMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(c_2 loader) {
        this.loader = loader;
    }

    public void displayThumbnail(ImageView img, String absPath, int width, int height) {
        loader.a(img, absPath, width, height);
    }
}
