/*
 * Inflates the chat panel: a message ListView plus a send bar with a text field, both hidden at
 * first. Every constructor runs init, which finds the child views and wires two clicks: the send
 * button forwards the field and its text to the ChatListener, and tapping the surrounding root
 * hides the input and reports that to the listener. showInput and hideInput toggle the bar, and
 * isInputShowing reads the bar's visibility.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.agora.chatui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtatro.tosipai.R;

public class VideoTxtChatLayout extends RelativeLayout {
    private ListView messageList;
    private TextView tvSend;
    private EditText editText;
    private LinearLayout sendLayout;
    private RelativeLayout sendRoot;
    private  ChatListener chatListener;

    public VideoTxtChatLayout(Context context) {
        super(context);
        init(context);
    }

    public VideoTxtChatLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoTxtChatLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every id below must exist in the inflated layout, since the results are used without null
     * checks.
     */
    public void init(Context context) {
        inflate(context, R.layout.video_chat_txt_layout, this);
        sendLayout = (LinearLayout) findViewById(R.id.ll_send_layout);
        messageList = (ListView) findViewById(R.id.lv_video_chat_message);
        tvSend = (TextView) findViewById(R.id.tv_send);
        editText = (EditText) findViewById(R.id.ed_txt);
        editText.setVisibility(INVISIBLE);
        sendLayout.setVisibility(INVISIBLE);

        tvSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getListener()!=null){
                    // The listener gets the EditText and its current text; this code does not
                    // clear the field after sending.
                    getListener().onSend(editText,editText.getText().toString());
                }
            }
        });
        sendRoot = (RelativeLayout) findViewById(R.id.ll_send_root);
        sendRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInput();
            }
        });
    }


    public void showInput(){
        sendLayout.setVisibility(VISIBLE);
        editText.setVisibility(VISIBLE);
        editText.setFocusable(true);
        editText.requestFocus();
    }

    /**
     * Only the send bar's visibility changes here; the EditText keeps whatever visibility
     * showInput gave it, and the listener is always passed true.
     */
    public void hideInput(){
            editText.clearFocus();
            sendLayout.setVisibility(INVISIBLE);


            if(getListener()!=null){
                getListener().onInputHidden(true);
            }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Reflects the send bar alone, not the EditText.
     */
    public boolean isInputShowing(){
        return  sendLayout.getVisibility() == VISIBLE;
    }

    public ListView getLvVideoChatMessage() {
        return messageList;
    }

    public TextView getTvSend() {
        return tvSend;
    }

    public EditText getEditText() {
        return editText;
    }

    public ChatListener getListener() {
        return chatListener;
    }

    public void setListener(ChatListener listener) {
        chatListener = listener;
    }

    public interface ChatListener{
         void onSend(EditText editText,String text);

         void onInputHidden( boolean hidden);
    };
}
