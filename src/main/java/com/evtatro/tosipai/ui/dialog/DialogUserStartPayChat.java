package com.evtatro.tosipai.ui.dialog;

/**
 * The pay-chat confirmation: only its listener, which UserinfoActivityNew implements; nothing in
 * the app opens the dialog itself.
 */
public class DialogUserStartPayChat {

    public interface PayChatListener {
        void onPayConfirmed();
    }
}
