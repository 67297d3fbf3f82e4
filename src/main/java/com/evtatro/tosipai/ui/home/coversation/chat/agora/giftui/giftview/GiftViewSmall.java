/*
 * Shows one small gift banner with the sender name, the receiver-name text, a circular avatar and
 * a bouncing combo count. Tags on two child views hold its state. The count view holds the last
 * count. The sign view holds the time of the last bind or count update, which getLasttUpdateTime
 * turns into elapsed milliseconds. bind must run before getKey or getLasttUpdateTime, because both
 * read state that bind sets.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.agora.giftui.giftview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.home.coversation.chat.agora.giftui.AnimationHelper;
import com.evtatro.tosipai.ui.home.coversation.chat.agora.giftui.Gift;
import com.evtatro.tosipai.ui.util.glide.CircleTransform;

public class GiftViewSmall extends FrameLayout {

  ImageView giftImage;
  StrokeTextView countView;
  ImageView avatarView;
  TextView nicknameView;
  TextView signView;
  private ObjectAnimator animator;
  private Gift gift;

  public GiftViewSmall(@NonNull Context context) {
    super(context);
    init(context);
  }

  public GiftViewSmall(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public GiftViewSmall(@NonNull Context context, @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    inflate(context, R.layout.chat_gift_animation_layout, this);
    countView = findViewById(R.id.animation_num);
    avatarView = findViewById(R.id.gift_userheader_iv);
    nicknameView = findViewById(R.id.gift_usernickname_tv);
    signView = findViewById(R.id.gift_usersign_tv);
    giftImage = findViewById(R.id.ivGift);
  }

  public void bind(Gift data) {
    gift = data;
    nicknameView.setText(data.senderName);
    signView.setText(data.receiverName);

    Glide.with(getContext()).load(data.senderId)
        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
        .transform(new CircleTransform(getContext()))
        .into(avatarView);

    giftImage.setImageResource(R.drawable.ic_flower_new);

    // Stamping the time here starts the idle clock that getLasttUpdateTime reads; each updateCount
    // call refreshes it.
    signView.setTag(System.currentTimeMillis());
    countView.setTag(0);
  }

  public String getKey() {
    // The key is the id followed by the suffix as text, e.g. id 7 with suffix "a" gives "7a".
    return gift.giftId + gift.idSuffix;
  }

  public void updateCount(int value) {
    countView.setText("x" + value);
    // The count tag is kept in step with the shown text, starting from 0 set in bind.
    countView.setTag(value);
    signView.setTag(System.currentTimeMillis());
    animator = AnimationHelper.bigBounce(countView);
    animator.setStartDelay(300);
    animator.start();
  }

  public long getLasttUpdateTime() {
    if (signView == null) {
      return 0;
    }
    // The result is elapsed time, not a timestamp: stamped at 10,000 and read at 12,500 gives
    // 2,500 ms.
    String tagText = signView.getTag().toString();
    long lastUpdate = Long.parseLong(tagText);
    return System.currentTimeMillis() - lastUpdate;
  }
}
