/*
 * Glide transformation in two steps. It first centre-crops into a pooled bitmap of the target
 * size. It then passes the crop to ResizeTransform.roundCorners with no margin. Intermediate
 * bitmaps go back to the pool.
 */
package com.evtatro.tosipai.ui.util.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Chat and thumbnail pictures: the picture is centre-cropped to the size of the target view and
 * its corners are rounded with the given radius in pixels.
 */
public class ChatImageLoader extends BitmapTransformation {
    private final int radius;

    public ChatImageLoader(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The source config is kept when it is known; a null config falls back to ARGB_8888.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap reused = pool.get(outWidth, outHeight, config);
        Bitmap cropped = TransformationUtils.centerCrop(reused, toTransform, outWidth, outHeight);
        // centerCrop may return a bitmap other than the pooled one. When it does, the unused
        // pooled bitmap returns to the pool, or is recycled if the pool refuses it.
        if (reused != null && reused != cropped && !pool.put(reused)) {
            reused.recycle();
        }
        Bitmap result = ResizeTransform.roundCorners(pool, cropped, radius, 0);
        // The crop is released only when it is not the input itself, which is left to Glide.
        if (cropped != toTransform && !pool.put(cropped)) {
            cropped.recycle();
        }
        return result;
    }

    @Override
    public String getId() {
        // The radius is part of the id, so different radii are cached apart.
        return getClass().getName() + "(radius=" + radius + ")";
    }
}
