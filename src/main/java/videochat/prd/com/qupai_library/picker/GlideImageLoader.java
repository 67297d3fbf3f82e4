package videochat.prd.com.qupai_library.picker;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bilibili.boxing.a.a_2;
import com.bilibili.boxing.a.c_2;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;

import videochat.prd.com.qupai_library.R;

public class GlideImageLoader implements c_2 {

    @Override
    public void a(@NonNull ImageView imageView, @NonNull String path, int width, int height) {
        final String uri = "file://" + path;
        // An IllegalArgumentException raised while building or starting the request is dropped
        // silently, with no callback or log.
        try {
            Glide.with(imageView.getContext())
                    .load(uri)
                    .placeholder(R.drawable.default_round_avatar)
                    .crossFade().centerCrop()
                    .override(width, height)
                    .into(imageView);
        } catch (IllegalArgumentException e) {

        }
    }


    @Override
    public void b(@NonNull final ImageView imageView, @NonNull String absPath, int width,
                  int height, final a_2 callback) {
        final String uri = "file://" + absPath;
        com.bumptech.glide.BitmapTypeRequest<String> builder = Glide.with(imageView.getContext())
                .load(uri)
                .asBitmap();
        // Sizes are forced only when both are positive; otherwise Glide derives the size from the
        // target view.
        if (width > 0 && height > 0) {
            builder.override(width, height);
        }
        builder
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // With a callback present, the error is reported and consumed, so Glide
                        // skips its own failure handling on the target; without one, Glide's
                        // default applies.
                        if (callback != null) {
                            callback.b(e);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning true stops Glide from setting the bitmap itself, so the view
                        // is filled here before onSuccess; with no callback, Glide sets it as
                        // usual.
                        if (resource != null && callback != null) {
                            imageView.setImageBitmap(resource);
                            callback.onSuccess();
                            return true;
                        }
                        return false;
                    }


                })
                .into(imageView);
    }
}
