/*
 * Builds the property animators used to show a gift: a horizontal slide, scale-and-alpha bounces,
 * a slow pulse and a slide-out fade, each on one view, plus starting an ImageView's frame
 * animation. playSequence chains five animators in a fixed order inside one AnimatorSet and starts
 * it. The builders return unstarted animators, except slideFadeOut, which starts its own.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.agora.giftui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

public class AnimationHelper {
    /**
     * Not started; the caller starts it or passes it to playSequence.
     */
    public static ObjectAnimator translateX(View view, float fromX, float toX, int duration, TimeInterpolator ip) {
        ObjectAnimator rightInAnim = ObjectAnimator.ofFloat(view, "translationX", fromX, toX);
        rightInAnim.setInterpolator(ip);
        rightInAnim.setDuration(duration);
        return rightInAnim;
    }

    public static AnimationDrawable startFrameAnimation(ImageView ivFlower) {
        // The cast throws ClassCastException if the drawable is another type; a null drawable
        // returns null and leaves visibility unchanged.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivFlower.getDrawable();
        if (animationDrawable != null) {
            ivFlower.setVisibility(View.VISIBLE);
            animationDrawable.start();
        }
        return animationDrawable;
    }

    public static void setFrameBackground(ImageView ivFlower,AnimationDrawable background){
        ivFlower.setBackground(background);

    }

    /**
     * Over 780 ms the view shrinks from 1.1x to 0.8x and back while alpha dips to 0.8.
     */
    public static ObjectAnimator scaleBounce(View giftAnimationView) {
        ObjectAnimator bounce = ObjectAnimator.ofPropertyValuesHolder(giftAnimationView,
                PropertyValuesHolder.ofFloat("scaleX", 1.1f, 0.8f, 1.1f),
                PropertyValuesHolder.ofFloat("scaleY", 1.1f, 0.8f, 1.1f),
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.8f, 1.0f)
        ).setDuration(780);
        return bounce;
    }

    /**
     * Starts at 2.3x and half transparent, drops to 1.0x, then settles at 1.5x fully opaque, all
     * within 500 ms.
     */
    public static ObjectAnimator bigBounce(View giftAnimationView) {
        ObjectAnimator bounce = ObjectAnimator.ofPropertyValuesHolder(giftAnimationView,
                PropertyValuesHolder.ofFloat("scaleX", 2.3f, 1.0f, 1.5f),
                PropertyValuesHolder.ofFloat("scaleY", 2.3f, 1.0f, 1.5f),
                PropertyValuesHolder.ofFloat("alpha", 0.5f, 1.0f, 1.0f)
        ).setDuration(500);

        return bounce;
    }

    /**
     * A slow 1700 ms swell to 1.2x and back, ending at alpha 0.9 rather than fully opaque.
     */
    public static ObjectAnimator pulse(View giftValueView) {
        ObjectAnimator bigger = ObjectAnimator.ofPropertyValuesHolder(giftValueView,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.2f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.2f, 1.0f),
                PropertyValuesHolder.ofFloat("alpha", 0.8f, 1.0f, 0.9f)
        ).setDuration(1700);

        return bigger;
    }

    public static ObjectAnimator slideFadeOut(View view, float startX, float endX,
                                              int duration, int delay, Animator.AnimatorListener listener) {
        ObjectAnimator slideFadeOutAnim = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("translationX", startX, endX),
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f)
        );
        // This builder starts the animator itself after delay ms, and the listener is attached
        // after start.
        slideFadeOutAnim.setStartDelay(delay);
        slideFadeOutAnim.setDuration(duration);
        slideFadeOutAnim.start();
        slideFadeOutAnim.addListener(listener);
        return slideFadeOutAnim;
    }

    public static AnimatorSet playSequence(ObjectAnimator rightInAnim, ObjectAnimator bounce,
                                           ObjectAnimator scaleAnim, ObjectAnimator pulse,
                                           ObjectAnimator slideFadeOutAnim) {

        // Each step begins when the previous ends: slide-in, bounce, scale, pulse, slide-out; with
        // a 300 ms slide-in and the 780 ms scaleBounce, scaleAnim begins at 1080 ms.
        AnimatorSet sequenceAnim = new AnimatorSet();
        sequenceAnim.play(rightInAnim).before(bounce);
        sequenceAnim.play(scaleAnim).after(bounce);

        sequenceAnim.play(pulse).after(scaleAnim);
        sequenceAnim.play(slideFadeOutAnim).after(pulse);

        sequenceAnim.start();
        return sequenceAnim;
    }
}
