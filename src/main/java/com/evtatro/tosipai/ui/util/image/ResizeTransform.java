/*
 * Glide transformation whose work is done in the static roundCorners, which ChatImageLoader also
 * calls. The method draws the source through a shader into a same-size ARGB_8888 bitmap as a
 * single rounded rectangle inset by the margin. Target sizes passed by Glide are ignored.
 */
package com.evtatro.tosipai.ui.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds the corners of the picture with the given radius in pixels. The picture keeps its size;
 * with a margin it is shrunk to fit inside a transparent border of that many pixels.
 */
public class ResizeTransform extends BitmapTransformation {
    private final int radius;
    private final int margin;

    public ResizeTransform(Context context, int radius, int margin) {
        super(context);
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform, radius, margin);
    }

    /**
     * This is package-private so other transformations here can share it. The source stays with
     * the caller, and a pooled or new bitmap is returned.
     */
    static Bitmap roundCorners(BitmapPool pool, Bitmap source, int radius, int margin) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // A 100x80 source with margin 10 gives the rectangle from (10,10) to (90,70), an area of
        // 80x60.
        RectF rect = new RectF(margin, margin, width - margin, height - margin);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // In that example the shader is scaled by 0.8 and 0.75 and shifted by 10, so the whole
        // picture fits in the rectangle. With no margin, or with a margin that leaves no area, the
        // picture is drawn unscaled.
        if (margin > 0 && rect.width() > 0 && rect.height() > 0) {
            Matrix matrix = new Matrix();
            matrix.setScale(rect.width() / width, rect.height() / height);
            matrix.postTranslate(margin, margin);
            shader.setLocalMatrix(matrix);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // Only the inside of the rounded rectangle is painted.
        new Canvas(result).drawRoundRect(rect, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Both settings are part of the id, so different radii or margins are cached apart.
        return getClass().getName() + "(radius=" + radius + ", margin=" + margin + ")";
    }
}
