/*
 * Shows the conversation with one peer as plain text rows and sends typed text to that peer. It is
 * the fragment form of the chat screen. onViewCreated shows or hides the voice and emoji buttons
 * according to the subclass, wires the input to the send button, registers a listener for received
 * messages, calls onInitLayout and loads the first rows. reloadMessages rebuilds the rows from the
 * SDK conversation, marks everything read and scrolls to the end. It runs after each send and
 * whenever a message from the peer arrives. onDestroyView removes the listener and nulls the
 * adapter, so later reloads do nothing.
 */
package com.evtatro.tosipai.ui.home.coversation.newchat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.home.coversation.b.MessageUtils;
import com.evtatro.tosipai.ui.home.coversation.chat.ReceivedMessageListener;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面的 Fragment 版本（参数 chat_name = 对方 id），控件与 activity_base_send_message 相同。
 * 列表逐行显示与对方的消息（我/Ta + 摘要），输入框发送文字消息；收到对方的消息时刷新。
 * 子类决定是否提供语音、表情（不提供时隐藏对应按钮），并在 onInitLayout 里补充自己的界面。
 */
public abstract class BaseChatFragment extends Fragment {

    /**
     * These views are read in onViewCreated and reloadMessages, so they must be set once the
     * layout is bound in onCreateView.
     */
    TextView tvHaveunread;
    TextView titleview;
    Toolbar toolbar;
    AppBarLayout appBar;
    ImageView errorImg;
    LinearLayout llEmptyOther;
    TextView errorTitle;
    ListView baselistview;
    View outsideTouchview;
    ImageView ivSendvoice;
    EmojiconEditText edEmojin;
    ImageView ivEmojin;
    RelativeLayout inputView;
    TextView tvPressRecoder;
    ImageView ivAdd;
    TextView tvSend;
    LinearLayout chatLayout;
    View line;
    ImageView ivChatMVoice;
    ImageView ivChatMEmojin;
    ImageView ivChatMImage;
    ImageView ivChatMCamera;
    ImageView ivChatMVideo;
    ImageView ivChatMGame;
    ImageView ivChatMFlower;
    ImageView ivChatMVideoCall;
    ImageView ivChatMDingzhi;
    LinearLayout llChatBottomButtons;
    FrameLayout framsEmojin;

    protected String chatName;
    private Unbinder unbinder;
    private ArrayAdapter<String> messageAdapter;
    /**
     * Backing list of the ArrayAdapter; it is cleared and refilled on each reload.
     */
    private final List<String> rows = new ArrayList<String>();

    /**
     * Called after the listener is registered and before the first reloadMessages.
     */
    protected abstract void onInitLayout();

    protected abstract boolean isVoiceEnabled();

    protected abstract boolean isEmojiEnabled();

    private final EMMessageListener messageListener = new ReceivedMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // Only messages whose sender is the peer count, and a detached fragment is
                // skipped.
                if (chatName != null && chatName.equals(message.getFrom()) && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            reloadMessages();
                        }
                    });
                    // One reload rebuilds the whole conversation, so the rest of the batch is not
                    // checked.
                    return;
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments chatName stays null: the title is empty, sendText does nothing and the
        // list shows the empty prompt.
        chatName = getArguments() == null ? null : getArguments().getString("chat_name");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_chat_layout, container, false);
        // Kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleview.setText(chatName == null ? "" : chatName);
        // Each flag controls both its input-bar button and its menu button.
        ivSendvoice.setVisibility(isVoiceEnabled() ? View.VISIBLE : View.GONE);
        ivChatMVoice.setVisibility(isVoiceEnabled() ? View.VISIBLE : View.GONE);
        ivEmojin.setVisibility(isEmojiEnabled() ? View.VISIBLE : View.GONE);
        ivChatMEmojin.setVisibility(isEmojiEnabled() ? View.VISIBLE : View.GONE);
        // The emoji panel always starts closed.
        framsEmojin.setVisibility(View.GONE);
        // The adapter wraps rows directly, so clearing and adding to rows followed by
        // notifyDataSetChanged updates the list.
        messageAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
        baselistview.setAdapter(messageAdapter);
        // Send starts disabled. Typing "a" enables it, and clearing the field disables it again.
        tvSend.setEnabled(false);
        edEmojin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvSend.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(edEmojin.getText().toString());
            }
        });
        // Registered here and removed in onDestroyView, matching the lifetime of the views it
        // refreshes.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        onInitLayout();
        reloadMessages();
    }

    /** 发送文字消息（空文字不发送），发送后清空输入框并刷新 */
    protected void sendText(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(chatName)) {
            return;
        }
        // A text message addressed to the peer id.
        EMMessage message = EMMessage.createTxtSendMessage(text, chatName);
        EMClient.getInstance().chatManager().sendMessage(message);
        // Clearing the field triggers onTextChanged with length 0, which disables send again.
        edEmojin.setText("");
        reloadMessages();
    }

    /** 从聊天 SDK 的会话重新读取消息并标记已读；没有消息时显示空提示 */
    public void reloadMessages() {
        // messageAdapter is null before onViewCreated and after onDestroyView; any call made then
        // returns here.
        if (baselistview == null || messageAdapter == null) {
            return;
        }
        rows.clear();
        EMConversation conversation = chatName == null ? null : EMClient.getInstance().chatManager().getConversation(chatName);
        if (conversation != null) {
            // Opening or refreshing the screen marks everything read.
            conversation.markAllMessagesAsRead();
            for (EMMessage message : conversation.getAllMessages()) {
                // Each message becomes one row: sent ones start with "我", received ones with "Ta",
                // followed by MessageUtils' digest.
                String who = message.direct() == EMMessage.Direct.SEND ? "我" : "Ta";
                rows.add(who + ": " + MessageUtils.getDigest(message));
            }
        }
        messageAdapter.notifyDataSetChanged();
        if (rows.isEmpty()) {
            llEmptyOther.setVisibility(View.VISIBLE);
            errorTitle.setText("还没有聊天消息");
        } else {
            llEmptyOther.setVisibility(View.GONE);
            // Scrolls to the newest row; with 5 rows it selects index 4.
            baselistview.setSelection(rows.size() - 1);
        }
    }

    @Override
    public void onDestroyView() {
        // The listener goes first. messageAdapter is nulled last, so a reload still queued on the
        // UI thread stops at its guard.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        messageAdapter = null;
    }
}
