/*
 * Frame layout that shows a flower-sent banner and pulses two rings behind it. Every constructor
 * inflates the same layout and looks up the title, count and two pulse views. showFlowerSend fills
 * the text and starts one animator per ring, the second delayed by 400 ms, so the rings expand out
 * of step.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.agora;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtatro.tosipai.R;

public class FlowersSendAnimView extends FrameLayout {

    TextView titleView;
    TextView countView;
    View pulseViewOne;
    View pulseViewTwo;

    public FlowersSendAnimView(@NonNull Context context) {
        super(context);
        init(context);
    }


    public FlowersSendAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlowersSendAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.fm_flowers_video_chat_anim_view, this);
        titleView = (TextView) findViewById(R.id.flower_title);
        countView = (TextView) findViewById(R.id.tv_flower_count);
        pulseViewOne = findViewById(R.id.b1);
        pulseViewTwo = findViewById(R.id.b2);
    }

     /**
      * Each cycle scales from 0.8 to 2.3 while fading alpha from 0.8 to 0 over 980 ms. A repeat
      * count of 22 means 23 runs, about 22.5 s plus the start delay.
      */
     public ObjectAnimator createPulseAnimator(View target, int startDelay) {
         PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 2.3f);
         PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 2.3f);
         PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha", 0.8f, 0f);
         ObjectAnimator target1 = ObjectAnimator.ofPropertyValuesHolder(target, pvhX, pvhY, pvhA).setDuration(980);
         target1.setRepeatCount(22);
         target1.setStartDelay(startDelay);
         target1.setInterpolator(new AccelerateDecelerateInterpolator());
         return target1;
     }

    public  void showFlowerSend(int sendCount,String title) {
        titleView.setText(title);
        countView.setText("" +sendCount);

        // pulseViewOne starts at once and pulseViewTwo 400 ms later. Each call builds new
        // animators without touching animators from earlier calls.
        ObjectAnimator bTwo = createPulseAnimator(pulseViewOne,0);
        ObjectAnimator bOne = createPulseAnimator(pulseViewTwo,400);
        bTwo.start();
        bOne.start();
    }

    public void clearAnimations(){
        pulseViewOne.clearAnimation();
        pulseViewTwo.clearAnimation();
    }
}
