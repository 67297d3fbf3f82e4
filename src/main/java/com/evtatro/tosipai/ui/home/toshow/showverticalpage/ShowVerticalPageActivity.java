/*
 * Reads a ShowVerticalModel from the intent and turns it into an id list and a start index. It
 * then hosts a vertically paged ViewPager of video details. The inner adapter reads the activity's
 * showIds, startIndex and model, so these must be set before setAdapter. Image picks are relayed
 * through the inherited listener.
 */
package com.evtatro.tosipai.ui.home.toshow.showverticalpage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.bean.ShowVerticalModel;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.home.toshow.showdetail.ShowDetailFragment2;

/**
 * 私房视频详情页：按 "verticalModel" 里的视频 id 上下翻页，每页一个 ShowDetailFragment2。
 * 只有一个视频时(showids 为空)只有当前这一页。
 */
public class ShowVerticalPageActivity extends MediaChoseActivity {

    private ShowVerticalModel model;
    private long[] showIds;
    private int startIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        hideActionBar();
        setContentView(R.layout.activity_show_detial_layout);

        model = (ShowVerticalModel) getIntent().getSerializableExtra("verticalModel");
        // Without the extra nothing is built and the screen closes.
        if (model == null) {
            finish();
            return;
        }
        if (model.getShowids() != null && model.getShowids().length > 0) {
            showIds = model.getShowids();
            // The start page is the first position holding the current id. If that id is absent,
            // showindex is clamped into range: with 5 ids, 9 becomes 4 and -2 becomes 0.
            startIndex = indexOf(showIds, model.getNowShowid());
            if (startIndex < 0) {
                startIndex = Math.max(0, Math.min(model.getShowindex(), showIds.length - 1));
            }
        } else {
            // A single-page list, so getCount is never zero.
            showIds = new long[]{model.getNowShowid()};
            startIndex = 0;
        }

        FrameLayout container = (FrameLayout) findViewById(R.id.container);
        // 长屏上按 9:16 居中显示
        if (MyApplication.isLongScreen) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
            params.width = MyApplication.screenWidth;
            // The size is changed in place before the pager is added: a width of 1080 gives a
            // height of 1920.
            params.height = MyApplication.screenWidth * 16 / 9;
            params.gravity = Gravity.CENTER;
        }
        VerticalViewPager pager = new VerticalViewPager(this);
        // A fragment pager adapter attaches its pages to the pager's view id, so the pager needs
        // an id before the adapter is set.
        pager.setId(R.id.vertical_pager);
        container.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.setAdapter(new ShowPageAdapter(getSupportFragmentManager()));
        // Jumps straight to the start page without a scroll animation.
        pager.setCurrentItem(startIndex, false);
    }

    private static int indexOf(long[] ids, long id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        // -1 means the id is absent, and onCreate then falls back to showindex.
        return -1;
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    public class ShowPageAdapter extends FragmentStatePagerAdapter {

        public ShowPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            long id = showIds[position];
            // Only the entry page may autoplay or open comments. Neighbours get false for both,
            // and the list info is passed only for the page whose id matches nowShowid.
            boolean first = position == startIndex;
            // 只有进入时的那一页自动播放/打开评论，带着列表里的信息先行显示
            return ShowDetailFragment2.newInstance(id, first && model.isAutoPlay(), first && model.isNeedComment(),
                    id == model.getNowShowid() ? model.getInfo() : null);
        }

        @Override
        public int getCount() {
            return showIds.length;
        }
    }

    /**
     * 竖向翻页的 ViewPager：触摸事件的 x、y 互换，页面按纵向位移。
     */
    public static class VerticalViewPager extends ViewPager {

        public VerticalViewPager(Context context) {
            this(context, null);
        }

        public VerticalViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
            setPageTransformer(true, new PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // Pages more than one step away are hidden.
                    if (position < -1 || position > 1) {
                        page.setAlpha(0);
                    } else {
                        page.setAlpha(1);
                        // With position 0.5, the default horizontal slide of half a width is
                        // cancelled by moving back half the width, and the page is moved down half
                        // its height instead. Paging therefore looks vertical.
                        page.setTranslationX(page.getWidth() * -position);
                        page.setTranslationY(page.getHeight() * position);
                    }
                }
            });
            // Turns off the edge glow at the first and last page.
            setOverScrollMode(OVER_SCROLL_NEVER);
        }

        private MotionEvent swapXY(MotionEvent ev) {
            float width = getWidth();
            float height = getHeight();
            if (width > 0 && height > 0) {
                // Each coordinate is scaled proportionally into the other axis. With width 1080
                // and height 1920, a touch at (0, 1920) becomes (1080, 0), so a vertical drag
                // reaches the base ViewPager as a horizontal one. The event is changed in place,
                // and a view not yet measured leaves it as is.
                float newX = (ev.getY() / height) * width;
                float newY = (ev.getX() / width) * height;
                ev.setLocation(newX, newY);
            }
            return ev;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
            // Applying the swap a second time restores the original coordinates, so children that
            // get the event when it is not intercepted see real positions.
            swapXY(ev);
            return intercepted;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The event is left swapped here because the pager itself consumes it.
            return super.onTouchEvent(swapXY(ev));
        }
    }
}
