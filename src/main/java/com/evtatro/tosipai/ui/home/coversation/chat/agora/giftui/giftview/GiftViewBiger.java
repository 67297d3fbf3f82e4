/*
 * Plays a full-size gift effect. bind sets the sender name and the receiver-name text, then uses
 * Glide to load the avatar from the sender id. It then starts a background animation and pulses
 * the gift image. The background Animation is loaded once and reused across binds, and the
 * listener from setListener is attached to it, so callers track its progress there. bind creates a
 * new pulse from scaleAnimator each time and does not keep it.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.agora.giftui.giftview;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.home.coversation.chat.agora.giftui.Gift;

/**
 * 大Gift效果
 */

public class GiftViewBiger extends FrameLayout {

  ImageView bgView;
  ImageView giftView;
  ImageView ivAvatar;
  TextView nicknameView;
  TextView descView;
  private Animation.AnimationListener listener;

  private Animation animation;
  private Context context;

  public GiftViewBiger(@NonNull Context context) {
    super(context);
    init(context);
  }

  public GiftViewBiger(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public GiftViewBiger(@NonNull Context context, @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    inflate(context, R.layout.chat_gift_anim_big_layout, this);
    bgView = findViewById(R.id.ivGiftBg);
    giftView = findViewById(R.id.ivGift);
    ivAvatar = findViewById(R.id.ivAvatar);
    nicknameView = findViewById(R.id.tvNickname);
    descView = findViewById(R.id.tvGiftDes);
  }

  public void bind(Gift data) {
    nicknameView.setText(data.senderName);
    descView.setText(data.receiverName);

    Glide.with(getContext()).load(data.senderId)
        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
        .into(ivAvatar);
    if (animation == null) {
      // Loaded on the first bind and reused afterwards, so later binds restart the same Animation
      // object.
      animation = AnimationUtils.loadAnimation(context, R.anim.gift_anim_big_bg);
    }
    bgView.startAnimation(animation);
    // This check runs on every bind, so a listener set after the first bind is picked up on the
    // next one.
    if (listener != null) {
      animation.setAnimationListener(listener);
    }
    giftView.setImageResource(R.drawable.ic_flower_new);

    scaleAnimator(giftView, 0).start();
  }

  public ObjectAnimator scaleAnimator(View view, int delay) {
    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
        PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.8f, 1.8f),
        PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.8f, 1.8f),
        PropertyValuesHolder.ofFloat("alpha", 1f, 0.8f, 1f)).setDuration(980);
    // Four repeats give five passes of 980 ms, about 4.9 s after the delay. REVERSE runs them
    // forward, back, forward, back, forward, so the view ends at scale 1.8.
    objectAnimator.setRepeatCount(4);
    objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
    objectAnimator.setStartDelay(delay);
    objectAnimator.setInterpolator(new OvershootInterpolator());
    return objectAnimator;
  }

  public void setListener(Animation.AnimationListener listener) {
    this.listener = listener;
  }
}
