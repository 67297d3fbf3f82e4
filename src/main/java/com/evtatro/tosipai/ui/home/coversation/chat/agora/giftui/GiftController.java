/*
 * Shows gifts on a GiftPanelLayout. Big gifts replace whatever is in the big-gift frame and clear
 * themselves when their view's animation ends. Small gifts go into a bounded queue; enqueueing
 * posts a poll message, the poll takes one gift and posts a show message, and showing either
 * refreshes the row with the same key or adds a new row, keeping at most three. A Timer checks the
 * rows every two seconds and posts removal messages for those past EXPIRE_MS; clearAll empties the
 * queue and stops the timer.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.agora.giftui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.home.coversation.chat.agora.giftui.giftview.GiftPanelLayout;
import com.evtatro.tosipai.ui.home.coversation.chat.agora.giftui.giftview.GiftViewBiger;
import com.evtatro.tosipai.ui.home.coversation.chat.agora.giftui.giftview.GiftViewSmall;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;

public class GiftController implements Handler.Callback {
    private Context context;

    private LinearLayout smallGiftPanel;
    private FrameLayout bigGiftPanel;
    private GiftPanelLayout panel;

    /**
     * Capacity 200; add throws IllegalStateException once full, so more than 200 unpolled small
     * gifts fail in enqueueSmallGift.
     */
    private ArrayBlockingQueue<Gift> pendingQueue;

    private Handler handler = null;
    private Timer timer = null;
    private Animation fadeOutAnimation = null;
    private Animation fadeInAnimation = null;

    public static final int MSG_REMOVE_SMALL = 10;
    public static final int MSG_SHOW_SMALL = 11;
    public static final int MSG_POLL_QUEUE = 12;
    public static final int MSG_UNUSED = 0x03;

    /**
     * Limit compared with each row's getLasttUpdateTime value, and also the timer's first delay in
     * ms.
     */
    public static final int EXPIRE_MS = 5000;
    private HashMap<Integer, Gift> giftMap = new HashMap<>();

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REMOVE_SMALL:
                // Removal goes by tag key, not by index, so rows that shifted since the timer scan
                // are still matched correctly.
                String key = msg.obj.toString();
                removeSmallGift(key);
                break;
            case MSG_SHOW_SMALL:
                Gift smallGift = (Gift) msg.obj;

                GiftViewSmall target = (GiftViewSmall) smallGiftPanel.findViewWithTag(smallGift.getKey());
                // A row already tagged with this key whose getLasttUpdateTime value is under
                // EXPIRE_MS takes the new count instead of a second row being added.
                if (target != null && target.getLasttUpdateTime() < EXPIRE_MS) {
                    target.updateCount(smallGift.count);
                    break;
                }

                // With three or more rows the first two are compared and the one with the smaller
                // or equal value is removed, so 3 rows drop to 2 before the new row makes 3 again;
                // the third row is never chosen.
                if (smallGiftPanel.getChildCount() >= 3) {
                    GiftViewSmall tmp0 = (GiftViewSmall) smallGiftPanel.getChildAt(0);
                    GiftViewSmall tmp1 = (GiftViewSmall) smallGiftPanel.getChildAt(1);
                    if (tmp0.getLasttUpdateTime() > tmp1.getLasttUpdateTime()) {
                        removeSmallGift(tmp1.getKey());
                    } else {
                        removeSmallGift(tmp0.getKey());
                    }
                }
                GiftViewSmall smallGiftView = newSmallGiftView();
                // The tag must be set so findViewWithTag and removeSmallGift can find this row by
                // its key.
                smallGiftView.setTag(smallGift.getKey());
                smallGiftView.bind(smallGift);
                smallGiftPanel.addView(smallGiftView);
                smallGiftView.startAnimation(fadeInAnimation);
                smallGiftView.updateCount(smallGift.count);
                break;

            case MSG_POLL_QUEUE:
                // Each enqueue posts one poll and each poll moves at most one gift, so every
                // queued gift gets its own poll.
                Gift pendingGift = pendingQueue.poll();
                if (pendingGift != null) {
                    Message poll = handler.obtainMessage();
                    poll.what = MSG_SHOW_SMALL;
                    poll.obj = pendingGift;
                    handler.sendMessage(poll);
                }
        }
        return false;
    }

    public synchronized void removeSmallGift(String key) {
        if (smallGiftPanel != null) {
            View target = smallGiftPanel.findViewWithTag(key);
            if (target != null) {
                try {
                    smallGiftPanel.removeView(target);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void bindPanel(GiftPanelLayout panel) {
    }

    /**
     * The Handler uses the main Looper, so all panel changes in handleMessage run on the UI
     * thread; the timer first fires after 5000 ms, then every 2000 ms.
     */
    public GiftController(Context context, GiftPanelLayout panel) {
        this.context = context;
        this.panel = panel;
        smallGiftPanel = panel.getLl_small_gift_panel();
        bigGiftPanel = panel.getFm_big_gift_panel();
        bindPanel(panel);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_small_gift_out);
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_small_gift_in);
        pendingQueue = new ArrayBlockingQueue<>(200);
        handler = new Handler(Looper.getMainLooper(), this);
        ExpireTask task = new ExpireTask();
        timer = new Timer();
        timer.schedule(task, EXPIRE_MS, 2000);
    }

    public Gift getGift(int id) {
        if(giftMap==null){
            bindPanel(panel);
        }
        return giftMap.get(id);
    }

    public boolean hasPendingGifts() {
        return !pendingQueue.isEmpty() || smallGiftPanel.getChildCount() > 0;
    }

    public GiftViewSmall newSmallGiftView() {
        return new GiftViewSmall(context);
    }

    private void enqueueSmallGift(Gift smallGift) {
        pendingQueue.add(smallGift);
        handler.sendEmptyMessageDelayed(MSG_POLL_QUEUE, 10);
    }

    public void showGift(Gift gift) {
        // small comes from gift_type in the JSON constructor; a Gift built from an id alone keeps
        // false and is shown big.
        if (gift.small) {
            enqueueSmallGift(gift);
        } else {
            showBigGift(gift);
        }
    }

    private void showBigGift(Gift gift) {
        // Clearing first means a new big gift cuts off any big gift still playing.
        bigGiftPanel.clearAnimation();
        bigGiftPanel.removeAllViews();
        bigGiftPanel.setVisibility(View.VISIBLE);
        GiftViewBiger bigGiftView = new GiftViewBiger(context);
        bigGiftPanel.addView(bigGiftView);
        bigGiftView.setListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bigGiftPanel.clearAnimation();
                bigGiftPanel.removeAllViews();
                bigGiftPanel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bigGiftView.bind(gift);
    }

    public void clearAll() {
        pendingQueue.clear();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Runs on the Timer's thread and only posts MSG_REMOVE_SMALL messages; the views themselves
     * are removed by the main-thread handler.
     */
    public class ExpireTask extends TimerTask {
        @Override
        public void run() {
            int count = smallGiftPanel.getChildCount();
            if (count < 1) {
                return;
            }
            for (int i = 0; i < count; i++) {
                long ms;
                GiftViewSmall smallGiftView = (GiftViewSmall) smallGiftPanel.getChildAt(i);
                if (smallGiftView == null) {
                    continue;
                }
                ms = smallGiftView.getLasttUpdateTime();
                if (ms >= EXPIRE_MS) {
                    Message remove = handler.obtainMessage();
                    remove.what = MSG_REMOVE_SMALL;
                    // arg1 records the index at scan time, but handleMessage removes by the key in
                    // obj.
                    remove.arg1 = i;
                    remove.obj = smallGiftView.getKey();
                    handler.sendMessage(remove);
                }
            }
        }
    }
}
