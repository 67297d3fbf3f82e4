/*
 * Hosts the gift picker, a combo button and two containers for gift animations, and relays user
 * actions to a GiftPanelCallback. A send from the picker stores the chosen gift id and reports
 * onGiftSent. For gifts flagged small it also shows the combo button and starts its countdown.
 * Each combo tap reports onHitSent with that same stored id and restarts the countdown. A
 * selection change, the countdown running out, or hiding the panel removes the combo button. The
 * picker and combo button both start as GONE.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.agora.giftui.giftview;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.home.coversation.chat.agora.giftui.Gift;

import java.util.ArrayList;

import org.json.JSONException;

public class GiftPanelLayout extends FrameLayout {

  /**
   * Id of the last sent gift, reused by every combo tap; it stays 0 until a send arrives with a
   * non-null gift.
   */
  private int selectedGiftId = 0;
  private GiftPanelCallback sendClickListener;
  private SendGiftPanel sendGiftPanel;
  private LinearLayout smallGiftPanel;
  private FrameLayout bigGiftPanel;
  private DoubleHitButton doubleHitButton;

  public GiftPanelLayout(@NonNull Context context) {
    super(context);
    init(context);
  }

  public GiftPanelLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public GiftPanelLayout(@NonNull Context context, @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public void init(Context context) {
    inflate(context, R.layout.giftpanellayout, this);
    sendGiftPanel = findViewById(R.id.send_gift_panel);
    smallGiftPanel = findViewById(R.id.ll_small_anim_panel);
    bigGiftPanel = findViewById(R.id.fm_show_big_anim_panel);
    doubleHitButton = findViewById(R.id.doublehitbutton);
    doubleHitButton.setVisibility(View.GONE);
    sendGiftPanel.setVisibility(View.GONE);

    doubleHitButton.setListener(new DoubleHitButton.HitListener() {
      @Override
      public void onHit(View source) {
        if (sendClickListener != null) {
          sendClickListener.onHitSent(selectedGiftId);
        }
        // Restarting on each tap keeps the button up for another five seconds after every hit.
        doubleHitButton.startCountDown();
      }

      @Override
      public void onFinish() {
        doubleHitButton.setVisibility(View.GONE);
      }
    });
    // The area outside the picker works as a tap-to-dismiss overlay.
    findViewById(R.id.clickHidenGiftView).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        hide();
      }
    });
    sendGiftPanel.setListener(new SendGiftPanel.SendGiftListener() {
      @Override
      public void onSelectionChanged(Gift selectedGift) {
        // A new selection hides the combo button, and its GONE handling cancels the countdown, so
        // combo taps only follow the gift just sent.
        doubleHitButton.setVisibility(View.GONE);
      }

      @Override
      public void onSend(Gift selectedGift) {
        if (selectedGift != null) {
          selectedGiftId = selectedGift.giftId;

          if (sendClickListener != null) {
            sendClickListener.onGiftSent(selectedGiftId);
          }
          // Only gifts with the small flag get combo sending; other gifts hide any combo button
          // left over from an earlier send.
          if (selectedGift.small) {
            doubleHitButton.setVisibility(View.VISIBLE);
            doubleHitButton.startCountDown();
          } else {
            doubleHitButton.setVisibility(View.GONE);
          }
        }
      }
    });
  }

  public void setGifts(ArrayList<Gift> gifts) {
    if (sendGiftPanel != null) {
      try {
        // A JSONException from the picker is printed and not rethrown.
        sendGiftPanel.setGifts(gifts);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  public void show() {
    sendGiftPanel.setVisibility(View.VISIBLE);
    // show passes false and hide passes true. This call has no null check, so setOnSendClick must
    // run before show.
    sendClickListener.onPanelVisibilityChanged(false);
    findViewById(R.id.clickHidenGiftView).setVisibility(View.VISIBLE);
  }

  public boolean isPanelShown() {
    return sendGiftPanel.getVisibility() == View.VISIBLE;
  }

  public void hide() {
    findViewById(R.id.clickHidenGiftView).setVisibility(View.GONE);
    sendGiftPanel.setVisibility(View.GONE);
    // Hiding the combo button as GONE also cancels its countdown and clears its ring.
    doubleHitButton.setVisibility(View.GONE);
    if (sendClickListener != null) {
      sendClickListener.onPanelVisibilityChanged(true);
    }
  }

  public LinearLayout getLl_small_gift_panel() {
    return smallGiftPanel;
  }

  public FrameLayout getFm_big_gift_panel() {
    return bigGiftPanel;
  }

  public SendGiftPanel getSend_gift_panel() {
    return sendGiftPanel;
  }

  public void setOnSendClick(GiftPanelCallback sendClick) {
    this.sendClickListener = sendClick;
  }

  public interface GiftPanelCallback {

    void onPanelVisibilityChanged(boolean visible);

    void onGiftSent(int giftId);

    void onHitSent(int giftId);
  }

}
