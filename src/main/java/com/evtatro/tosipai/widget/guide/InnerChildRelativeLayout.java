/*
 * Lays out its children as a RelativeLayout, then nudges any child that extends past the
 * container's bounds back toward them, keeping guide labels placed by margins near an edge on
 * screen.
 */
package com.evtatro.tosipai.widget.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class InnerChildRelativeLayout extends RelativeLayout {

	public InnerChildRelativeLayout(Context context) {
		super(context);
	}

	public InnerChildRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InnerChildRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The standard layout runs first; only the resulting child positions are adjusted.
		super.onLayout(changed, l, t, r, b);

		int count = getChildCount();
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}

			int overflowX = 0;
			int overflowY = 0;

			// Horizontal shift example: a child with right edge 1100 in a width of 1080 gets
			// overflowX -20; one with left -30 gets +30.
			if (child.getLeft() < 0) {
				overflowX = -child.getLeft();
			} else if (child.getRight() > width) {
				overflowX = width - child.getRight();
			}

			if (child.getBottom() < 0) {
				overflowY = -child.getTop();
			} else if (child.getTop() > height) {
				overflowY = height - child.getBottom();
			}

			// A positive fixed size in the layout params takes priority over the measured size
			// when the child is relaid.
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			int w = lp.width > 0 ? lp.width : child.getMeasuredWidth();
			int h = lp.height > 0 ? lp.height : child.getMeasuredHeight();

			child.layout(child.getLeft() + overflowX, child.getTop() + overflowY, child.getLeft() + overflowX + w,
					child.getTop() + overflowY + h);
		}
	}
}
