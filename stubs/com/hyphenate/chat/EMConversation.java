// Stand-in for the Hyphenate (Easemob) chat SDK's EMConversation (not served by the registry): the one-to-one
// conversation with one peer of the logged-in account. It keeps every message (the "DB") and a window of
// them in memory: after login the window holds the latest message, loadMoreMsgFromDB widens it page by page,
// and messages sent or received meanwhile join it; getAllMessages returns the window, getAllMsgCount counts all.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String id;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int windowStart = 0;

    EMConversation(String id) {
        this.id = id;
    }

    public String conversationId() {
        return id;
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages.subList(windowStart, messages.size()));
    }

    /**
     * Loads up to pageSize stored messages older than startMsgId (all of the newest ones when startMsgId is
     * null or unknown) into memory and returns them, oldest first.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = indexOf(startMsgId);
        if (end < 0) {
            end = messages.size();
        }
        int start = Math.max(0, end - Math.max(0, pageSize));
        if (start < windowStart) {
            windowStart = start;
        }
        return new ArrayList<EMMessage>(messages.subList(start, end));
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : messages) {
            m.unread = false;
        }
    }

    public synchronized int getUnreadMsgCount() {
        int n = 0;
        for (EMMessage m : messages) {
            if (m.unread) {
                n++;
            }
        }
        return n;
    }

    public synchronized void removeMessage(String msgId) {
        int i = indexOf(msgId);
        if (i >= 0) {
            messages.remove(i);
            if (i < windowStart) {
                windowStart--;
            }
        }
    }

    // ---- used by EMChatManager ----

    synchronized boolean add(EMMessage message) {
        if (indexOf(message.msgId) >= 0) {
            return false;
        }
        // Appended in the order sent or received; a message is in memory as soon as it is added.
        messages.add(message);
        return true;
    }

    synchronized EMMessage find(String msgId) {
        int i = indexOf(msgId);
        return i < 0 ? null : messages.get(i);
    }

    synchronized boolean replace(EMMessage message) {
        int i = indexOf(message.msgId);
        if (i < 0) {
            return false;
        }
        messages.set(i, message);
        return true;
    }

    synchronized List<EMMessage> takeAll() {
        return new ArrayList<EMMessage>(messages);
    }

    /** Brings back the stored messages of a conversation deleted without its messages (not in memory). */
    synchronized void restore(List<EMMessage> stored) {
        for (EMMessage m : stored) {
            add(m);
        }
        windowStart = messages.size();
    }

    /** As after a fresh start: only the latest message in memory. */
    synchronized void resetWindow() {
        windowStart = Math.max(0, messages.size() - 1);
    }

    private int indexOf(String msgId) {
        if (msgId == null) {
            return -1;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (msgId.equals(messages.get(i).msgId)) {
                return i;
            }
        }
        return -1;
    }
}
