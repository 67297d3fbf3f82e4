/*
 * Pairs a username with a chat message; the one-argument constructor leaves the message null, so
 * readers must handle a missing message.
 */
package com.evtatro.tosipai.ui.util.event;

import com.hyphenate.chat.EMMessage;

public class MessageWrapper {

    public String username;

    public EMMessage message;

    public MessageWrapper(String username) {
        this.username = username;
    }

    public MessageWrapper(String username, EMMessage message) {
        this.username = username;
        this.message = message;
    }
}
