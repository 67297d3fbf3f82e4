/*
 * Resizes an activity's content view to the window area left visible when a large part is covered,
 * as by a soft keyboard. The constructor registers a global-layout listener on the first child of
 * android.R.id.content; on each layout pass that changes the visible height, resizeContent sets
 * that child's height and requests a new layout.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.agora.giftui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardResizer {
    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentParams;

    /**
     * No reference is kept here; the listener registered on the view tree holds the instance.
     */
    public static void attach(Activity activity) {
        new KeyboardResizer(activity);
    }

    private KeyboardResizer(Activity activity) {
        FrameLayout rootView = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = rootView.getChildAt(0);
        ViewTreeObserver ob = contentView.getViewTreeObserver();
        ob.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeContent();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void resizeContent() {
        int visibleHeight = computeVisibleHeight();
        // lastVisibleHeight starts at 0, so the first layout pass always sets the height.
        if (visibleHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int keyboardHeight = rootViewHeight - visibleHeight;
            // A gap over a quarter of the root counts as a keyboard: root 1920 and visible 1100
            // give 820 > 480, so height becomes 1100; visible 1840 gives 80 and restores 1920.
            if (keyboardHeight > (rootViewHeight / 4)) {
                // keyboard probably just became visible
                contentParams.height = rootViewHeight - keyboardHeight;
            } else {
                // keyboard probably just became hidden
                contentParams.height = rootViewHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

}
