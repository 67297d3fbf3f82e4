package com.evtatro.tosipai.ui.home.coversation.chat.agora;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.evtatro.tosipai.ui.home.coversation.chat.ReceivedMessageListener;
import com.evtatro.tosipai.ui.util.event.MessageWrapper;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Hands each chat message the chat SDK receives to the call screen: posts a MessageWrapper on
 * EventBus with the message id in username (BaseReciverMsgAct looks the message up by it) and the
 * message itself. Installed once, by the first call screen, for the life of the process.
 */
public class VideoChatMessageRelay extends ReceivedMessageListener {
    private static VideoChatMessageRelay instance;

    public static synchronized void install() {
        if (instance == null) {
            instance = new VideoChatMessageRelay();
            EMClient.getInstance().chatManager().addMessageListener(instance);
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            EventBus.getDefault().post(new MessageWrapper(message.getMsgId(), message));
        }
    }
}
