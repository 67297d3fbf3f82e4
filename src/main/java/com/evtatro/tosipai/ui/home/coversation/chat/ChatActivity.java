/*
 * Decides whether the user may send in a one-to-one chat, based on the paid chat order held in
 * convPostInfo. canSendMessage lets a message through for a system chat, or for an order that is
 * new or started and whose endtime is still ahead in Unix seconds. Otherwise it opens a single
 * buy-time dialog. isChatStarted requires the started status and the same time check. reloadChat
 * fetches the server's order list, keeps the entry for userId, stores it and rereads it from the
 * local conversation table. Messages received on a chat SDK thread are handled on the UI thread,
 * one batch per posted runnable.
 */
package com.evtatro.tosipai.ui.home.coversation.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiChatService;
import com.evtatro.tosipai.http.data.chat.ChatOrderInfo;
import com.evtatro.tosipai.http.data.chat.ConvPostInfo;
import com.evtatro.tosipai.http.data.user.UserInfo;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.storage.ConversationDaoHolder;
import com.evtatro.tosipai.ui.util.RxTransformers;

import java.util.List;

/**
 * 一对一聊天界面（intent 参数 chat_name = 对方 id）。
 * 聊天单（付费聊天时间）：状态 1 = 已发起，2 = 对方已回复（聊天开始），3 = 被拒，4 = 结束，end_time 之后视为结束。
 * 有效的聊天单（1 或 2 且未到结束时间）才能发消息，否则提示购买聊天时间（addChatTime，余额不足时服务端拒绝）；
 * 视频聊天要聊天已开始（状态 2）。系统会话（admin、19000000）不受聊天单限制。
 * 聊天单状态以服务端聊天列表为准：打开界面和每次发送成功后（reloadChat）重新获取。
 */
public class ChatActivity extends BaseSendMessageActivity {

    /**
     * Kept so showBuyChatTimeDialog can refuse to open a second copy while one is showing, and so
     * onDestroy can dismiss it before the window goes away.
     */
    private AlertDialog buyChatTimeDialog;

    /** 收到的消息交给主线程的 handleIncomingMessage；不属于本会话的只更新未读提示 */
    private final EMMessageListener messageListener = new ReceivedMessageListener() {
        @Override
        public void onMessageReceived(final List<EMMessage> messages) {
            // The SDK calls back off the main thread, so the whole batch is handled in one posted
            // runnable, in the order the SDK delivered it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (EMMessage message : messages) {
                        handleIncomingMessage(message);
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class has already finished or found no peer id, no listener is registered
        // and no order is loaded.
        if (isFinishing() || TextUtils.isEmpty(userId)) {
            return;
        }
        // Paired with the removal in onDestroy, so the listener lives exactly as long as this
        // screen.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        showTitle();
        // The title is first drawn from cached data; reloadChat may redraw it once the server's
        // order arrives.
        reloadChat();
    }

    @Override
    protected void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        if (buyChatTimeDialog != null && buyChatTimeDialog.isShowing()) {
            buyChatTimeDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Picks the title by priority: system label, then profile nickname, then the nickname stored
     * on the order, then the raw id. An empty nickname falls through to the next choice.
     */
    private void showTitle() {
        if (isSystemChat()) {
            setTitleText(getString(R.string.chat_history_system));
        } else if (userInfo != null && !TextUtils.isEmpty(userInfo.nickname)) {
            setTitleText(userInfo.nickname);
        } else if (convPostInfo != null && !TextUtils.isEmpty(convPostInfo.chat_user_nick)) {
            setTitleText(convPostInfo.chat_user_nick);
        } else {
            setTitleText(userId);
        }
    }

    /**
     * Profile data can arrive after the first title was drawn, and its nickname outranks the
     * order's, so the title is recomputed.
     */
    @Override
    protected void saveUserInfo(UserInfo ret) {
        super.saveUserInfo(ret);
        if (!isFinishing()) {
            showTitle();
        }
    }

    /**
     * endtime is compared in Unix seconds, so milliseconds are divided by 1000: 1,700,000,000,500
     * ms gives 1,700,000,000.
     */
    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /** 聊天单有效：已发起或已开始，且未到结束时间 */
    private boolean hasActiveOrder() {
        // The comparison is strict, so an order whose endtime equals the current second already
        // counts as expired.
        return convPostInfo != null
                && (convPostInfo.status == ConvPostInfo.CHAT_NEW || convPostInfo.status == ConvPostInfo.CHAT_STATR)
                && convPostInfo.endtime > nowSeconds();
    }

    @Override
    protected boolean isChatStarted() {
        // Stricter than hasActiveOrder: a new order that the other side has not answered yet does
        // not count, and system chats never count.
        return !isSystemChat() && convPostInfo != null && convPostInfo.status == ConvPostInfo.CHAT_STATR
                && convPostInfo.endtime > nowSeconds();
    }

    @Override
    protected boolean canSendMessage() {
        if (isSystemChat() || hasActiveOrder()) {
            return true;
        }
        // Returning false is not silent: each refused send also prompts to buy time, unless the
        // prompt is already open.
        showBuyChatTimeDialog();
        return false;
    }

    /** 没有有效聊天单时询问是否购买聊天时间，确定后 addChatTime */
    private void showBuyChatTimeDialog() {
        // Repeated send attempts would otherwise stack dialogs on top of one another.
        if (isFinishing() || (buyChatTimeDialog != null && buyChatTimeDialog.isShowing())) {
            return;
        }
        buyChatTimeDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.chat_buy_time_title)
                .setMessage(R.string.chat_buy_time_message)
                .setNegativeButton(R.string.chat_buy_time_cancel, null)
                .setPositiveButton(R.string.chat_buy_time_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addChatTime();
                    }
                })
                .create();
        buyChatTimeDialog.show();
    }

    /** 从服务端聊天列表取本会话的聊天单，存入本地会话表并更新 convPostInfo */
    @Override
    protected void reloadChat() {
        if (isSystemChat()) {
            return;
        }
        // Read once before the request, so every order in the reply is converted relative to the
        // same signed-in id.
        final long me = UserSessionStore.getInstance().getUserId();
        HttpManger.getInstance().createApiService(ApiChatService.class)
                .getChatList()
                .compose(RxTransformers.<List<ChatOrderInfo>>unwrapFlowableData())
                .subscribe(new HttpResSubscriber<List<ChatOrderInfo>>() {
                    @Override
                    public void onSuccess(List<ChatOrderInfo> orders) {
                        // The reply can come back after the screen has closed; touching the stored
                        // order or the title then is skipped.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // Only the first order whose chatname matches is applied. When none match,
                        // convPostInfo keeps its previous value.
                        for (ChatOrderInfo order : orders) {
                            ConvPostInfo info = order.convert2ConvPostInfo(me);
                            if (userId.equals(info.chatname)) {
                                saveConvPostInfo(info);
                                // Reread from the table after saving, so the field holds the
                                // stored row rather than the freshly converted object.
                                convPostInfo = ConversationDaoHolder.getInstance().findByChatName(userId);
                                showTitle();
                                return;
                            }
                        }
                    }

                    // Errors are ignored, so the last known order keeps governing what may be
                    // sent.
                    @Override
                    public void onHasError(int code, String msg) {
                    }
                });
    }
}
