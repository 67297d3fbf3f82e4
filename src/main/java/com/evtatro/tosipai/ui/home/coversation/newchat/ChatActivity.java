/*
 * An activity that only forwards onCreate to BaseActivity and sets up nothing of its own.
 */
package com.evtatro.tosipai.ui.home.coversation.newchat;

import android.os.Bundle;

import com.evtatro.tosipai.ui.base.BaseActivity;

public class ChatActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
