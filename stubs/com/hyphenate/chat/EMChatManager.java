// Stand-in for the Hyphenate (Easemob) chat SDK's EMChatManager (not served by the registry): the
// conversations and messages of the logged-in account, kept in memory per account for the life of the
// process; sending through com.hyphenate.EMTransport on a background thread (status INPROGRESS, then
// SUCCESS or FAIL, with the message's EMCallBack; a media message's files are uploaded first, see
// uploadFiles); messages polled from the server go into their
// conversation and to every EMMessageListener (command messages only to onCmdMessageReceived).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMTransport;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EMChatManager {

    /** What one account has: its conversations, and the messages of conversations deleted without them. */
    private static class Account {
        final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
        final Map<String, List<EMMessage>> kept = new HashMap<String, List<EMMessage>>();
    }

    private final EMClient client;
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();
    private final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "em-send");
            t.setDaemon(true);
            return t;
        }
    });

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** The conversation with id, or null when there is none yet (or nobody is logged in). */
    public EMConversation getConversation(String id) {
        Account account = current();
        return account == null || id == null ? null : conversation(account, id, false);
    }

    public Map<String, EMConversation> getAllConversations() {
        Account account = current();
        if (account == null) {
            return new HashMap<String, EMConversation>();
        }
        synchronized (account) {
            return new HashMap<String, EMConversation>(account.conversations);
        }
    }

    /**
     * Removes the conversation from the list. With deleteMessages false its messages stay stored and
     * come back with the conversation when a message is sent to or received from that peer again.
     */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        Account account = current();
        if (account == null || id == null) {
            return false;
        }
        synchronized (account) {
            EMConversation conversation = account.conversations.remove(id);
            if (conversation == null) {
                return false;
            }
            if (deleteMessages) {
                account.kept.remove(id);
            } else {
                account.kept.put(id, conversation.takeAll());
            }
            return true;
        }
    }

    /** The conversations of the logged-in account are in memory from login on; nothing more to load. */
    public void loadAllConversations() {
        current();
    }

    public EMMessage getMessage(String msgId) {
        Account account = current();
        if (account == null || msgId == null) {
            return null;
        }
        List<EMConversation> all;
        synchronized (account) {
            all = new ArrayList<EMConversation>(account.conversations.values());
        }
        for (EMConversation c : all) {
            EMMessage m = c.find(msgId);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    /** Stores the message's current state in place of the stored one with the same id. */
    public boolean updateMessage(EMMessage message) {
        Account account = current();
        if (account == null || message == null || message.getUserName() == null) {
            return false;
        }
        EMConversation conversation = conversation(account, message.getUserName(), false);
        return conversation != null && conversation.replace(message);
    }

    public int getUnreadMessageCount() {
        int n = 0;
        for (EMConversation c : getAllConversations().values()) {
            n += c.getUnreadMsgCount();
        }
        return n;
    }

    public int getUnreadMsgsCount() {
        return getUnreadMessageCount();
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sends the message from the logged-in account to its addressee: it joins the conversation at once
     * with status INPROGRESS; the server's answer, on a background thread, sets SUCCESS or FAIL and calls
     * the message's status callback (onProgress 0 and 100 around a media message).
     */
    public void sendMessage(final EMMessage message) {
        final String me = client.getCurrentUser();
        message.direct = EMMessage.Direct.SEND;
        message.unread = false;
        if (me != null) {
            message.from = me;
        }
        message.status = EMMessage.Status.INPROGRESS;
        final boolean hasAddressee = message.to != null && message.to.length() > 0;
        if (me != null && hasAddressee) {
            conversation(account(me), message.to, true).add(message);
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                if (me == null) {
                    fail(message, EMError.USER_NOT_LOGIN, "not logged in");
                    return;
                }
                if (!hasAddressee) {
                    fail(message, EMError.MESSAGE_INVALID, "message has no addressee");
                    return;
                }
                boolean media = message.body instanceof EMFileMessageBody;
                try {
                    if (media) {
                        progress(message, 0);
                        String refused = uploadFiles((EMFileMessageBody) message.body);
                        if (refused != null) {
                            fail(message, EMError.GENERAL_ERROR, refused);
                            return;
                        }
                    }
                    JSONObject reply = EMTransport.send(message.toJson());
                    if (reply.optInt("code", 0) != 1) {
                        fail(message, EMError.GENERAL_ERROR, reply.optString("msg", "refused"));
                        return;
                    }
                    if (media) {
                        progress(message, 100);
                    }
                    message.status = EMMessage.Status.SUCCESS;
                    EMCallBack callback = message.statusCallback;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } catch (Exception e) {
                    fail(message, EMError.SERVER_NOT_REACHABLE, String.valueOf(e));
                }
            }
        });
    }

    /**
     * Uploads a media body's local file (and a video's local thumbnail) to the server and keeps the urls and
     * secret it answers, as the receiving side reads them: remote url, thumbnail url (an image's own url),
     * secret. A body whose local file is gone keeps the remote url it has, if any. Returns why it failed, or null.
     */
    private static String uploadFiles(EMFileMessageBody body) throws Exception {
        File file = new File(body.localUrl);
        if (body.localUrl.length() > 0 && file.isFile()) {
            JSONObject reply = EMTransport.upload(readFile(file));
            if (reply.optInt("code", 0) != 1 || reply.optString("data", "").length() == 0) {
                return reply.optString("msg", "upload refused");
            }
            body.remoteUrl = reply.optString("data", "");
            body.secret = reply.optString("secret", "");
            if (body instanceof EMImageMessageBody) {
                ((EMImageMessageBody) body).thumbnailUrl = body.remoteUrl;
            }
        } else if (body.remoteUrl.length() == 0) {
            return "file not found: " + body.localUrl;
        }
        if (body instanceof EMVideoMessageBody) {
            EMVideoMessageBody video = (EMVideoMessageBody) body;
            File thumb = new File(video.localThumb);
            if (video.localThumb.length() > 0 && thumb.isFile()) {
                JSONObject reply = EMTransport.upload(readFile(thumb));
                if (reply.optInt("code", 0) != 1) {
                    return reply.optString("msg", "upload refused");
                }
                video.thumbnailUrl = reply.optString("data", "");
            }
        }
        return null;
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void progress(EMMessage message, int percent) {
        EMCallBack callback = message.statusCallback;
        if (callback != null) {
            callback.onProgress(percent, "");
        }
    }

    private static void fail(EMMessage message, int code, String error) {
        message.status = EMMessage.Status.FAIL;
        EMCallBack callback = message.statusCallback;
        if (callback != null) {
            callback.onError(code, error);
        }
    }

    // ---- used by EMClient ----

    /** Drops every account's conversations (EMClient.init for another install). */
    synchronized void forgetAll() {
        accounts.clear();
    }

    /** After login: as after a fresh start, each conversation has only its latest message in memory. */
    void onLogin(String user) {
        Account account = account(user);
        synchronized (account) {
            for (EMConversation c : account.conversations.values()) {
                c.resetWindow();
            }
        }
    }

    /** Messages polled for user (the wire form of com.hyphenate.EMTransport). */
    void onPolled(String user, JSONArray data) {
        if (!user.equals(client.getCurrentUser()) || data.length() == 0) {
            return;
        }
        Account account = account(user);
        List<EMMessage> received = new ArrayList<EMMessage>();
        List<EMMessage> commands = new ArrayList<EMMessage>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject o = data.optJSONObject(i);
            EMMessage m = o == null ? null : EMMessage.fromJson(o, EMMessage.Direct.RECEIVE);
            if (m == null || m.from == null || m.from.length() == 0) {
                continue;
            }
            if (m.type == EMMessage.Type.CMD) {
                commands.add(m);
            } else if (conversation(account, m.from, true).add(m)) {
                received.add(m);
            }
        }
        for (EMMessageListener l : listeners) {
            if (!received.isEmpty()) {
                l.onMessageReceived(new ArrayList<EMMessage>(received));
            }
            if (!commands.isEmpty()) {
                l.onCmdMessageReceived(new ArrayList<EMMessage>(commands));
            }
        }
    }

    private Account current() {
        String user = client.getCurrentUser();
        return user == null ? null : account(user);
    }

    private synchronized Account account(String user) {
        Account account = accounts.get(user);
        if (account == null) {
            account = new Account();
            accounts.put(user, account);
        }
        return account;
    }

    private static EMConversation conversation(Account account, String id, boolean create) {
        synchronized (account) {
            EMConversation c = account.conversations.get(id);
            if (c == null && create) {
                c = new EMConversation(id);
                List<EMMessage> kept = account.kept.remove(id);
                if (kept != null) {
                    c.restore(kept);
                }
                account.conversations.put(id, c);
            }
            return c;
        }
    }
}
