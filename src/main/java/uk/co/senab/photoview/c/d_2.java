/*
 * Declares the scroll contract that a fling is driven through: start a fling within bounds,
 * advance it with computeScrollOffset, read the current position, stop it, or check whether it has
 * finished.
 */
package uk.co.senab.photoview.c;

import android.content.Context;
import android.os.Build;

import uk.co.senab.photoview.scrollerproxy.GingerScroller;
import uk.co.senab.photoview.scrollerproxy.IcsScroller;
import uk.co.senab.photoview.scrollerproxy.PreGingerScroller;
import uk.co.senab.photoview.scrollerproxy.ScrollerProxy;

public abstract class d_2 {
	/**
	 * Picks the ScrollerProxy implementation by API level: below 9 gives PreGingerScroller, 9 to
	 * 13 gives GingerScroller, and 14 or above gives IcsScroller.
	 */
	public static ScrollerProxy a(Context context) {
		if (Build.VERSION.SDK_INT < 9) {
			// < 2.3
			return new PreGingerScroller(context);
		} else if (Build.VERSION.SDK_INT < 14) {
			// < 4.0
			return new GingerScroller(context);
		}
		return new IcsScroller(context);
	}

	public abstract boolean computeScrollOffset();

	public abstract void fling(int startX, int startY, int velocityX,
			int velocityY, int minX, int maxX, int minY, int maxY,
			int overX, int overY);

	public abstract void forceFinished(boolean finished);

	public abstract int getCurrX();

	public abstract int getCurrY();

	public abstract boolean isFinished();
}
