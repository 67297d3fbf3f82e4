package com.evtatro.tosipai.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.DateUtils;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.chat.ConvPostInfo;
import com.evtatro.tosipai.ui.home.coversation.b.MessageUtils;
import com.evtatro.tosipai.ui.util.transform.CircleTransform;
import com.evtatro.tosipai.util.UrlConfig;

import java.util.ArrayList;
import java.util.Date;

/**
 * 会话列表的行：头像、昵称、最后一条消息摘要和时间、未读数、置顶标记。
 * 列表就是调用方传入的那个 ArrayList，调用方改动后 notifyDataSetChanged 即可。
 * 消息摘要和未读数每次绑定时从聊天 SDK 的会话读取。
 */
public class ChatHistoryAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<ConvPostInfo> conversations;
    private final LayoutInflater inflater;
    private final CircleTransform circleTransform;

    public ChatHistoryAdapter(Activity activity, ArrayList<ConvPostInfo> conversations) {
        this.activity = activity;
        this.conversations = conversations;
        this.inflater = LayoutInflater.from(activity);
        this.circleTransform = new CircleTransform(activity);
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public ConvPostInfo getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chat_history, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_chat_history_avatar);
            holder.nick = (TextView) convertView.findViewById(R.id.tv_chat_history_nick);
            holder.digest = (TextView) convertView.findViewById(R.id.tv_chat_history_digest);
            holder.time = (TextView) convertView.findViewById(R.id.tv_chat_history_time);
            holder.unread = (TextView) convertView.findViewById(R.id.tv_chat_history_unread);
            holder.top = (TextView) convertView.findViewById(R.id.tv_chat_history_top);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bind(holder, getItem(position));
        convertView.setBackgroundColor(getItem(position).user_in_top > 0
                ? activity.getResources().getColor(R.color.chat_history_top_bg) : 0);
        return convertView;
    }

    private void bind(ViewHolder holder, ConvPostInfo info) {
        boolean system = UrlConfig.isSystemAccount(info.chatname);
        if (system) {
            holder.nick.setText(R.string.chat_history_system);
            holder.avatar.setImageResource(R.drawable.ic_chat_sys_logo);
        } else {
            holder.nick.setText(TextUtils.isEmpty(info.chat_user_nick) ? info.chatname : info.chat_user_nick);
            if (TextUtils.isEmpty(info.image_url)) {
                holder.avatar.setImageResource(R.drawable.default_round_avatar);
            } else if (!activity.isFinishing()) {
                Glide.with(activity).load(UrlConfig.getFullUrl(info.image_url)).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(circleTransform).into(holder.avatar);
            }
        }
        holder.top.setVisibility(info.user_in_top > 0 ? View.VISIBLE : View.GONE);

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(info.chatname);
        EMMessage last = conversation == null ? null : conversation.getLastMessage();
        holder.digest.setText(last == null ? "" : MessageUtils.getDigest(last));
        long time = last != null ? last.getMsgTime() : info.starttime * 1000L;
        holder.time.setText(time > 0 ? DateUtils.getTimestampString(new Date(time)) : "");
        int unread = conversation == null ? 0 : conversation.getUnreadMsgCount();
        if (unread > 0) {
            holder.unread.setVisibility(View.VISIBLE);
            holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        } else {
            holder.unread.setVisibility(View.GONE);
        }
    }

    static class ViewHolder {
        ImageView avatar;
        TextView nick;
        TextView digest;
        TextView time;
        TextView unread;
        TextView top;
    }
}
