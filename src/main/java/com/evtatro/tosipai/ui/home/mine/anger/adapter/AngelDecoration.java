/*
 * Draws a thin divider under each row of a RecyclerView. getItemOffsets reserves mDividerHeight
 * pixels below every child, and onDraw paints a rectangle into that gap in the line color,
 * spanning the parent's width inside its padding.
 */
package com.evtatro.tosipai.ui.home.mine.anger.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evtatro.tosipai.R;

public class AngelDecoration extends RecyclerView.ItemDecoration {
	private Context mContext;
	private Paint mPaint;
	private int mDividerHeight;

	public AngelDecoration(Context context) {
		mContext = context;
		mPaint = new Paint();
		mPaint.setColor(context.getResources().getColor(R.color.line));
		// The height is one raw pixel, not dp, so the divider stays one device pixel thick at any
		// screen density.
		mDividerHeight = 1;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		// Every item gets this gap, including the last one, even though onDraw leaves the last gap
		// unpainted.
		outRect.bottom = mDividerHeight;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);
		int childCount = parent.getChildCount();
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		// no divider below the last child
		for (int i = 0; i < childCount - 1; i++) {
			View child = parent.getChildAt(i);
			int top = child.getBottom();
			int bottom = top + mDividerHeight;
			c.drawRect(left, top, right, bottom, mPaint);
		}
	}
}
