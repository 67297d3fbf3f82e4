package videochat.prd.com.qupai_library.picker;

import android.graphics.Bitmap;
import android.support.annotation.z;
import android.widget.ImageView;

import com.bilibili.boxing.a.a_2;
import com.bilibili.boxing.a.c_2;
import com.bumptech.glide.g.b.m;
import com.bumptech.glide.g.f_2;
import com.bumptech.glide.l_2;

import videochat.prd.com.qupai_library.R;

/**
 * Image loader for the Boxing picker, built on Glide.
 */
public class GlideImageLoader implements c_2 {

    @Override
    public void a(@z ImageView imageView, @z String path, int width, int height) {
        final String uri = "file://" + path;
        // An IllegalArgumentException from the load is swallowed, so the view just stays
        // unchanged.
        try {
            l_2.a_14(imageView.getContext())
                    .a(uri)
                    .c(R.drawable.default_round_avatar)
                    .c_5().a_10()
                    .b_10(width, height)
                    .a(imageView);
        } catch (IllegalArgumentException e) {

        }
    }


    @Override
    public void b(@z final ImageView imageView, @z String absPath, int width,
                  int height, final a_2 callback) {
        final String uri = "file://" + absPath;
        com.bumptech.glide.c_2<String> builder = l_2.a_14(imageView.getContext())
                .a(uri)
                .a_15();
        // The size is forced only when both dimensions are positive; zero or negative keeps the
        // default sizing.
        if (width > 0 && height > 0) {
            builder.a_13(width, height);
        }
        builder
                .a(new f_2<String, Bitmap>() {
                    @Override
                    public boolean a(Exception e, String model, m<Bitmap> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.b(e);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean a(Bitmap resource, String model, m<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The bitmap is set by hand and success reported only when a callback
                        // exists; otherwise false lets the load finish normally.
                        if (resource != null && callback != null) {
                            imageView.setImageBitmap(resource);
                            callback.onSuccess();
                            return true;
                        }
                        return false;
                    }


                })
                .a(imageView);
    }
}
