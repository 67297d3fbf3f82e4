// Stand-in for the Hyphenate (Easemob) chat SDK's EMClient (not served by the registry): the chat client of
// the app. login/logout with their callbacks on a background thread (login asks the app's server stand-in
// through com.hyphenate.EMTransport); while an account is logged in its messages are polled every second;
// the connection listeners hear when the server link comes up or drops; chatManager() keeps the
// conversations of each account.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMTransport;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private volatile Context appContext;
    private volatile EMOptions options;
    private volatile String currentUser;
    private volatile boolean connected;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * The SDK's store belongs to the app's install: an init from another application (a fresh start of the
     * app, as the host makes for each run) begins logged out and with no conversations.
     */
    public void init(Context context, EMOptions options) {
        Context app = context == null ? null : context.getApplicationContext();
        if (appContext != null && app != appContext) {
            logout(true);
            chatManager.forgetAll();
        }
        this.appContext = app;
        this.options = options;
    }

    public synchronized EMOptions getOptions() {
        if (options == null) {
            options = new EMOptions();
        }
        return options;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public boolean isConnected() {
        return currentUser != null && connected;
    }

    /** The logged-in account, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    /** True while an account is logged in; nothing here shows its nickname. */
    public boolean updateCurrentUserNick(String nick) {
        return currentUser != null;
    }

    /** Asks the server (login.php); code 1 logs the account in and starts polling its messages. */
    public void login(final String username, final String password, final EMCallBack callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (currentUser != null) {
                    callback.onError(EMError.USER_ALREADY_LOGIN, "already logged in as " + currentUser);
                    return;
                }
                JSONObject reply;
                try {
                    reply = EMTransport.login(username == null ? "" : username, password == null ? "" : password);
                } catch (Exception e) {
                    callback.onError(EMError.SERVER_NOT_REACHABLE, String.valueOf(e));
                    return;
                }
                if (reply.optInt("code", 0) != 1) {
                    callback.onError(EMError.USER_AUTHENTICATION_FAILED, reply.optString("msg", "login refused"));
                    return;
                }
                synchronized (EMClient.this) {
                    if (currentUser != null) {
                        callback.onError(EMError.USER_ALREADY_LOGIN, "already logged in as " + currentUser);
                        return;
                    }
                    currentUser = username;
                    connected = true;
                    chatManager.onLogin(username);
                    EMTransport.startPolling(username, pollSink);
                }
                callback.onSuccess();
                for (EMConnectionListener l : connectionListeners) {
                    l.onConnected();
                }
            }
        }, "em-login");
        thread.setDaemon(true);
        thread.start();
    }

    /** Logs out at once: polling stops; the account's conversations stay for its next login. */
    public int logout(boolean unbindDeviceToken) {
        synchronized (this) {
            EMTransport.stopPolling();
            currentUser = null;
            connected = false;
        }
        return 0;
    }

    public void logout(final boolean unbindDeviceToken, final EMCallBack callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                logout(unbindDeviceToken);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, "em-logout");
        thread.setDaemon(true);
        thread.start();
    }

    private final EMTransport.Sink pollSink = new EMTransport.Sink() {
        @Override
        public void onMessages(String user, JSONArray messages) {
            if (!user.equals(currentUser)) {
                return;
            }
            if (!connected) {
                connected = true;
                for (EMConnectionListener l : connectionListeners) {
                    l.onConnected();
                }
            }
            chatManager.onPolled(user, messages);
        }

        @Override
        public void onPollFailed(String user, Exception e) {
            if (!user.equals(currentUser)) {
                return;
            }
            if (connected) {
                connected = false;
                for (EMConnectionListener l : connectionListeners) {
                    l.onDisconnected(EMError.SERVER_NOT_REACHABLE);
                }
            }
        }
    };
}
