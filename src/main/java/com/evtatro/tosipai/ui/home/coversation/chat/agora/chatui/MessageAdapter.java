/*
 * Adapts a capped list of ChatMessage entries to one-line TextViews for the chat ListView.
 * addMessage trims, appends and notifies the list; getView builds a row, and renderMessage writes
 * a coloured sender label, a colon and the coloured text.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.agora.chatui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtatro.tosipai.R;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
    private Context context;

    int selfColor = 0;
    int peerColor = 0;
    int accentColor = 0;
    int highlightColor = 0;
    private ArrayList<ChatMessage> messages = new ArrayList<>();

    /**
     * Colours are resolved once here, so renderMessage does no resource lookups per row.
     */
    public MessageAdapter(Context context) {
        this.context = context;
        Resources res = context.getResources();

        selfColor = res.getColor(R.color.theme_purple);
        peerColor = res.getColor(R.color.agora_blue);
        accentColor = Color.parseColor("#ff8a65");
        highlightColor=  res.getColor(R.color.yellow_money);

    }

    public void addMessage(ChatMessage cm) {
        // Keeps at most 90 entries: at 90 the 30 oldest are dropped before the append, so 90
        // becomes 60 and then 61.
        if (messages.size() >= 90) {
            for(int i=0;i<30;i++){
                messages.remove(0);
            }
        }
        messages.add(cm);
        notifyDataSetChanged();

    }

    public int getLastPosition() {
        return messages.isEmpty() ? 0 : messages.size() - 1;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // ChatMessage does not override hashCode, so the id is the object's identity hash, not
        // anything derived from its fields.
        return messages.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; every call creates and styles a new TextView.
        TextView tv = new TextView(context);
        tv.setTextSize(14);
        tv.setPadding(0,4,0,4);
        ChatMessage cm = (ChatMessage) getItem(position);
        renderMessage(tv, cm);
        return tv;
    }

    /**
     * sender and msg must be non-null; a received line whose sender equals the fixed literal label
     * gets highlightColor instead of peerColor, and sent lines always use selfColor.
     */
    public void renderMessage(TextView tv, ChatMessage cm) {
        tv.setText("");
        SpannableString senderSS = new SpannableString(cm.sender);
        if (cm.direction == ChatMessage.Direction.RECEIVE){
           if(cm.sender.equals("系统消息")){
            senderSS.setSpan(new ForegroundColorSpan(highlightColor), 0, senderSS.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
           }else{
            senderSS.setSpan(new ForegroundColorSpan(peerColor), 0, senderSS.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);}

        } else {
            senderSS.setSpan(new ForegroundColorSpan(selfColor), 0, senderSS.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tv.append(senderSS);
        tv.append(":");

        SpannableString msgSS = new SpannableString(cm.msg);
        // Highlighted text uses highlightColor; everything else is drawn in opaque white.
        if (cm.highlighted) {
            msgSS.setSpan(new ForegroundColorSpan(highlightColor), 0, msgSS.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }else{
            msgSS.setSpan(new ForegroundColorSpan(0xffffffff), 0, msgSS.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tv.append(msgSS);
    }
}
