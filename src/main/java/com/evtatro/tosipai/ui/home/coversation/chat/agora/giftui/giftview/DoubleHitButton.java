/*
 * Shows a tappable label over a circular progress ring that drains over five seconds, forwarding
 * each tap to a HitListener and reporting onFinish when the time runs out. startCountDown starts
 * the drain, or restarts it by cancelling the running CountDown and building a fresh one. The
 * inner CountDown writes to the outer progressView and the shared counting flag.
 * setVisibility(GONE) stops the timer and empties the ring.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.agora.giftui.giftview;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtatro.tosipai.R;

/**
 * 双击按钮
 */

public class DoubleHitButton extends FrameLayout {

  private CountDown countDown;
  private HitListener hitListener;
  public CircleProgressView progressView;
  private TextView hitText;
  private boolean counting = false;

  public DoubleHitButton(@NonNull Context context) {
    super(context);
    init(context);
  }

  public DoubleHitButton(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public DoubleHitButton(@NonNull Context context, @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    inflate(context, R.layout.double_hit_button_view, this);
    progressView = (CircleProgressView) findViewById(R.id.progiressbar);
    hitText = (TextView) findViewById(R.id.tv_click_double_hit);
    // 50 matches the countdown below: at most 5000 ms remaining divided by 100 per tick gives at
    // most 50.
    progressView.setMaxProgress(50);
    progressView.setProgress(0);
    hitText.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (hitListener != null) {
          hitListener.onHit(v);
        }
      }
    });
  }

  public boolean isCounting() {
    // Both checks are needed because only GONE clears the flag; a view hidden as INVISIBLE keeps
    // counting.
    return getVisibility() == View.VISIBLE && counting;
  }

  public void startCountDown() {
    if (countDown == null) {

      countDown = new CountDown(5000, 100);
      countDown.start();
    } else {
      // Cancelling first stops the old timer from sending ticks or onFinish into the same ring
      // after the restart.
      countDown.cancel();
      progressView.setProgress(0);
      countDown = new CountDown(5000, 100);
      countDown.start();
    }
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    if (visibility == View.GONE) {
      if (countDown != null) {
        countDown.cancel();
        counting = false;
      }
      counting = false;
      progressView.setProgress(0);
    }
  }

  public class CountDown extends CountDownTimer {

    private static final String TAG = "DoubleHitButton";

    public CountDown(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
      counting = true;
    }

    /**
     * 定时回调，剩余时间
     */
    @Override
    public void onTick(long millisUntilFinished) {
      // Progress is the remaining time in tenths of a second, e.g. 2350 ms left gives 23 of 50, so
      // the ring shrinks toward zero.
      progressView.setProgress((int) (millisUntilFinished / 100));
      counting = true;
    }

    @Override
    public void onFinish() {
      // The flag and ring are reset before the listener hears of the end; GiftPanelLayout responds
      // by hiding the button.
      counting = false;
      progressView.setProgress(0);
      if (hitListener != null) {
        hitListener.onFinish();
      }
    }
  }

  public void setListener(HitListener listener) {
    hitListener = listener;
  }

  public interface HitListener {

    void onHit(View source);

    void onFinish();
  }
}
