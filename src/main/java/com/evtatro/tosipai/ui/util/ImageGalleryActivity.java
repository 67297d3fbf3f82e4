/*
 * Full-screen picture viewer built in code. A black frame holds a ViewPager and a bottom-centred
 * page counter. The adapter creates one zoomable view per entry on demand and loads it with Glide.
 * Page changes refresh the counter. The images array read in onCreate is shared by the adapter and
 * the counter, so it must be set before the adapter is attached.
 */
package com.evtatro.tosipai.ui.util;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.util.UrlConfig;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片浏览：intent 参数 images（String[]，本地路径或网络地址）和 pos（起始位置）。
 * 左右滑动切换，双指缩放，单击关闭；底部显示 “当前/总数”。没有图片时直接关闭。
 */
public class ImageGalleryActivity extends BaseActivity {
    private String[] images;
    private ViewPager viewPager;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        images = getIntent().getStringArrayExtra("images");
        // This is checked before any view is built, so finishing here leaves no content view.
        if (images == null || images.length == 0) {
            finish();
            return;
        }
        int pos = getIntent().getIntExtra("pos", 0);
        // An out-of-range start, such as pos 5 with 3 images, falls back to the first picture.
        if (pos < 0 || pos >= images.length) {
            pos = 0;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Converts 24 dp to pixels for the current screen density.
        lp.bottomMargin = dip2px(this, 24);
        root.addView(indicator, lp);
        setContentView(root);

        viewPager.setAdapter(new GalleryAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // Jumping without smooth scrolling makes the viewer open directly on the chosen page.
        viewPager.setCurrentItem(pos, false);
        // The counter is set directly because no page change is reported when pos is already the
        // current page, 0.
        showIndicator(pos);
    }

    private void showIndicator(int position) {
        // The counter is one-based, so position 0 of 3 reads "1/3". It is hidden when there is
        // only one picture.
        indicator.setText((position + 1) + "/" + images.length);
        indicator.setVisibility(images.length > 1 ? View.VISIBLE : View.GONE);
    }

    private class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the view itself, since instantiateItem returns the view it adds.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(ImageGalleryActivity.this);
            // A tap anywhere on a picture closes the whole gallery.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            String path = images[position];
            // An empty entry gives a blank page instead of a load attempt.
            if (!TextUtils.isEmpty(path)) {
                // A path starting with "/" is loaded as a local file; any other path goes through
                // UrlConfig.getFullUrl first.
                String source = path.startsWith("/") ? path : UrlConfig.getFullUrl(path);
                Glide.with(ImageGalleryActivity.this).load(source).into(photoView);
            }
            // The adapter adds the view to the container itself, and destroyItem removes that same
            // view.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
