/*
 * Chronometer that keeps ticking while its window is hidden, because it reports every window
 * visibility change to the superclass as visible.
 */
package com.evtatro.tosipai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

public class MyChronometer extends Chronometer {

    public MyChronometer(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyChronometer(Context context) {
        super(context);
    }

    /**
     * The real visibility argument is discarded, so hiding the window no longer pauses updates,
     * while stop still does.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // 始终按可见处理，窗口不可见时也不停止计时
        super.onWindowVisibilityChanged(View.VISIBLE);
    }

}
