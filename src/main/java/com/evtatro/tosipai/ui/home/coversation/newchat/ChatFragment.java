/*
 * A concrete chat fragment that turns off voice and emoji input and adds no layout setup. Its
 * view-creation and message-reload hooks only call the base class.
 */
package com.evtatro.tosipai.ui.home.coversation.newchat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public class ChatFragment extends BaseChatFragment {

    @Override
    protected void onInitLayout() {

    }

    @Override
    protected boolean isVoiceEnabled() {
        // Returning false turns voice input off for this chat screen, whatever the base class does
        // with the flag.
        return false;
    }

    @Override
    protected boolean isEmojiEnabled() {
        return false;
    }

    /**
     * The aim id is stored under the "chat_name" key, so whatever reads it from the arguments must
     * use the same key.
     */
    public static BaseChatFragment newInstance(String aimId) {
        Bundle args = new Bundle();
        BaseChatFragment fragment = new ChatFragment();
        args.putString("chat_name", aimId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void reloadMessages() {
        super.reloadMessages();
    }
}
