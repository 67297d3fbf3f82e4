/*
 * Shows six fixed gift tiles and a send button, with at most one tile selected at a time. setGifts
 * writes each gift into the tile at the same position, stores that position in the tile's tag, and
 * then selects the first tile. getSelectedMoney later turns that tag back into a Gift. A tile
 * click clears every tile, marks the clicked one, reports the new selection and moves one looping
 * bounce onto that tile's image. The send button reports the selected gift through onSend.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.agora.giftui.giftview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.home.coversation.chat.agora.giftui.AnimationHelper;
import com.evtatro.tosipai.ui.home.coversation.chat.agora.giftui.Gift;

import java.util.ArrayList;

import org.json.JSONException;

public class SendGiftPanel extends LinearLayout implements View.OnClickListener {

  RelativeLayout giftLayout0;
  RelativeLayout giftLayout1;
  RelativeLayout giftLayout2;
  RelativeLayout giftLayout3;
  RelativeLayout giftLayout4;
  RelativeLayout giftLayout5;
  TextView sendView;
  TextView walletView;
  TextView diamondView;
  /**
   * Tiles in index order; a tile's position here equals the gift index that setGifts writes into
   * its tag.
   */
  ArrayList<RelativeLayout> giftLayouts = null;
  private ObjectAnimator animator;
  private SendGiftListener listener;
  private ArrayList<Gift> gifts;

  public SendGiftPanel(Context context) {
    super(context);
    init(context);
  }

  public SendGiftPanel(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public SendGiftPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public void init(Context context) {
    inflate(context, R.layout.dialog_send_gift_layout, this);
    giftLayout0 = findViewById(R.id.rl_gift_0);
    giftLayout1 = findViewById(R.id.rl_gift_1);
    giftLayout2 = findViewById(R.id.rl_gift_2);
    giftLayout3 = findViewById(R.id.rl_gift_3);
    giftLayout4 = findViewById(R.id.rl_gift_4);
    giftLayout5 = findViewById(R.id.rl_gift_5);
    sendView = findViewById(R.id.tv_send);
    diamondView = findViewById(R.id.tv_now_diamond);
    walletView = findViewById(R.id.tv_start_waller);

    giftLayouts = new ArrayList<>();
    giftLayouts.add(giftLayout0);
    giftLayouts.add(giftLayout1);
    giftLayouts.add(giftLayout2);
    giftLayouts.add(giftLayout3);
    giftLayouts.add(giftLayout4);
    giftLayouts.add(giftLayout5);

    giftLayout0.setOnClickListener(this);
    giftLayout1.setOnClickListener(this);
    giftLayout2.setOnClickListener(this);
    giftLayout3.setOnClickListener(this);
    giftLayout4.setOnClickListener(this);
    giftLayout5.setOnClickListener(this);

    sendView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onSend(getSelectedMoney());
        }
      }
    });

    walletView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });
  }

  /**
   * Returns the gift of the first selected tile, using the index stored in its tag, or null when
   * no tile is selected or the selected tile has no tag.
   */
  private Gift getSelectedMoney() {
    // The first selected tile wins, and onClick clears all others first, so after a click exactly
    // one matches.
    for (RelativeLayout layout : giftLayouts) {
      if (layout.isSelected()) {
        Object tag = layout.getTag();
        if (tag == null) {
          return null;
        }
        String tagText = tag.toString();
        int money = Integer.parseInt(tagText);
        // The tag is the gift's index from setGifts, e.g. the third tile carries 2 and returns
        // gifts.get(2).
        return gifts.get(money);
      }
    }
    return null;
  }

  public void setGifts(ArrayList<Gift> gifts) throws JSONException {
    this.gifts = gifts;
    ImageView coverView;
    TextView nameView;
    TextView priceView;
    ImageView selectView;
    // Tiles fill in order from index 0. More than six gifts makes giftLayouts.get throw; with
    // fewer, the remaining tiles get no tag and map to no gift.
    int count = gifts.size();
    for (int i = 0; i < count; i++) {
      RelativeLayout layout = giftLayouts.get(i);
      coverView = layout.findViewById(R.id.iv_gift_image);
      nameView = layout.findViewById(R.id.tv_gift_name);
      priceView = layout.findViewById(R.id.tv_gift_price);
      selectView = layout.findViewById(R.id.cb_gift_iv);
      Gift gift = gifts.get(i);

      nameView.setText(gift.giftName);
      priceView.setText("" + gift.diamonds);
      // Gifts whose type text is "small" show the combo check icon even when unselected; the rest
      // hide it.
      if (gift.giftType.equals("small")) {
        selectView.setVisibility(View.VISIBLE);

        selectView.setImageResource(R.drawable.ic_gift_check_lian_n);
      } else {
        selectView.setVisibility(View.INVISIBLE);
      }
      Glide.with(getContext())
          .load(gift.imageUrl)
          .into(coverView);
      layout.setTag(i);
    }
    // Selecting the first tile also sends onSelectionChanged to the listener and starts the
    // bounce.
    onClick(giftLayout0);
  }

  @Override
  public void onClick(View v) {
    clearSelection();
    RelativeLayout layout = (RelativeLayout) v;
    layout.setSelected(true);
    ImageView selectView = layout.findViewById(R.id.cb_gift_iv);
    selectView.setVisibility(VISIBLE);
    selectView.setImageResource(R.drawable.ic_gift_check_s);
    //callback money
    if (listener != null) {
      listener.onSelectionChanged(getSelectedMoney());
    }
    ImageView iv = layout.findViewById(R.id.iv_gift_image);

    // A running bounce is cancelled and moved to the new image. Otherwise a fresh looping animator
    // is built, including after setVisibility has cancelled the old one.
    if (animator != null && animator.isStarted()) {
      animator.cancel();
    } else {
      animator = AnimationHelper.scaleBounce(iv);
      animator.setRepeatMode(ValueAnimator.REVERSE);
      // Integer.MAX_VALUE repeats with REVERSE keep the image bouncing back and forth until it is
      // cancelled.
      animator.setRepeatCount(Integer.MAX_VALUE);
    }
    animator.setTarget(iv);
    animator.start();
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // Showing the panel restarts the last bounce and hiding it cancels it; before the first click
    // there is no animator to act on.
    if (animator != null) {
      if (visibility == View.VISIBLE) {
        animator.start();
      } else {
        animator.cancel();
      }
    }
  }

  public void clearSelection() {
    if (gifts == null) {
      return;
    }
    for (RelativeLayout layout : giftLayouts) {
      layout.setSelected(false);
      ImageView selectView = layout.findViewById(R.id.cb_gift_iv);
      try {
        // A tile without a tag throws here; the exception is printed and that tile is only
        // unselected, keeping its old icon.
        Gift gift = gifts.get(Integer.parseInt(layout.getTag().toString()));
        // Here the boolean small flag picks the icon, while setGifts uses the giftType text.
        if (gift.small) {
          selectView.setVisibility(VISIBLE);

          selectView.setImageResource(R.drawable.ic_gift_check_lian_n);
        } else {
          selectView.setVisibility(INVISIBLE);
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  public SendGiftListener getListener() {
    return listener;
  }

  public void setListener(SendGiftListener listener) {
    this.listener = listener;
  }

  public interface SendGiftListener {

    void onSelectionChanged(Gift selectedGift);

    void onSend(Gift selectedGift);
  }
}
