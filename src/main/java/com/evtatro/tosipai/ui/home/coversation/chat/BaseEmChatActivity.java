/*
 * Base activity that keeps the Hyphenate chat client logged in as the stored session user and
 * passes its events on to subclasses. onCreate creates the main-thread handler, starts a
 * background login check and registers a message listener. Each incoming message is posted through
 * the handler, so onMessage runs on the main thread. A successful or already-valid login sends
 * MSG_CONNECTED, which registers this activity as a connection listener; disconnect codes then
 * lead to a conflict dialog, a removal dialog or a network toast. The handler field is shared with
 * the login threads and SDK callbacks, so it must be assigned before login starts, and onDestroy
 * unregisters both listeners.
 */
package com.evtatro.tosipai.ui.home.coversation.chat;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.NetUtils;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.ui.base.AccountMangerActivity;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.util.listener.MessageListener;

import java.util.List;

public abstract class BaseEmChatActivity extends AccountMangerActivity implements Handler.Callback, EMConnectionListener, MessageListener {
    public static final int MSG_CONNECTED = 0;
    public static final int MSG_NEW_MESSAGE = 1;

    private Handler handler;

    /**
     * Runs on the main thread. MSG_CONNECTED adds this activity as a connection listener and
     * reports the message as handled. MSG_NEW_MESSAGE passes the carried EMMessage to onMessage
     * but returns false, as does any other what value, so Handler's own handleMessage also runs.
     */
    @Override
    public boolean handleMessage(Message message) {
        if (message.what == MSG_CONNECTED) {
            EMClient.getInstance().addConnectionListener(this);
        } else {
            if (message.what == MSG_NEW_MESSAGE) {
                onMessage((EMMessage) message.obj);
            }
            return false;
        }
        return true;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler has to exist before loginAsync, because checkAndLogin and the message
        // listener post to it from other threads.
        handler = new Handler(this);
        loginAsync(false);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * Runs checkAndLogin off the main thread, where the connection check, login and conversation
     * loading happen. False checks the current connection first, and true forces a fresh login
     * with the stored account.
     */
    private void loginAsync(final boolean logWithStoredAccount) {
        new Thread(new Runnable() {
            @Override public void run() {
                checkAndLogin(logWithStoredAccount);
            }
        }).start();
    }

    /**
     * 监听EaseMob接收消息函数
     */
    EMMessageListener messageListener = new EMMessageListener() {

        /**
         * 收到新消息
         */
        @Override public void onMessageReceived(List<EMMessage> messages) {
            // 循环遍历当前收到的消息
            for (EMMessage message : messages) {
                // 交给主线程处理
                if (null != handler //handler不为空
                        && !isDestroyed() && !isFinishing()) {
                    // Messages that arrive once the activity is finishing or destroyed are
                    // dropped, not queued.
                    Message msg = handler.obtainMessage(MSG_NEW_MESSAGE);
                    msg.what = MSG_NEW_MESSAGE;
                    msg.obj = message;
                    handler.sendMessage(msg);
                }
            }
        }

        @Override public void onCmdMessageReceived(List<EMMessage> list) {

        }

        @Override public void onMessageRead(List<EMMessage> list) {

        }

        @Override public void onMessageDelivered(List<EMMessage> list) {

        }

        @Override public void onMessageRecalled(List<EMMessage> list) {

        }

        @Override public void onMessageChanged(EMMessage emMessage, Object o) {

        }
    };

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent always forces a login with the stored account, even if the client is
        // already connected.
        loginAsync(true);
    }

    /**
     * Called on a background thread. With false, a client already connected as the stored user id
     * loads conversations, sends MSG_CONNECTED and updates the nickname. A client connected as
     * another user gets the conflict dialog through the handler, and one not connected logs in.
     * With true it logs in without checking.
     */
    public void checkAndLogin(boolean logWithStoredAccount) {
        if (logWithStoredAccount) {
            loginWithStoredAccount();
        } else {
            if (EMClient.getInstance().isConnected()) {
                //已经登陆
                if (EMClient.getInstance().getCurrentUser().equals(UserSessionStore.getInstance().getUserIdString())) {
                    EMClient.getInstance().chatManager().loadAllConversations();
                    //通一线程
                    handler.sendEmptyMessage(MSG_CONNECTED);
                    logKeyValue("chat", "自动登陆环信成功....");
                    //更新用户名
                    EMClient.getInstance().updateCurrentUserNick(UserSessionStore.getInstance().getNickname());
                } else {
                    // This method runs on the login thread and dialogs need the main thread, so
                    // the dialog is posted through the handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showConflictDialog();
                        }
                    });
                }
            } else {
                loginWithStoredAccount();
            }
        }
    }

    public void loginWithStoredAccount() {
        // Without both a stored user id and a password there is nothing to log in with, so the
        // session is cleared, the application logs out and this activity finishes.
        String chatId = UserSessionStore.getInstance().getUserIdString();
        String chatPsd = UserSessionStore.getInstance().getPassword();

        if (!TextUtils.isEmpty(chatId) && !TextUtils.isEmpty(chatPsd)) {

            EMClient.getInstance().login(chatId, chatPsd, new EMCallBack() {
                @Override
                public void onSuccess() {
                    logKeyValue("chatlogin", "登陆环信成功....");
                    // Conversations load on yet another thread, and onChatLoginSuccess is posted
                    // only after that load returns. MSG_CONNECTED is sent right away, so the
                    // connection listener can be registered before conversations are ready.
                    new Thread(new Runnable() {
                        public void run() {
                            EMClient.getInstance().chatManager().loadAllConversations();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onChatLoginSuccess();
                                }
                            });
                        }
                    }).start();
                    handler.sendEmptyMessage(MSG_CONNECTED);

                }

                @Override
                public void onError(int ret, String message) {
                    showToastOnUiThread("登陆聊天服务器失败");
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        } else {
            UserSessionStore.getInstance().logout();
            MyApplication.getInstance().logout(getActivityContext());
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming any of these activities cancels every notification this app has posted.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    @Override protected void onStop() {
        super.onStop();
    }

    /**
     * Main-thread hook for each received message; it is empty here, so subclasses override it only
     * when they need it.
     */
    @Override public void onMessage(EMMessage e) {

    }

    /**
     * Main-thread hook that runs after a fresh login has loaded all conversations; the
     * already-connected path in checkAndLogin never calls it.
     */
    public void onChatLoginSuccess() {

    }

    @Override public void onProgress(int progress) {

    }

    /**
     * Switched to the UI thread because onDisconnected reaches it. Code 207 leads to the removal
     * dialog and 803 to the conflict dialog. Any other code shows a toast only when the device has
     * no network and is otherwise ignored.
     */
    @Override public void onStatusChanged(final int status) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if (status == 207) {
                    showRemovedDialog();
                } else if (status == 803) {
                    showConflictDialog();
                } else if (!NetUtils.hasNetwork(BaseEmChatActivity.this)) {
                    showToast("当前网络不可用，请检查网络设置");
                }
            }
        });
    }

    @Override public void onConnected() {
        logObject("onConnected**********************");
    }

    @Override public void onDisconnected(int i) {
        onStatusChanged(i);
    }

    /**
     * The dialog can't be cancelled, so only its button closes it, and that button logs out. It is
     * skipped while the activity is finishing, and any exception from building or showing it is
     * ignored, so it may not appear at all.
     */
    private void showConflictDialog() {
        String st = getResources().getString(R.string.Logoff_notification);

        if (!isFinishing()) {
            try {
                AlertDialog.Builder builder = null;
                if (builder == null) {
                    builder = new AlertDialog.Builder(this);
                }
                builder.setTitle(st);
                builder.setMessage(R.string.connect_conflict);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
            } catch (Exception e) {

            }
        }
    }

    private void showRemovedDialog() {
        String st = getResources().getString(R.string.Remove_the_notification);
        // Unlike the conflict dialog, logout starts as soon as this dialog is reached, and
        // confirming calls logout a second time.
        showToastRes(R.string.em_user_remove);
        if (!isFinishing()) {
            logout();
            try {
                AlertDialog.Builder builder = null;
                if (builder == null) {
                    builder = new AlertDialog.Builder(this);
                }
                builder.setTitle(st);
                builder.setMessage(R.string.em_user_remove);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows a loading indicator, then logs the client out with true as the first argument. On
     * success the indicator is dismissed and the application logs out on the UI thread. On error
     * the whole call repeats after 2000 ms through the handler for as long as it keeps failing,
     * with the indicator still shown.
     */
    public void logout() {
        showLoading();
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        dismissLoading();
                        MyApplication.getInstance().logout(getActivityContext());
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                // 失败后延时重试
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        logout();
                    }
                }, 2000);

            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Only queued MSG_CONNECTED messages are removed here; removing both listeners stops
        // further events from reaching this activity.
        handler.removeMessages(MSG_CONNECTED);
        //取消监听连接
        EMClient.getInstance().removeConnectionListener(this);
        //取消消息监听
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }
}
