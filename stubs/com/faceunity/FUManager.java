// Stand-in for FaceUnity's FUManager (the beauty-filter integration helper; not served by the registry): one
// instance per process that loads and frees the filter items. There are no frames to filter here, so loading
// only records that the items are in place.
package com.faceunity;

import android.content.Context;

public class FUManager {
    private static FUManager instance;

    private boolean itemsLoaded;

    public static synchronized FUManager getInstance(Context context) {
        if (instance == null) {
            instance = new FUManager();
        }
        return instance;
    }

    public synchronized void loadItems() {
        itemsLoaded = true;
    }

    public synchronized void destroyItems() {
        itemsLoaded = false;
    }
}
