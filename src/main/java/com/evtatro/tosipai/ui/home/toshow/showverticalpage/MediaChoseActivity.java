/*
 * Relays a picked image's path to one listener, such as a comment dialog, after the base
 * activity's own handling.
 */
package com.evtatro.tosipai.ui.home.toshow.showverticalpage;

import android.os.Bundle;

import com.evtatro.tosipai.ui.base.BaseChosePhotosActivity;

/**
 * 可以选图的页面基类：选好的图片路径交给 setOnImagePathListener 设置的监听者(如评论对话框)。
 */
public abstract class MediaChoseActivity extends BaseChosePhotosActivity {

    public interface OnImagePathListener {
        void onImagePathReady(String path);
    }

    /**
     * Holds a single listener: setting another replaces it, and null stops the relay.
     */
    private OnImagePathListener onImagePathListener;

    public void setOnImagePathListener(OnImagePathListener listener) {
        this.onImagePathListener = listener;
    }

    @Override
    protected void handlePickedMedia(Bundle bundle, PhotoSource source, int requestCode) {
        // The base handling runs first, so the listener sees the result only after it. The path
        // may be null if the bundle lacks IMAGE_PATH_KEY.
        super.handlePickedMedia(bundle, source, requestCode);
        if (onImagePathListener != null) {
            onImagePathListener.onImagePathReady(bundle.getString(IMAGE_PATH_KEY));
        }
    }
}
