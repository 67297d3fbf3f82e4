/*
 * A callback contract for receiving a chat message, an integer status change and an integer
 * percentage.
 */
package com.evtatro.tosipai.ui.util.listener;

import com.hyphenate.chat.EMMessage;

public interface MessageListener {

    void onMessage(EMMessage message);

    void onStatusChanged(int status);

    void onProgress(int percent);
}
