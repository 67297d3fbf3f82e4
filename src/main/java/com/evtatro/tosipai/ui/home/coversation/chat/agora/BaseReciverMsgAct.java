/*
 * Base activity for the video-chat screens: it filters incoming chat messages from one peer into
 * overridable hooks and wraps the video-chat and flower requests to the server. onCreate reads the
 * peer id from the "target_id" intent extra, registers with EventBus and installs
 * VideoChatMessageRelay, and onDestroy unregisters. MessageWrapper events fetch the message, drop
 * it unless its sender is targetId, and hand it to dispatchChatMessage, which routes on the
 * "action" attribute. Server replies come back through onVideoChatActionResult, updateDiamond and
 * onFlowerSent. Most reply paths first check that the activity is neither finishing nor destroyed.
 * updateDiamond stores the new balance and uses lowDiamondTipCount to limit how often the
 * low-balance dialog is shown.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.agora;

import android.os.Bundle;
import android.support.annotation.UiThread;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiVideoChatService;
import com.evtatro.tosipai.http.data.chat.SendFlowerResult;
import com.evtatro.tosipai.http.data.chat.VideoChatOrderInfo;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.ui.home.coversation.b.MessageUtils;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.ui.util.event.MessageWrapper;
import com.evtatro.tosipai.ui.util.event.StatusResult;
import com.evtatro.tosipai.util.network.NetWorkStatusService;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseReciverMsgAct extends BaseActivity {
    /**
     * Sent with the real-time, progress and flower requests, but never assigned in this class, so
     * it must be set before those calls.
     */
    public  String  chatRoomId;
    public  String  channelKey;
    /**
     * Peer user id as a string. onCreate replaces it with the "target_id" extra, and it serves
     * both as the conversation id and as the expected sender id.
     */
    public  String  targetId        = "";
    /**
     * Low-balance dialogs shown since the balance was last above 20. Only updateDiamond changes
     * it, and it stops counting at 2.
     */
    private int     lowDiamondTipCount = 0;

    @Override
    public abstract void showInsufficientBalanceDialog();

    /**
     * Receives the same count that was passed to sendFlower, once the server reports success.
     */
    public abstract void onFlowerSent(int flowerId);

    @UiThread
    public void onEventMainThread(MessageWrapper messageWrapper) {
        EMMessage message = EMClient.getInstance().chatManager().getMessage(messageWrapper.username);
        if (message == null) {
            return;
        }
        if (!message.getFrom().equals(this.targetId)) {
            return;
        }
        // For gift or video messages, the peer's conversation is marked read and the message is
        // deleted locally first. Dispatch still works because the message object was already
        // fetched.
        if (MessageUtils.isGiftOrVideoMessage(message)) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(this.targetId);
            conversation.markAllMessagesAsRead();
            conversation.removeMessage(messageWrapper.username);
        }
        dispatchChatMessage(message);
    }

    @UiThread
    public void onEventMainThread(StatusResult statusResult) {
        // Shows a toast for no network and for mobile data; any other status code shows nothing.
        if (statusResult.code == NetWorkStatusService.NETWORK_NONE) {
            showToast("网络连接出现异常");
        } else if (statusResult.code == NetWorkStatusService.NETWORK_MOBILE) {
            showToast("当前正在非WIFI网络下视频");
        }
    }

    public boolean isTargetOrSelf(int toAvatar) {
        // Matches the decimal form of toAvatar against targetId, or the current user's numeric id.
        // Example: with targetId "1024", toAvatar 1024 gives true.
        return String.valueOf(toAvatar).equals(this.targetId) || toAvatar == UserSessionStore.getInstance().getUserId();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.targetId = getIntent().getStringExtra("target_id");
        EventBus.getDefault().register(this);
        VideoChatMessageRelay.install();
    }

    /**
     * The log line substitutes defaults for missing attributes. Only messages whose type is
     * "video_chat_rc" are routed, and actions not listed below are ignored.
     */
    private void dispatchChatMessage(EMMessage message) {
        logErrorWithTag("chat_message", message.toString() + "\n type:" + message.getStringAttribute("type", "type") + "\n action:" + message.getStringAttribute("action", "") + "\n gift_id:" + message.getStringAttribute("gift_id", "0"));
        if (message.getStringAttribute("type", "").equals("video_chat_rc")) {
            String stringAttribute = message.getStringAttribute("action", "");
            if (stringAttribute.equals("notify")) {
                onNotifyMessage(message);
            } else if (stringAttribute.equals("gift")) {
                onGiftMessage(message);
            } else if (stringAttribute.equals("video_message")) {
                onVideoMessage(message);
            } else if (stringAttribute.equals("end") || stringAttribute.equals("busy") || stringAttribute.equals("cancel") || stringAttribute.equals("refuse") || stringAttribute.equals("selfcancel")) {
                onCallFinished();
            }
        }
    }

    /**
     * Empty by default, so subclasses react to a call ending only if they override it.
     */
    protected void onCallFinished() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each of the three default handlers only deletes the message from the peer's conversation by
     * id. An override that skips super keeps the message.
     */
    protected void onGiftMessage(EMMessage message) {
        EMClient.getInstance().chatManager().getConversation(this.targetId).removeMessage(message.getMsgId());
    }

    protected void onNotifyMessage(EMMessage message) {
        EMClient.getInstance().chatManager().getConversation(this.targetId).removeMessage(message.getMsgId());
    }

    protected void onVideoMessage(EMMessage message) {
        EMClient.getInstance().chatManager().getConversation(this.targetId).removeMessage(message.getMsgId());
    }

    /**
     * On failure isSuccess is false and videoChatOrderInfo is null, so overrides must check before
     * reading it.
     */
    protected void onVideoChatActionResult(boolean isSuccess, VideoChatOrderInfo videoChatOrderInfo, String action) {
        dismissLoading();
    }

    /**
     * Sends targetId, action and actionName. Only actionName is passed back to
     * onVideoChatActionResult, and on error the server's message is shown as a toast first.
     */
    public void requestVideoChatAction(final String action, final String actionName) {
        HttpManger.getInstance().createApiService(ApiVideoChatService.class).actionVideoChat(this.targetId, action, actionName).compose(RxTransformers.unwrapFlowableData()).subscribe(new HttpResSubscriber<VideoChatOrderInfo>() {
            @Override
            public void onSuccess(VideoChatOrderInfo videoChatOrderInfo) {
                handleVideoChatResult(videoChatOrderInfo);
            }

            @Override
            public void onHasError(int errcode, String msg) {
                // Skips the UI callbacks once the activity is finishing or destroyed, because the
                // response can arrive after the screen has closed.
                if (!BaseReciverMsgAct.this.isFinishing() && !BaseReciverMsgAct.this.isDestroyed()) {
                    BaseReciverMsgAct.this.showToast(msg);
                    BaseReciverMsgAct.this.onVideoChatActionResult(false, null, actionName);
                }
            }

            public void handleVideoChatResult(VideoChatOrderInfo videoChatOrderInfo) {
                if (!BaseReciverMsgAct.this.isFinishing() && !BaseReciverMsgAct.this.isDestroyed()) {
                    BaseReciverMsgAct.this.onVideoChatActionResult(true, videoChatOrderInfo, actionName);
                }
            }
        });
    }

    /**
     * Same endpoint, but it sends the current user's id and chatRoomId, with a progress subscriber
     * bound to this activity.
     */
    public void requestVideoChatActionWithProgress(final String actionName) {
        HttpManger.getInstance().createApiService(ApiVideoChatService.class).actionVideoChat(UserSessionStore.getInstance().getUserIdString(), this.chatRoomId, actionName).compose(RxTransformers.unwrapFlowableData()).subscribe(new HttpResProgressSubscriber<VideoChatOrderInfo>(this) {
            @Override
            public void onSuccess(VideoChatOrderInfo videoChatOrderInfo) {
                handleVideoChatResult(videoChatOrderInfo);
            }

            @Override
            public void onHasError(int errcode, String msg) {
                // Error handling matches requestVideoChatAction: a toast, then a failure result
                // carrying actionName.
                if (!BaseReciverMsgAct.this.isFinishing() && !BaseReciverMsgAct.this.isDestroyed()) {
                    BaseReciverMsgAct.this.showToast(msg);
                    BaseReciverMsgAct.this.onVideoChatActionResult(false, null, actionName);
                }
            }

            public void handleVideoChatResult(VideoChatOrderInfo videoChatOrderInfo) {
                if (!BaseReciverMsgAct.this.isFinishing() && !BaseReciverMsgAct.this.isDestroyed()) {
                    BaseReciverMsgAct.this.onVideoChatActionResult(true, videoChatOrderInfo, actionName);
                }
            }
        });
    }

    public void requestRealTimeChat() {
        // Issues the "real_time" action for targetId in chatRoomId. On success the returned
        // balance goes through updateDiamond, which may prompt the user.
        HttpManger.getInstance().createApiService(ApiVideoChatService.class).actionVideoChat(this.targetId, this.chatRoomId, "real_time").compose(RxTransformers.unwrapFlowableData()).subscribe(new HttpResSubscriber<VideoChatOrderInfo>() {
            @Override
            public void onSuccess(VideoChatOrderInfo videoChatOrderInfo) {
                handleRealTimeResult(videoChatOrderInfo);
            }

            @Override
            public void onHasError(int errcode, String msg) {
                // Only error code 21 is acted on, by calling onDiamondInsufficient. Every other
                // error is dropped without a message.
                if (!BaseReciverMsgAct.this.isFinishing() && !BaseReciverMsgAct.this.isDestroyed() && errcode == 21) {
                    BaseReciverMsgAct.this.onDiamondInsufficient();
                }
            }

            public void handleRealTimeResult(VideoChatOrderInfo videoChatOrderInfo) {
                if (!BaseReciverMsgAct.this.isFinishing() && !BaseReciverMsgAct.this.isDestroyed()) {
                    BaseReciverMsgAct.this.updateDiamond(videoChatOrderInfo.getDiamond());
                }
            }
        });
    }

    public void sendFlower(final int count) {
        // On success, onFlowerSent runs before updateDiamond, so the low-balance prompt follows
        // the flower callback. Errors show a toast without the finishing or destroyed check.
        HttpManger.getInstance().createApiService(ApiVideoChatService.class).sendFlower_new(this.targetId, this.chatRoomId, count).compose(RxTransformers.unwrapFlowableData()).subscribe(new HttpResSubscriber<SendFlowerResult>() {
            @Override
            public void onSuccess(SendFlowerResult sendFlowerResult) {
                handleFlowerResult(sendFlowerResult);
            }

            @Override
            public void onHasError(int errcode, String msg) {
                BaseReciverMsgAct.this.showToast(msg);
            }

            public void handleFlowerResult(SendFlowerResult sendFlowerResult) {
                if (!BaseReciverMsgAct.this.isFinishing() && !BaseReciverMsgAct.this.isDestroyed()) {
                    BaseReciverMsgAct.this.onFlowerSent(count);
                    BaseReciverMsgAct.this.updateDiamond(sendFlowerResult.diamond);
                }
            }
        });
        // Runs as soon as the request is subscribed, before any reply, so it happens even when
        // sending fails.
        Map hashMap = new HashMap();
        hashMap.put("send_flower", "视频礼物花数" + count);
        com.umeng.a.c_2.a(getActivityContext(), "sum_for_video_chat", hashMap, count);
    }

    /**
     * Stores the balance first, then decides whether to prompt.
     */
    public void updateDiamond(int newDiamond) {
        UserSessionStore.getInstance().setDiamond(newDiamond);
        // The low-balance dialog is shown at most twice while the balance stays between 1 and 20.
        if (newDiamond > 20 || newDiamond < 1 || this.lowDiamondTipCount >= 2) {
            if (newDiamond > 20) {
                this.lowDiamondTipCount = 0;
            }
            if (newDiamond <= 0) {
                onDiamondInsufficient();
                return;
            }
            return;
        }
        showInsufficientBalanceDialog();
        this.lowDiamondTipCount++;
    }

    /**
     * Called when updateDiamond sees a balance of 0 or below, and on error code 21 from
     * requestRealTimeChat.
     */
    public abstract void onDiamondInsufficient();
}
