/*
 * Feeds the video chat's message list: each post or send method builds a ChatMessage and hands it
 * to a Handler, whose callback appends it to a MessageAdapter and scrolls the list to its end. The
 * Handler belongs to the Looper of the thread that runs the constructor, so list updates happen
 * there even when sendTextMessage's network callback fires on another thread. Outgoing text goes
 * through the Hyphenate chat client to toid and only reaches the list after the send succeeds.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.agora.chatui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class ChatPresenter  implements Handler.Callback{
    private Context context;
    private VideoTxtChatLayout chatLayout;
    private String toid;
    private String fromid;
    private Handler handler = null;
    private MessageAdapter adapter = null;
    EMConversation conversation;

    public static final int MSG_SEND = 0x2;
    public static final int MSG_RECEIVE = 0x3;

    /**
     * Must run on a thread that has a Looper, because the no-looper Handler constructor binds to
     * the current one; the conversation is looked up by toid once, here.
     */
    public ChatPresenter(Context context, VideoTxtChatLayout layout ,String fromid,String toid) {
        this.context = context;
        this.chatLayout = layout;
        this.fromid=fromid;
        this.toid=toid;
        conversation = EMClient.getInstance().chatManager().getConversation(toid);
        handler = new Handler(this);
        initAdapter();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Both kinds take the same path; only the direction stored in the ChatMessage decides how
        // MessageAdapter colours it.
        if (message.what == MSG_SEND) {
            ChatMessage cm = (ChatMessage) message.obj;
            adapter.addMessage(cm);
            scrollToBottom();
        } else if (message.what == MSG_RECEIVE) {
            ChatMessage cm = (ChatMessage) message.obj;
            adapter.addMessage(cm);
            scrollToBottom();
        }
        return false;
    }

    /**
     * Runs from the constructor, so the layout's ListView must already exist when the presenter is
     * built.
     */
    public void initAdapter(){
        adapter = new MessageAdapter(context);
        chatLayout.getLvVideoChatMessage().setAdapter(adapter);
    }



    public void showInput(){
        chatLayout.showInput();
    }

    /**
     * getLastPosition gives 0 for an empty list, so this can be called before any message arrives.
     */
    public void scrollToBottom() {
        if (chatLayout != null)
            chatLayout.getLvVideoChatMessage().setSelection(adapter.getLastPosition());
    }


    /**
     * 发送消息到界面
     * @param text
     */
    public void postSentMessage(String from, String text) {
        // Only updates the list and sends nothing over the network; the line is highlighted,
        // unlike the one sendTextMessage shows.
        ChatMessage cm = new ChatMessage();
        cm.direction = ChatMessage.Direction.SEND;
        cm.msg = text;
        cm.highlighted = true;
        cm.sender = from;
        Message mm = handler.obtainMessage();
        mm.what = MSG_SEND;
        mm.obj = cm;
        handler.sendMessage(mm);

    }

    public void sendTextMessage(String from,final String msg){
       // The list line uses a fixed literal sender label rather than the from argument, and is
       // shown only from onSuccess.
       final ChatMessage send = new ChatMessage();
        send.direction = ChatMessage.Direction.SEND;
        send.msg = msg;
        send.sender = "我";
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setTo(toid);
        EMTextMessageBody txtBody = new EMTextMessageBody(msg);
        message.addBody(txtBody);
        message.setAttribute("type", "video_chat_rc");
        message.setAttribute("action", "video_message");
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // The sent message is removed from the local conversation by its id, then the
                // prepared line is posted so the list update runs on the Handler's thread.
                conversation.removeMessage(message.getMsgId());
                Message mm = handler.obtainMessage();
                mm.what = MSG_SEND;
                mm.obj = send;
                handler.sendMessage(mm);
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    public void postReceivedMessage(String from, String text) {
        ChatMessage cm = new ChatMessage();
        cm.direction = ChatMessage.Direction.RECEIVE;
        cm.msg = text;
        cm.sender =from;
        cm.highlighted = true;
        Message mm = handler.obtainMessage();
        mm.what = MSG_RECEIVE;
        mm.obj = cm;
        handler.sendMessage(mm);

    }

    /**
     * Arguments come text first, then sender, the reverse of postReceivedMessage, and the line is
     * not highlighted, so its text renders white.
     */
    public void postReceivedText(String text,String from) {
        ChatMessage cm = new ChatMessage();
        cm.direction = ChatMessage.Direction.RECEIVE;
        cm.msg = text;
        cm.sender = from;
        cm.highlighted = false;
        Message mm = handler.obtainMessage();
        mm.what = MSG_RECEIVE;
        mm.obj = cm;
        handler.sendMessage(mm);
    }
}
