package com.evtatro.tosipai.ui.home.coversation.chat.agora.giftui.giftview;

import android.content.Context;
import android.util.AttributeSet;

import com.evtatro.tosipai.widget.CircleProgressBar;

/**
 * The ring of {@link CircleProgressBar} with a settable maximum, for the combo button's
 * countdown.
 */
public class CircleProgressView extends CircleProgressBar {

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        setProgress(progress);
    }
}
