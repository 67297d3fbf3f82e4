// Stand-in for FaceUnity's FUManager (the beauty-filter integration helper; not served by the registry): one
// instance per process that loads and frees the filter items. There are no frames to filter here, so loading
// and freeing do nothing.
package com.faceunity;

import android.content.Context;

public class FUManager {
    private static FUManager instance;

    public static synchronized FUManager getInstance(Context context) {
        if (instance == null) {
            instance = new FUManager();
        }
        return instance;
    }

    public synchronized void loadItems() {
    }

    public synchronized void destroyItems() {
    }
}
