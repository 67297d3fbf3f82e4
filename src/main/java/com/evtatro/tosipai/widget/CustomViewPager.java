/*
 * Pager that treats any HorizontalScrollView under a drag as able to scroll, so it leaves that
 * gesture to the child instead of changing page.
 */
package com.evtatro.tosipai.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        //判断当前的View是否为HorizontalScrollView，返回true表示该View可滑动，
        if (v instanceof HorizontalScrollView) {
            // This holds even when the scroller is already at its end in direction dx.
            return true;
        }

        return super.canScroll(v, checkV, dx, x, y);
    }
}
