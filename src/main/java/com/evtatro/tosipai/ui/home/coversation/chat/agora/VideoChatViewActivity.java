/*
 * Runs a one-to-one video call screen on Agora's RtcEngine, from the ringing overlay through the
 * live call to hang-up. onCreate reads the room id and channel key from the Intent, creates the
 * engine and local preview, then setupCallView shows the overlay and starts a 15-second countdown.
 * The caller joins the channel at once; the callee joins only after its "accept" request succeeds
 * in onVideoChatActionResult. The first decoded remote frame hides the overlay and starts a
 * one-second Timer whose ticks reach handleMessage through uiHandler. Every hang-up, refusal or
 * cancel goes through requestVideoChatAction, whose result releases the call and finishes the
 * screen.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.agora;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.common.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.faceunity.FUManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.http.data.bean.SendChatBeans;
import com.evtatro.tosipai.http.data.chat.VideoChatOrderInfo;
import com.evtatro.tosipai.ui.dialog.DialogUserNoMoneyVIdeoChat;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.home.coversation.chat.agora.chatui.ChatPresenter;
import com.evtatro.tosipai.ui.home.coversation.chat.agora.chatui.VideoTxtChatLayout;
import com.evtatro.tosipai.ui.home.coversation.chat.agora.giftui.Gift;
import com.evtatro.tosipai.ui.home.coversation.chat.agora.giftui.giftview.GiftViewSmall;
import com.evtatro.tosipai.ui.home.coversation.chat.message.ChatMsgSender;
import com.evtatro.tosipai.ui.util.glide.BlurTransform;
import com.evtatro.tosipai.ui.util.glide.RoundedCornersTransform;
import com.evtatro.tosipai.util.AppUtil;
import com.evtatro.tosipai.util.UrlConfig;
import com.evtatro.tosipai.util.analytics.EventTracker;

import io.agora.propeller.preprocessing.VideoPreProcessing;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements Handler.Callback so that uiHandler, built with this activity as its callback,
 * delivers the duration ticks to handleMessage on the main thread; implements OnClickListener for
 * the overlay buttons and the end-call button, which onClick tells apart by view id.
 */
public class VideoChatViewActivity extends BaseReciverMsgAct implements Handler.Callback, View.OnClickListener {

    private static final String LOG_TAG = VideoChatViewActivity.class.getSimpleName();
    /**
     * Chosen from the "call_status" Intent extra, which defaults to the caller role when absent.
     */
    public static final int ROLE_CALLER = 0;//发起方
    public static final int ROLE_CALLEE = 1;//接收方

    public static final int CALL_RESULT_CODE = 1011;
    private RtcEngine rtcEngine;

    /**
     * The 15-second ringing countdown from setupCallView; it is cancelled when remote video is
     * first decoded, when the callee accepts, or when the caller cancels.
     */
    private CallCountdownTimer callTimeoutTimer;
    private int callRole = ROLE_CALLER;

    /**
     * Name and avatar URL of the other party, from Intent extras; they fill the overlay and serve
     * as the sender details of received gifts and text.
     */
    private String callerName = "";
    private String callerAvatar = "";


    @BindView(R.id.local_video_view_container)
    FrameLayout localVideoViewContainer;
    @BindView(R.id.video_txt_chat_view)
    VideoTxtChatLayout videoTxtChatView;
    /**
     * Built in onCreate with the local user id and targetId; it renders incoming and outgoing
     * in-call text in videoTxtChatView.
     */
    private ChatPresenter chatController;

    @BindView(R.id.tv_rec_flower)
    TextView tvRecFlower;

    @BindView(R.id.rl_call_view)
    RelativeLayout rlCallView;
    @BindView(R.id.tv_call_status)
    TextView tvCallStatus;
    @BindView(R.id.iv_avatar_blur)
    ImageView ivAvatarBlur;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_user_nick)
    TextView tvUserNick;
    @BindView(R.id.tv_cancle_call)
    TextView tvCancleCall;
    @BindView(R.id.tv_refuse_call)
    TextView tvRefuseCall;
    @BindView(R.id.tv_start_call)
    TextView tvStartCall;
    @BindView(R.id.activity_video_chat_view)
    RelativeLayout activityVideoChatView;
    @BindView(R.id.remote_video_view_container)
    FrameLayout remoteVideoViewContainer;
    @BindView(R.id.tvTotalDuration)
    TextView tvTotalDuration;
    @BindView(R.id.iv_end_call)
    ImageView ivEndCall;
    @BindView(R.id.iv_send_gift)
    ImageView ivSendGift;
    @BindView(R.id.rl_botoom_control)
    RelativeLayout rlBotoomControl;
    @BindView(R.id.ll_rec_flower)
    LinearLayout llRecFlower;
    @BindView(R.id.tv_rec_video_chat_tips)
    TextView tvRecVideoChatTips;

    /**
     * Incremented on the Timer thread by DurationTask and read on the main thread in
     * handleMessage; startCallTimer resets it to 0.
     */
    private long callSeconds = 0;
    /**
     * Read from getVideoUnitMoney in onCreate and multiplied by callSeconds in the callee's
     * running tally.
     */
    private int flowersPerMinute = 0;
    /**
     * Running sum of the "num" attributes of received gift messages, added on top of the
     * time-based tally.
     */
    private int extraFlowers = 0;

    /**
     * Created on first use in showSendGiftPopMenu and reused after that, so its option listeners
     * are attached only once.
     */
    private PopupWindow giftMenu;
    private TimerTask durationTask;
    private Timer durationTimer;
    /**
     * Loaded once and shared by every gift view that showGiftAnimation adds.
     */
    private Animation giftAnimation;
    @BindView(R.id.ll_gift_view)
    LinearLayout llGiftView;
    @BindView(R.id.flowers_view)
    FlowersSendAnimView flowersView;
    /**
     * Recycled and cleared by hideCallView when the overlay is hidden.
     */
    private Bitmap blurredAvatar = null;
    /**
     * Set when a target user's surface is attached; the countdown's onFinish uses it to choose
     * between sending "cancel" and just hiding the overlay.
     */
    private boolean remoteVideoShown = false;
    private Handler uiHandler;

    /**
     * Runs on the main thread after each DurationTask tick. The caller calls requestRealTimeChat
     * whenever callSeconds is a multiple of 5 (5, 10, 15...). Both roles refresh the duration
     * label, and only the callee sees the flower counter. Returning false means the message is not
     * treated as handled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (callSeconds%5==0) {
            if (callRole==ROLE_CALLER) {
                requestRealTimeChat();
            }
        }
        tvTotalDuration.setText(AppUtil.formatDurationAuto(callSeconds));
        if (callRole==ROLE_CALLEE) {
            // callSeconds is cast to int before the multiplication; with 30 seconds, a unit of 2
            // and 10 gift flowers this shows 30*2+10 = 70.
            int totalFlowers = (int) callSeconds * flowersPerMinute + extraFlowers;
            tvRecFlower.setText(totalFlowers + "");
        }
        return false;
    }

    /**
     * ButterKnife must bind before any view field is used. A missing "chatRoom" extra finishes the
     * screen before an engine is made. initRtc must come before setupCallView, because the caller
     * joins the channel inside it and joinChannel needs rtcEngine. flowersPerMinute is set last;
     * that is fine because it is only read once the duration timer runs, which starts later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chat_new_view);

        ButterKnife.bind(this);
        Intent intent = getIntent();
        chatRoomId = intent.getStringExtra("chatRoom");
        channelKey = intent.getStringExtra("channelKey");
        if (TextUtils.isEmpty(chatRoomId)){
            finish();
            return;
        }
        uiHandler = new Handler(this);
        chatController = new ChatPresenter(this,videoTxtChatView,UserSessionStore.getInstance().getUserIdString(),targetId);
        callRole = getIntent().getIntExtra("call_status", ROLE_CALLER);
        callerName = getIntent().getStringExtra("call_name");
        callerAvatar = getIntent().getStringExtra("call_avatar");
        //不让其关闭
        remoteVideoViewContainer.setKeepScreenOn(true);

        initRtc();
        setupCallView(callRole);
        initViews();
        flowersPerMinute = UserSessionStore.getInstance().getVideoUnitMoney();
        EventTracker.getInstance().trackStartVideoChatPage(this);
    }


    /**
     * Mirrors the new diamond balance into UserSessionStore after the base class has handled it.
     */
    @Override
    public void updateDiamond(int diamond) {
        super.updateDiamond(diamond);
        UserSessionStore.getInstance().setDiamond(diamond);
    }

    /**
     * The body is cast to a text body and shown as a line from callerName before the base class
     * sees the message.
     */
    @Override
    protected void onVideoMessage(EMMessage message) {
        EMTextMessageBody messageBody = (EMTextMessageBody) message.getBody();
        chatController.postReceivedText(messageBody.getMessage(), callerName);
        super.onVideoMessage(message);

    }

    /**
     * Notification text is shown in the chat view under the system-message label.
     */
    @Override
    protected void onNotifyMessage(EMMessage message) {
        EMTextMessageBody messageBody = (EMTextMessageBody) message.getBody();
        chatController.postReceivedMessage("系统消息", messageBody.getMessage());
        super.onNotifyMessage(message);
    }

    /**
     * The "num" attribute defaults to "0"; text that is not a number makes parseInt throw. The
     * count goes into extraFlowers, so the callee's counter includes it on the next tick. Any
     * message text is also shown as a system line.
     */
    @Override
    protected void onGiftMessage(EMMessage message) {

        int sendNum = Integer.parseInt(message.getStringAttribute("num", "0"));
        extraFlowers += sendNum;
        EMTextMessageBody messageBody = (EMTextMessageBody) message.getBody();
        if (!TextUtils.isEmpty(messageBody.getMessage())) {
            chatController.postReceivedMessage("系统消息", messageBody.getMessage());
        }
        // The received gift is shown with the peer's avatar URL in senderId and the peer's name as
        // senderName.
        Gift gift = new Gift(1);
        gift.count = sendNum;
        gift.giftName = "鲜花";
        gift.senderId = callerAvatar;
        gift.senderName = callerName;
        gift.receiverName = "赠送鲜花";
        showGiftAnimation(gift);
        super.onGiftMessage(message);
    }

    /**
     * Plays the same gift animation for the local user's own send; the giftId argument becomes the
     * displayed count, and the sender details come from UserSessionStore.
     */
    @Override
    public void onFlowerSent(int giftId) {
        Gift gift = new Gift(1);
        gift.count = giftId;
        gift.giftName = "鲜花";
        gift.senderId = UserSessionStore.getInstance().getImageUrl();
        gift.senderName = UserSessionStore.getInstance().getNickname();
        gift.receiverName = "赠送鲜花";
        showGiftAnimation(gift);
    }


    /**
     * Each gift appends a small view to llGiftView, tagged with its count, and plays the shared
     * slide-in animation.
     */
    public void showGiftAnimation(final Gift gift) {
        GiftViewSmall giftView = new GiftViewSmall(this);
        giftView.setTag(Integer.valueOf(gift.count));
        giftView.bind(gift);
        llGiftView.addView(giftView);
        if (giftAnimation == null) {
            giftAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_small_gift_in);
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed removal always takes the child at index 0, not the view that posted
                // it, so gift views leave in arrival order; for example, three gifts 1 s apart
                // each vanish about 3 s after appearing.
                if (llGiftView.getChildCount() > 0) {
                    llGiftView.removeViewAt(0);
                }
            }
        }, 3000);
        giftView.startAnimation(giftAnimation);
        giftView.updateCount(gift.count);
    }

    /**
     * 开启时长计时器
     */
    public void startCallTimer() {
        // A java.util.Timer cannot be scheduled again after cancel, so a running timer and its
        // task are replaced with new ones instead of being reused.
        if (durationTimer == null) {
            durationTimer = new Timer();
            durationTask = new DurationTask();
        } else {
            durationTimer.cancel();
            durationTask.cancel();
            durationTimer = null;
            durationTask = null;

            durationTimer = new Timer();
            durationTask = new DurationTask();
        }
        callSeconds = 0;
        // Zero delay with a 1000 ms period: the first tick runs at once, so the label shows 1
        // second right away.
        durationTimer.schedule(durationTask, 0, 1000);
    }

    /**
     * Runs on the UI thread from onFirstRemoteVideoDecoded. The end, gift and swap controls are
     * wired only here, once remote video is visible. A second decode event restarts the duration
     * count from zero.
     */
    public void onRemoteVideoReady(int uid) {
        setupRemoteVideo(uid);
        hideCallView();
        startCallTimer();

        ivEndCall.setOnClickListener(this);
        ivSendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSendGiftPopMenu(v);
            }
        });
        localVideoViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapVideoViews();
            }
        });
    }


    /**
     * Height is five 48 dp rows plus 4 px; at density 2 that is width 252 and height 96*5+4 = 484.
     * The popup sits above the anchor and is shifted left by a third of its width, so an anchor at
     * (600, 1800) puts it at (516, 1316).
     */
    public void showSendGiftPopMenu(View v) {
        int width = DensityUtil.dip2px(this, 126);
        int height = DensityUtil.dip2px(this, 48) * 5 + 4;
        if (giftMenu == null) {
            View view = getLayoutInflater().inflate(R.layout.pop_menu_send_flower, null);
            giftMenu = new PopupWindow(view, width, height, true);
            giftMenu.setBackgroundDrawable(new ColorDrawable(0x00000000));
            giftMenu.setOutsideTouchable(true);

            GiftCountClickListener gountClick = new GiftCountClickListener();

            view.findViewById(R.id.tv1).setOnClickListener(gountClick);
            view.findViewById(R.id.tv2).setOnClickListener(gountClick);
            view.findViewById(R.id.tv3).setOnClickListener(gountClick);
            view.findViewById(R.id.tv4).setOnClickListener(gountClick);
            view.findViewById(R.id.tv5).setOnClickListener(gountClick);
        }
        //计算X位置
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        giftMenu.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - width/3, location[1] - height);
    }

    /**
     * The button's selected state records whether the controls are hidden. Selecting it hides the
     * bottom bar and the local preview, makes the text chat invisible while keeping its layout
     * space, and closes the keyboard; clearing it restores all three.
     */
    public void onLocalAudioMuteClicked(View view) {
        ImageView muteButton = (ImageView) view;
        if (muteButton.isSelected()) {
            muteButton.setSelected(false);
            muteButton.clearColorFilter();
            muteButton.setImageResource(R.drawable.ic_fullscreen_black_24dp);
            //显示其他view
            rlBotoomControl.setVisibility(View.VISIBLE);
            videoTxtChatView.setVisibility(View.VISIBLE);
            findViewById(R.id.local_video_view_container).setVisibility(View.VISIBLE);
        } else {
            muteButton.setSelected(true);
            muteButton.setImageResource(R.drawable.ic_fullscreen_exit_black_24dp);
           //隐藏
            rlBotoomControl.setVisibility(View.GONE);
            findViewById(R.id.local_video_view_container).setVisibility(View.GONE);
            videoTxtChatView.setVisibility(View.INVISIBLE);
            hideKeyboardFromFocus();
        }
    }

    /**
     * Reads each option's view tag as an int. Counts below 99 open the recharge page instead of
     * sending, so a tag of 10 opens recharge while 99 calls sendFlower(99). The menu is dismissed
     * in both cases.
     */
    public class GiftCountClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int flowerCount = Integer.parseInt(v.getTag().toString());
            if (flowerCount < 99) {
                String url = UrlConfig.getRechargeUrl(UserSessionStore.getInstance().getUserIdString());
                openUrlPage(url, "充值");
            } else {
                sendFlower(flowerCount);
            }
            if (giftMenu.isShowing()) {
                giftMenu.dismiss();
            }
        }
    }

    /**
     * Runs on the Timer's background thread, so it only increments the counter and posts an empty
     * message; every view update happens in handleMessage.
     */
    public class DurationTask extends TimerTask {
        @Override
        public void run() {
            callSeconds++;
            uiHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Drives the ringing text once per second and decides what happens when the 15 seconds run
     * out.
     */
    public class CallCountdownTimer extends CountDownTimer {

        public CallCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //这里显示秒
            int secondsUntilFinish = (int) (millisUntilFinished / 1000);
            // The number of dots follows the remaining seconds: a multiple of 3 gives three dots,
            // otherwise an even number gives two, and all else gives one, so 12, 11 and 10 show
            // three, one and two dots.
            if (callRole == ROLE_CALLER) {
                if (secondsUntilFinish % 3 == 0) {
                    tvCallStatus.setText("正在等待对方接收邀请...");
                } else if (secondsUntilFinish % 2 == 0) {
                    tvCallStatus.setText("正在等待对方接收邀请..");
                } else {
                    tvCallStatus.setText("正在等待对方接收邀请.");
                }
            } else {
                if (secondsUntilFinish % 3 == 0) {
                    tvCallStatus.setText("对方正在等待你的接入...");
                } else if (secondsUntilFinish % 2 == 0) {
                    tvCallStatus.setText("对方正在等待你的接入..");
                } else {
                    tvCallStatus.setText("对方正在等待你的接入.");
                }
            }
        }

        /**
         * A caller with no remote video yet sends "cancel", and the request's result later
         * releases the call and closes the screen. A caller who already has video only loses the
         * overlay. The callee sends nothing here, and both roles clear the flower animation.
         */
        @Override
        public void onFinish() {
            if (callRole == ROLE_CALLER) {
                if (!remoteVideoShown) {
                    //请求取消
                    requestVideoChatAction(chatRoomId, "cancel");
                }else {
                    hideCallView();
                }
            }
            updateFlowersView();
        }
    }

    /**
     * The caller joins the channel at once with the channelKey from the Intent, so it sits in the
     * channel while ringing. The callee only gets the refuse and accept buttons plus earnings
     * tips. Both roles then start the 15-second countdown, and an exception while loading avatars
     * is printed, not thrown.
     */
    public void setupCallView(int roleType) {
        rlCallView.setVisibility(View.VISIBLE);

        if (roleType == ROLE_CALLER) {
            //我是发起方,显示一个取消按钮
            tvCancleCall.setVisibility(View.VISIBLE);
            tvRefuseCall.setVisibility(View.GONE);
            tvStartCall.setVisibility(View.GONE);
            tvCallStatus.setText("正在等待对方接收邀请...");

            //这里加入房间
            joinChannel(true, channelKey, chatRoomId, UserSessionStore.getInstance().getUserId());
            //这里注册
            tvCancleCall.setOnClickListener(this);

            llRecFlower.setVisibility(View.GONE);
        } else {
            llRecFlower.setVisibility(View.VISIBLE);
            //我是被叫方,显示拒接和接听两个按钮
            tvCancleCall.setVisibility(View.GONE);
            tvRefuseCall.setVisibility(View.VISIBLE);
            tvStartCall.setVisibility(View.VISIBLE);
            tvCallStatus.setText("对方正在等待你的接入...");

            tvRefuseCall.setOnClickListener(this);
            tvStartCall.setOnClickListener(this);

            tvRecVideoChatTips.setVisibility(View.VISIBLE);
            // The tip is the unit value times 60, so a unit of 2 reads as 120 flowers per minute.
            int totalFlower = UserSessionStore.getInstance().getVideoUnitMoney()*60;
            tvRecVideoChatTips.setText("每分钟你可获得鲜花"+totalFlower+ "朵\n视频过程中还可以收到更多礼物");
        }
        flowersView.showFlowerSend(0,"你邀请Ta视频聊天");
        // The countdown ticks every 1000 ms over a 15000 ms span; CallCountdownTimer's onTick and
        // onFinish act on it.
        callTimeoutTimer = new CallCountdownTimer(15 * 1000, 1000);
        callTimeoutTimer.start();

        tvUserNick.setText(callerName);
        try {
            loadAvatars();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the flower animations only while that view is visible; it is called after every
     * handled click and when the countdown ends.
     */
    public void updateFlowersView() {
        //判断动画是否在执行
        if (flowersView != null && flowersView.getVisibility() == View.VISIBLE) {
            flowersView.clearAnimations();
        }
    }


    /**
     * Cancel sends "selfcancel" and stops the countdown. Refuse sends "refuse" plus a REFUSE
     * signal to the peer. Accept sends "accept" and stops the countdown; the channel itself is
     * joined only once that request succeeds.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle_call:
                //拨通电话,对方不接电话,点击自己再见,需要发送一个请求取消的request
                requestVideoChatAction(chatRoomId, "selfcancel");
                if (callTimeoutTimer != null) {
                    callTimeoutTimer.cancel();
                }
                break;
            case R.id.tv_refuse_call:
                //挂断,需要发送挂断的request
                requestVideoChatAction(chatRoomId, "refuse");
                sendVideoChatSignal(SendChatBeans.MsgType.VIDEO_CHAT_REFUSE);
                break;
            case R.id.tv_start_call:
                //接听电话,需要发送开始聊天的request
                requestVideoChatAction(chatRoomId, "accept");
                ivEndCall.setOnClickListener(this);
                if (callTimeoutTimer != null) {
                    //通话建立,取消定时器
                    callTimeoutTimer.cancel();
                }
                sendVideoChatSignal(SendChatBeans.MsgType.VIDEO_CHAT_OK);
                break;
            case R.id.iv_end_call:
                // End-call acts only while its button is visible, and otherwise returns early,
                // which also skips updateFlowersView.
                if (ivEndCall.getVisibility() == View.VISIBLE) {
                     //正常聊天,可以挂断电话
                    requestVideoChatAction(chatRoomId, "end");
                    sendVideoChatSignal(SendChatBeans.MsgType.VIDEO_CHAT_END);
                } else {
                    return;
                }
                break;
        }
        updateFlowersView();
    }

    /**
     * Called when the balance runs out; it ends the call the same way as the end-call button, with
     * an "end" request and an END signal.
     */
    @Override
    public void onDiamondInsufficient() {
        //这里余额不足,我直接终结它
        requestVideoChatAction(chatRoomId, "end");
        sendVideoChatSignal(SendChatBeans.MsgType.VIDEO_CHAT_END);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Looks the dialog up by its class's simple name so repeated calls reuse one instance, and
     * adds it as non-cancelable only if it is not already added.
     */
    @Override
    public void showInsufficientBalanceDialog() {
        DialogUserNoMoneyVIdeoChat dialog = (DialogUserNoMoneyVIdeoChat) getSupportFragmentManager().findFragmentByTag(DialogUserNoMoneyVIdeoChat.class.getSimpleName());
        if (dialog == null) {
            dialog = DialogUserNoMoneyVIdeoChat.newInstance();
        }

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (dialog != null && !dialog.isAdded()) {
            dialog.setCancelable(false);
            ft.add(dialog, DialogUserNoMoneyVIdeoChat.class.getSimpleName());
            ft.commitNowAllowingStateLoss();
        }
        ft.show(dialog);
    }

    //发送聊天状态
    public void sendVideoChatSignal(SendChatBeans.MsgType type) {
        // Sends only the signal type to targetId, with empty strings for the other two arguments.
        ChatMsgSender.sendChatMsg(type, "", "", targetId);
    }


    /**
     * The base class reports the call is over; the engine channel and timers are released before
     * the screen closes.
     */
    @Override
    protected void onCallFinished() {
        super.onCallFinished();
        releaseCall();
        finish();
    }

    /**
     * A successful "accept" joins the channel as callee, using the channel key from the returned
     * order info. Any other successful action closes the screen. A failed "accept" leaves the
     * screen open, while any other failure also closes it. Results that arrive after the activity
     * is finishing or destroyed are ignored.
     */
    @Override
    protected void onVideoChatActionResult(boolean isSuccess, VideoChatOrderInfo orderInfo, String action) {
        super.onVideoChatActionResult(isSuccess, orderInfo, action);
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (isSuccess) {
            //接听成功则加入房间,其他操作成功则结束
            if (action.equals("accept")) {
                joinChannel(false, orderInfo.getChannelKey(), chatRoomId, UserSessionStore.getInstance().getUserId());
                return;
            } else {
                releaseCall();
                finish();
                return;
            }
        } else {
            if (!action.equals("accept")) {
                releaseCall();
                finish();
                return;
            }
        }
    }


    /**
     * Safe to call repeatedly: the visibility check makes sure the bitmap is recycled only on the
     * first hide.
     */
    public void hideCallView() {
        if (rlCallView.getVisibility() != View.GONE) {
            rlCallView.setVisibility(View.GONE);
            if (blurredAvatar != null) {
                blurredAvatar.recycle();
                blurredAvatar = null;
            }
        }
    }

    /**
     * Back is always consumed. If the window's soft input mode equals SOFT_INPUT_STATE_VISIBLE the
     * keyboard is hidden; otherwise a toast asks the user to tap the hang-up button. Other keys go
     * to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int inputMode = getWindow().getAttributes().softInputMode;
            if (inputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
                //隐藏软键盘
                hideKeyboardFromFocus();
            } else {
                showToast("请点击挂断按钮");
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        //不允许点击返回键
    }

    /**
     * Loads the same avatar URL twice: once with rounded corners of 12 into the avatar view, and
     * once blurred into the overlay background. Glide is given the application context, so these
     * requests are not tied to this activity's lifecycle.
     */
    public void loadAvatars() {
        //头像
        Glide.with(MyApplication.getInstance())
                .load(callerAvatar)
                .transform(new RoundedCornersTransform(this, 12))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivAvatar);

        //模糊以后的背景
        Glide.with(MyApplication.getInstance())
                .load(callerAvatar)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .bitmapTransform(new BlurTransform(this, 20, 2))
                .into(ivAvatarBlur);
    }

    /**
     * The order is fixed because configureVideo and setupLocalVideo both dereference rtcEngine,
     * which createRtcEngine assigns.
     */
    private void initRtc() {
        createRtcEngine();
        configureVideo();
        setupLocalVideo();
    }

    /**
     * In-call text: a tap on the remote video opens the input row; a sent line goes to the peer as a
     * "video_message" through ChatPresenter.
     */
    private void initViews() {
        videoTxtChatView.setListener(new VideoTxtChatLayout.ChatListener() {
            @Override
            public void onSend(EditText editText, String text) {
                // Whitespace-only input is dropped, and the field is cleared only after a message
                // has been handed to chatController.
                if (TextUtils.isEmpty(text.trim())) {
                    return;
                }
                chatController.sendTextMessage(UserSessionStore.getInstance().getNickname(), text);
                editText.setText("");
            }

            @Override
            public void onInputHidden(boolean hidden) {
                hideKeyboardFromFocus();
            }
        });
        remoteVideoViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatController.showInput();
            }
        });
    }

    /**
     * Posts the toast through runOnUiThread, so it can be called from RTC callbacks or other
     * background threads.
     */
    public final void showToast2(final String msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 切换摄像头
     * @param view
     */
    public void onSwitchCameraClicked(View view) {
        // Switches the camera on a fresh thread so the click handler returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                logInfo(LOG_TAG,"er 开始切换摄像头");
                rtcEngine.switchCamera();
                logInfo(LOG_TAG,"er切换摄像头 完成");
            }
        }).start();
    }

    /**
     * 本地与远程视频view是否已交换
     */
    private boolean viewsSwapped = false;

    /**
     * 交换view
     */
    public void swapVideoViews() {
        // Expects each container to hold one SurfaceView at index 0. The two surfaces trade
        // containers, fixSurfaceOrder then makes the one in the small local container draw on top,
        // and viewsSwapped flips so setupRemoteVideo knows where remote video now lives.
        final SurfaceView remoteSurfaceView = (SurfaceView) remoteVideoViewContainer.getChildAt(0);
        final SurfaceView localSurfaceView = (SurfaceView) localVideoViewContainer.getChildAt(0);
        localVideoViewContainer.removeViewAt(0);
        remoteVideoViewContainer.removeViewAt(0);
        localVideoViewContainer.addView(remoteSurfaceView);
        remoteVideoViewContainer.addView(localSurfaceView);
        fixSurfaceOrder();
        if (viewsSwapped) {
            viewsSwapped = false;
        } else {
            viewsSwapped = true;
        }
    }


    ///创建引擎
    private void createRtcEngine() {
        // Does nothing if the activity is already going away. If create throws, the exception is
        // only printed and rtcEngine stays null.
        if (getBaseContext() == null || isDestroyed() || isFinishing()) {
            return;
        }

        try {
            String appID = "YOUR_AGORA_APP_ID";
            this.rtcEngine = RtcEngine.create(getBaseContext(), appID, rtcEventHandler);
            if (this.rtcEngine == null) {
                finish();
            }
            rtcEngine.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_COMMUNICATION);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //配置视频属性
    private void configureVideo() {
        // Video must be enabled before the profile is set; the 720P setting in AppSettingsStore
        // picks between the two profiles.
        rtcEngine.enableVideo();

        // Please go through Agora documentation to fully understand -- 请通读文档以深入理解
        if (AppSettingsStore.getInstance().is720P()) {
            rtcEngine.setVideoProfile(52, false);
        } else {
            rtcEngine.setVideoProfile(48, false);
        }
    }

    //设置本地视图
    private void setupLocalVideo() {
        // The local surface is marked as a media overlay so it draws above the full-screen remote
        // surface; it is rendered in mode 3 under the local user id cast to int.
        FrameLayout container = (FrameLayout) findViewById(R.id.local_video_view_container);
        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
        surface.setZOrderMediaOverlay(true);
        container.addView(surface);
        rtcEngine.setupLocalVideo(new VideoCanvas(surface, 3, (int) UserSessionStore.getInstance().getUserId()));
    }


    /**
     * 加入房间
     * @param isCaller
     * @param channelKey
     * @param channelName
     * @param userId
     * @return
     */
    private int joinChannel(boolean isCaller, String channelKey, String channelName, long userId) {
        // Joins with empty optional info and the user id cast to int. A negative result shows a
        // toast (with its own text for -5) and withdraws the call, "selfcancel" for the caller and
        // "refuse" for the callee. Zero hides the callee's overlay and enables FaceUnity
        // preprocessing; positive values take neither branch. The shown callers ignore the return
        // value.
        int res = rtcEngine.joinChannel(channelKey, channelName, "", (int) userId);

        //加入失败
        if (res < 0) {
            if (res==-5){
                showToast("不能发起通话，可能是因为处于另一个通话中，或者创建频道失败");
            }else {
                showToast("发生未知错误");
            }

            if (isCaller) {
                requestVideoChatAction(channelName,"selfcancel");
            }else {
                requestVideoChatAction(channelName,"refuse");
            }
        } else if (res == 0) {
            //初始化成功
            //隐藏拨号界面

            if (!isCaller) {
                hideCallView();
            }

            //初始化faceunity
            new VideoPreProcessing().enablePreProcessing(true);
            FUManager.getInstance(this).loadItems();
        }
        return res;
    }

    /**
     * 确定view的展示顺序
     */
    public void fixSurfaceOrder() {
        // Keeps the z-order right after surfaces move: the remote container's surface is not an
        // overlay and the local one is. Nothing changes while the remote container is empty.
        FrameLayout remoteContainer = (FrameLayout) findViewById(R.id.remote_video_view_container);
        //当前 remote view 的渲染图层
        if (remoteContainer.getChildAt(0) != null) {
            ((SurfaceView) remoteContainer.getChildAt(0)).setZOrderMediaOverlay(false);
            FrameLayout localContainer = (FrameLayout) findViewById(R.id.local_video_view_container);
            SurfaceView surfaceView = (SurfaceView) localContainer.getChildAt(0);
            if (surfaceView != null) {
                ((SurfaceView) surfaceView).setZOrderMediaOverlay(true);
            }
        }
    }

    /**
     * 设置远程视频
     * @param uid
     */
    private void setupRemoteVideo(int uid) {
        // Only uids that pass isTargetOrSelf get a surface. The container is chosen by
        // viewsSwapped so new remote video lands where remote video is shown now, and
        // removeAllViews drops any earlier surface before the new one is attached and tagged with
        // the uid.
        if (isTargetOrSelf(uid)) {
            remoteVideoShown = true;
            FrameLayout container;
             //设置远程交换的容器
            if (viewsSwapped) {
                container = (FrameLayout) findViewById(R.id.local_video_view_container);
            } else {
                container = (FrameLayout) findViewById(R.id.remote_video_view_container);
            }

            container.removeAllViews();
            SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
            container.addView(surface);
            rtcEngine.setupRemoteVideo(new VideoCanvas(surface, 3, uid));
            surface.setTag(uid); // for mark purpose

            //如果交换了过来
            fixSurfaceOrder();
        } else {
            //非目标用户
            if(MyApplication.getInstance().isAdminMode()) {
                // Any other uid is ignored, apart from a toast with its uid in admin mode.
                showToast(uid + " 这个傻逼偷偷进来了...");
            }
        }
    }

    //rtc回调

    private IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {

        // RtcEngine calls these methods off the main thread, so any view work is posted with
        // runOnUiThread. The ringing countdown is cancelled directly before the UI work is posted.
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            if (callTimeoutTimer != null) {
                callTimeoutTimer.cancel();
            }
            logInfo(LOG_TAG, "onFirstRemoteVideoDecoded" + uid);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRemoteVideoReady(uid);
                }
            });
        }

        @Override
        public void onRtcStats(io.agora.rtc.IRtcEngineEventHandler.RtcStats stats) {
            logInfo(LOG_TAG, "--onRtcStats----" + stats.users + "____totalDuration:" + stats.totalDuration);
        }

        @Override
        public void onConnectionLost() {
            logInfo(LOG_TAG, "--onConnectionLost----");
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            logInfo(LOG_TAG, "------uid:" + uid);

            // When the other party goes offline the call ends through onRemoteUserLeft; other uids
            // only log, or toast in admin mode.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isTargetOrSelf(uid)) {
                        onRemoteUserLeft();
                    } else {
                        //其他人
                        if(MyApplication.getInstance().isAdminMode()) {
                            showToast("傻逼" + uid + "走了");
                        }
                    }
                }
            });
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            logInfo(LOG_TAG, uid + ":...." + muted);
        }

        @Override
        public void onError(int error) {
            super.onError(error);
            logInfo(LOG_TAG, "error:" + error);
        }
    };


    /**
     * 释放元件
     */
    private void releaseCall() {
        //释放定时
        if (durationTimer != null) {
            // Stops the duration timer, destroys the FaceUnity items and leaves the channel. The
            // engine itself is destroyed only in onDestroy. Several paths can call this more than
            // once, and Timer.cancel does nothing extra on a timer already cancelled.
            durationTimer.cancel();
            durationTask.cancel();
        }
        FUManager.getInstance(this).destroyItems();
        try {
            if (rtcEngine != null) {
                rtcEngine.leaveChannel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroys the shared engine and drops both references, then cancels the duration timer again
     * for paths that never reached releaseCall.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭资源
        try {
            RtcEngine.destroy();
            rtcEngine = null;
            rtcEventHandler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (durationTimer != null) {
            durationTimer.cancel();
            durationTask.cancel();
        }
    }

    /**
     * Drops the departed user's surface, then sends an "end" request with progress; its result
     * closes the screen through onVideoChatActionResult.
     */
    private void onRemoteUserLeft() {
        ((FrameLayout) findViewById(R.id.remote_video_view_container)).removeAllViews();
        requestVideoChatActionWithProgress("end");
    }
}
