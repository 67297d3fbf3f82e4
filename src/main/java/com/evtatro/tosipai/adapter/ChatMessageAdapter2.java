/*
 * Binds chat rows for one conversation: bindMessageView fills each view holder by row type from
 * message bodies and attributes. For outgoing messages it then shows the send status and starts
 * sending any message still in the created state. Reloads and scrolls are posted as handler
 * messages on the thread that built the adapter, and handleMessage runs them in order. A reload
 * queued by refreshAndScrollToEnd or refreshAndScrollTo therefore runs before the scroll queued
 * with it. The long-click listener deletes or copies a message and reloads the rows, and the
 * forward listener looks up a sent video by id before asking the activity to open its forward
 * dialog.
 */
package com.evtatro.tosipai.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.common.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.ui.home.coversation.chat.BaseSendMessageActivity;
import com.evtatro.tosipai.ui.home.coversation.chat.VoicePlayClickListener;

/**
 * Acts as its own Handler.Callback, so list reloads and scrolls are queued rather than run inline.
 */
public class ChatMessageAdapter2 extends ChatMessageAdapter implements Handler.Callback {

    /**
     * Static, so every instance shares it; each constructor overwrites it with 180 dp in pixels,
     * and setBubbleWidth caps voice bubbles at this value.
     */
    public static int maxBubbleWidth = 0;
    /**
     * Two dp in pixels; a voice bubble widens by one unit per unit of voice length.
     */
    private int widthUnit = 0;
    /**
     * Created without a Looper argument, so it delivers to the looper of the thread that
     * constructs the adapter.
     */
    private Handler handler = new Handler(this);

    /**
     * Read once at construction, so a later config change is not seen by this adapter;
     * bindMessageView shows the forward button only when it is 1.
     */
    private int is_rebbag_mass;


    public ChatMessageAdapter2(Context context, String username) {
        super(context, username);
        widthUnit = DensityUtil.dip2px(context, 2.0F);
        maxBubbleWidth = DensityUtil.dip2px(context, 180.0F);
        multiSelect = UserSessionStore.getInstance().isMale();
        // 高级转发控制    1 表示开启  0 表示关闭
        is_rebbag_mass = AppSettingsStore.getInstance().getSelfConfig().is_rebbag_mass;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Code 240 reloads, 241 scrolls to the end and 242 scrolls to arg1; returning false also
        // lets the Handler's own handleMessage run, which is a no-op for a plain Handler.
        switch (msg.what) {
            case 242:
                // 跳转到指定位置
                int pos = msg.arg1;
                // Scrolling needs the hosting activity's ListView; with any other context the
                // message is dropped.
                if (context instanceof BaseSendMessageActivity) {
                    ((BaseSendMessageActivity) context).getListView().setSelection(pos);
                }
                break;
            case 241:
                // 跳转到底部
                if (context instanceof BaseSendMessageActivity) {
                    ListView lv = ((BaseSendMessageActivity) context).getListView();
                    // Guards the empty list, where the last index would be -1.
                    if(messages.size() > 0){
                        lv.setSelection(messages.size() - 1);
                    }
                }
                break;
            case 240:
                // 刷新列表
                reloadMessages();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 刷新列表
     */
    public void refresh() {
        // Coalesces bursts of refresh() calls: while a reload is already queued, no second one is
        // added.
        if (!handler.hasMessages(240)) {
            Message msg = handler.obtainMessage(240);
            handler.sendMessage(msg);
        }
    }

    /**
     * 刷新并跳转到底部
     */
    public void refreshAndScrollToEnd() {
        // Unlike refresh(), this always queues a reload; messages run in FIFO order, so the scroll
        // targets the last row of the reloaded list.
        handler.sendMessage(handler.obtainMessage(240));
        handler.sendMessage(handler.obtainMessage(241));
    }

    public void refreshAndScrollTo(int position) {
        handler.sendMessage(handler.obtainMessage(240));
        // The target position travels in arg1 and is applied after the reload queued just before
        // it.
        Message msg = handler.obtainMessage(242);
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    public void reloadMessages() {
        // The conversation is fetched lazily by username; if the client still returns null, the
        // current rows stay as they are.
        if (conversation == null) {
            conversation = EMClient.getInstance().chatManager().getConversation(username);
        }
        if (conversation != null) {
            // Replaces the whole row list with the conversation's getAllMessages() result before
            // notifying the list.
            messages.clear();
            messages.addAll(conversation.getAllMessages());
            notifyDataSetChanged();
        }


    }

    /**
     * @param video_ratio 视频显示比例，0是4:3，1是1:1，2是16:9
     */
    public LinearLayout.LayoutParams getVideoLayoutParams(int video_ratio){
        int videoHeight = 0;
        // Width is always maxSize and height is derived from it, with integer math that multiplies
        // before dividing. With maxSize 300, ratio 0 gives 400, ratio 1 gives 300 and ratio 2
        // gives 4800/9 = 533; any other value leaves the height at 0.
        switch (video_ratio){
            case 0:
                videoHeight = maxSize * 4 /3;
                break;
            case 1:
                videoHeight = maxSize;
                break;
            case 2:
                videoHeight = maxSize * 16 /9;
                break;
        }
        return new LinearLayout.LayoutParams(maxSize,videoHeight);
    }

    @Override
    public void bindMessageView(ChatViewHolder holder, EMMessage message, int pos) {
        // New listeners are built on every bind, so each one carries the message now shown in this
        // recycled row.
        MessageActionListener actionListener = new MessageActionListener(message, holder);
        MessageLongClickListener longClickListener = new MessageLongClickListener(message);
        // pos is compared against the TYPE_ constants, so it carries the row's view type rather
        // than a list position.
        if (pos == TYPE_IN_TEXT || pos == TYPE_OUT_TEXT) {
            EMTextMessageBody body = (EMTextMessageBody) message.getBody();
            holder.contentText.setText(body.getMessage());
            if (holder.contentLayout != null) {
                // Only text rows get the long-press menu; the null check covers layouts without a
                // content container.
                holder.contentLayout.setOnLongClickListener(longClickListener);
            }

        } else if (pos == TYPE_IN_VOICE || pos == TYPE_OUT_VOICE) {
            this.bindVoiceMessage(message, holder);
        } else if (pos == TYPE_IN_BURN_IMAGE || pos == TYPE_OUT_BURN_IMAGE) {
            // A missing source attribute counts as camera; any other value shows the album label.
            String source = message.getStringAttribute("source",
                    "camera");
            if(source.equals("camera")){
                holder.sourceText.setText("来自摄像头");
                holder.sourceText.setTextColor(Color.parseColor("#e91e63"));
            }else{
                holder.sourceText.setText("来自于相册");
                holder.sourceText.setTextColor(Color.parseColor("#375BF1"));
            }
            EMImageMessageBody body = (EMImageMessageBody) message.getBody();


            loadMessageImage(holder.contentImage, body.getLocalUrl(),
                    body.getThumbnailUrl(), message.direct(), false);
            holder.clickView.setOnClickListener(actionListener);

        } else if (pos == TYPE_IN_REDPACKAGE || pos == TYPE_OUT_REDPACKAGE) {
            String redpackDesc = message.getStringAttribute("dsc", "");
            String sendRedpackMoney = message.getStringAttribute("money","");

            // The money attribute is a decimal string turned into a flower count by multiplying by
            // 100 and truncating: "0.5" gives 50 and "1.25" gives 125. An empty value shows the
            // bare title.
            if(TextUtils.isEmpty(sendRedpackMoney)){
                holder.redPackageMoney.setText("拍视频");
            }else{
                // 金额换算为鲜花数
                int sendFlower = (int) (Float.parseFloat(sendRedpackMoney) * 100.0F);
                holder.redPackageMoney.setText("拍视频 | 鲜花:" + sendFlower + "朵");
            }

            // A missing description falls back to a fixed text.
            if(TextUtils.isEmpty(redpackDesc)){
                holder.subtitleText.setText("我给你派了一个红包,还希望你满足我的一个小心愿");
            }else{
                holder.subtitleText.setText(redpackDesc);
            }
            holder.clickView.setOnClickListener(actionListener);

        } else if (pos == TYPE_IN_CHAT_IMAGE || pos == TYPE_OUT_CHAT_IMAGE) {
            holder.sourceText.setText("来自摄像头");
            holder.sourceText.setTextColor(Color.parseColor("#e91e63"));
            EMImageMessageBody body = (EMImageMessageBody) message.getBody();
            // The unread marker shows only on received images whose isDelivered() is false; sent
            // rows always hide it, so recycled views don't keep it.
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                if (message.isDelivered()) {
                    holder.redNoBackText.setVisibility(View.GONE);
                } else {
                    holder.redNoBackText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.redNoBackText.setVisibility(View.GONE);
            }
            loadMessageImage(holder.contentImage, body.getLocalUrl(),
                    body.getThumbnailUrl(), message.direct(), false);
            holder.clickView.setOnClickListener(actionListener);
        } else if (pos == TYPE_IN_CHAT_VIDEO || pos == TYPE_OUT_CHAT_VIDEO) {

            // Without the attribute the ratio defaults to 1, a square media box.
            int video_ratio = message.getIntAttribute("video_ratio",1);
            LinearLayout.LayoutParams mediaParams = getVideoLayoutParams(video_ratio);
            holder.mediaLayout.setLayoutParams(mediaParams);

            holder.sourceText.setText("来自摄像头");
            holder.sourceText.setTextColor(Color.parseColor("#e91e63"));

            if (message.direct() == EMMessage.Direct.RECEIVE) {
                if (message.isDelivered()) {
                    holder.redNoBackText.setVisibility(View.GONE);
                } else {
                    holder.redNoBackText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.redNoBackText.setVisibility(View.GONE);
            }

            EMVideoMessageBody body = (EMVideoMessageBody) message.getBody();
            this.loadMessageImageDefault(holder.contentImage, body.getLocalThumb(),
                    body.getThumbnailUrl(), message.direct());
            holder.clickView.setOnClickListener(actionListener);
            int rawDuration = body.getDuration();
            // Durations outside 1 to 120 seconds show the unknown-length label, so 0 and 121 both
            // do, while 60 shows as 60 followed by the seconds unit.
            if (rawDuration <= 0 || rawDuration > 120) {
                holder.videoDuration.setText("  未知长度  ");
            } else {
                holder.videoDuration.setText(rawDuration + "秒");
            }
            /*
             * 发出的视频在开启转发（is_rebbag_mass 为 1）时显示转发按钮
             */
            if (holder.repeatVideo == null) {
                // Returning here leaves the method, so the send-status block at the end is not
                // reached for this row.
                return;
            }
            // The forward button appears only on outgoing videos with forwarding enabled;
            // otherwise it is hidden, so recycled rows don't show a stale button.
            boolean isOutVideo = pos == TYPE_OUT_CHAT_VIDEO;
            if (isOutVideo && is_rebbag_mass == 1) {
                holder.repeatVideo.setVisibility(View.VISIBLE);
                // The listener keeps only the id and looks the message up again when tapped.
                holder.repeatVideo.setOnClickListener(new ForwardClickListener(message.getMsgId()));
            } else {
                holder.repeatVideo.setVisibility(View.GONE);
            }

        } else if (pos == TYPE_IN_BURN_VIDEO || pos == TYPE_OUT_BURN_VIDEO) {
            // Same ratio, label, thumbnail and duration handling as chat videos, without the
            // unread marker or forward button.
            int video_ratio = message.getIntAttribute("video_ratio",1);
            LinearLayout.LayoutParams mediaParams = getVideoLayoutParams(video_ratio);
            holder.mediaLayout.setLayoutParams(mediaParams);

            holder.sourceText.setText("来自摄像头");
            holder.sourceText.setTextColor(Color.parseColor("#e91e63"));
            EMVideoMessageBody body = (EMVideoMessageBody) message.getBody();
            this.loadMessageImageDefault(holder.contentImage, body.getLocalThumb(),
                    body.getThumbnailUrl(), message.direct());

            holder.clickView.setOnClickListener(actionListener);
            int rawDuration = body.getDuration();
            if (rawDuration <= 0 || rawDuration > 120) {
                holder.videoDuration.setText("  未知长度  ");
            } else {
                holder.videoDuration.setText(rawDuration + "秒");
            }
        } else if (pos == TYPE_NOTIFICATION) {
            EMTextMessageBody body = (EMTextMessageBody) message.getBody();
            if (body != null) {
                holder.notificationText.setText(body.getMessage());
            }
        } else if (pos == TYPE_IN_REQUEST_REDPACKAGE || pos == TYPE_OUT_REQUEST_REDPACKAGE) {
            holder.clickView.setOnClickListener(actionListener);
        }else if(pos == TYPE_IN_VIDEO_CALL || pos == TYPE_OUT_VIDEO_CALL){
            holder.clickView.setOnClickListener(actionListener);
            EMTextMessageBody body = (EMTextMessageBody) message.getBody();
            holder.subtitleText.setText(body.getMessage());
        }
        else if (pos == TYPE_LABEL) {
            holder.clickView.setOnClickListener(actionListener);
        }else if(pos == TYPE_IN_CUSTOM){
            // Title and description both fall back to the same placeholder text when absent.
            String title = message.getStringAttribute("title", "标题");
            String des = message.getStringAttribute("des", "标题");
            holder.titleText.setText(title);
            holder.subtitleText.setText(des);

            // Both branches set the background and both text colors, so a recycled row never keeps
            // the other styling.
            if(message.getStringAttribute("custom_type","").equals("gameweb")){
                holder.clickView.setBackgroundResource(R.drawable.chat_in_custom_bg);
                holder.titleText.setTextColor(Color.WHITE);
                holder.subtitleText.setTextColor(Color.parseColor("#eeeeee"));
            }else{
                holder.clickView.setBackgroundResource(R.drawable.chat_in_bg);
                holder.titleText.setTextColor(Color.parseColor("#313131"));
                holder.subtitleText.setTextColor(Color.parseColor("#888888"));
            }

            String image = message.getStringAttribute("image", "");
            // Without an image URL the bundled placeholder drawable is shown.
            if(!TextUtils.isEmpty(image)) {
                Glide.with(context).load(image).into(holder.customImage);
            }else{
                holder.customImage.setImageResource(R.drawable.cell_chat_custom);
            }

            holder.clickView.setOnClickListener(actionListener);
        }else if(pos == TYPE_IN_GAME){
            String title = message.getStringAttribute("title", "标题");
            message.getStringAttribute("des", "标题");


            String from_headimg = message.getStringAttribute("from_headimg", "");
            String to_headimg = message.getStringAttribute("to_headimg", "");
            String image = message.getStringAttribute("image", "");

            // Each image is loaded only when its URL is non-empty; the two avatars go through
            // circleTransform.
            if(!TextUtils.isEmpty(image)) {
                Glide.with(context).load(image).into(holder.gameIcon);
            }
            if(!TextUtils.isEmpty(from_headimg)){
                Glide.with(context).load(from_headimg).transform(circleTransform).into(holder.gameFromImage);
            }
            if(!TextUtils.isEmpty(to_headimg)){
                Glide.with(context).load(to_headimg).transform(circleTransform).into(holder.gameToImage);
            }
            holder.gameContent.setText(title);


            holder.clickView.setOnClickListener(actionListener);
        }

        // Status handling applies to every row type that reaches this point, but only to outgoing
        // messages.
        if (message.direct() == EMMessage.Direct.SEND) {
            switch (message.status()) {
                case SUCCESS:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.sendErrorIcon.setVisibility(View.GONE);
                    // Clearing the listener drops any resend handler left by a failed message
                    // previously bound to this recycled view.
                    holder.sendErrorIcon.setOnClickListener(null);
                    break;
                case CREATE:
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.sendErrorIcon.setVisibility(View.GONE);
                    // Binding a freshly created message is what sends it; switching to INPROGRESS
                    // first means later rebinds land in the INPROGRESS case and don't send it
                    // again.
                    message.setStatus(EMMessage.Status.INPROGRESS);
                    EMClient.getInstance().chatManager().sendMessage(message);
                    holder.sendErrorIcon.setOnClickListener(null);
                    break;
                case FAIL:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.sendErrorIcon.setVisibility(View.VISIBLE);
                    // Tapping the error icon hands this message to ResendClickListener.
                    holder.sendErrorIcon.setOnClickListener(new ResendClickListener(message));
                    break;
                case INPROGRESS:
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.sendErrorIcon.setVisibility(View.GONE);
                    holder.sendErrorIcon.setOnClickListener(null);
                    break;
            }
        }
    }

    /**
     * 根据语音的长度，设置气泡的宽度
     */
    public void setBubbleWidth(TextView tv, int length) {
        // Assumes the text view sits in a LinearLayout; a missing params object is replaced by a
        // default of 24 by 19 units.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(widthUnit * 24, widthUnit * 19);
        }
        // Width is 24 units plus one unit per unit of length, capped at maxBubbleWidth. With
        // widthUnit 2 and a max of 180, length 10 gives 68 and any length from 66 up gives 180.
        params.width = widthUnit * 24 + widthUnit * length;
        if (params.width >= maxBubbleWidth) {
            params.width = maxBubbleWidth;
        }
        tv.setLayoutParams(params);
    }

    private void bindVoiceMessage(EMMessage message, ChatViewHolder holder) {
        final ChatViewHolder finalHolder = holder;
        EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
        holder.contentText.setText(body.getLength() + "  ''");
        setBubbleWidth(holder.contentText, body.getLength());
        // VoicePlayClickListener receives this adapter and the context cast to Activity, so the
        // context must be an activity.
        holder.clickView.setOnClickListener(new VoicePlayClickListener(message, holder.playIcon,
                holder.voiceUnread, this, (Activity) context));

        // pendingText is compared with this message's id; on a match while
        // VoicePlayClickListener.isPlaying is set, the row shows and starts the animated icon, so
        // a playing message scrolled back into view keeps animating.
        BaseSendMessageActivity chatReference = (BaseSendMessageActivity) context;
        // 开始动画
        if (chatReference.pendingText != null &&
                chatReference.pendingText.equals(message.getMsgId()) && VoicePlayClickListener.isPlaying) {
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                holder.playIcon.setImageResource(R.anim.audio_play_in);
            } else {
                holder.playIcon.setImageResource(R.anim.audio_play_out);
            }
            // The cast expects the anim resource to yield an AnimationDrawable, which does not run
            // until start() is called.
            AnimationDrawable playVoiceAnim = (AnimationDrawable) holder.playIcon.getDrawable();
            playVoiceAnim.start();
        } else {
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                holder.playIcon.setImageResource(R.drawable.voice_play_in);
            } else {
                holder.playIcon.setImageResource(R.drawable.voice_play_out);
            }
        }
        // The unread dot and progress bar here apply to received voice only; progress for sent
        // voice is set by the status block in bindMessageView.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            if (message.isListened()) {
                holder.voiceUnread.setVisibility(View.INVISIBLE);
            } else {
                holder.voiceUnread.setVisibility(View.VISIBLE);
            }
            if (message.status() == EMMessage.Status.INPROGRESS) {
                holder.progressBar.setVisibility(View.VISIBLE);
                // While the message is in progress, the callback hides the bar on the UI thread;
                // success also refreshes the rows through notifyDataSetChanged, while an error
                // only hides the bar.
                message.setMessageStatusCallback(new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        ((BaseSendMessageActivity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                finalHolder.progressBar.setVisibility(View.INVISIBLE);
                                notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String message) {
                        ((BaseSendMessageActivity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                finalHolder.progressBar.setVisibility(View.INVISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
            } else {
                // INVISIBLE keeps the bar's space in the layout, unlike GONE.
                holder.progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Long-press menu: text messages get delete, copy and close; all other types get delete and
     * close.
     */
    public class MessageLongClickListener implements View.OnLongClickListener {

        String msgId;
        String[] menuItems = null;
        EMMessage message;

        public MessageLongClickListener(EMMessage message) {
            this.msgId = message.getMsgId();
            this.message = message;
            if (message.getType() == EMMessage.Type.TXT) {
                menuItems = new String[]{"删除", "复制", "关闭"};
            } else {
                menuItems = new String[]{"删除", "关闭"};
            }
        }


        @Override
        public boolean onLongClick(View v) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setItems(menuItems, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // click the context menu items
                    if (menuItems.length == 3) {
                        if (which == 0) {
                            // Removes the message by its stored id from the base adapter's
                            // conversation, then rebuilds the rows from it.
                            conversation.removeMessage(msgId);
                            reloadMessages();
                        } else if (which == 1) {
                            EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                            // Any exception while copying is ignored, and no toast is shown then.
                            try {
                                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData data = ClipData.newPlainText("simple text", body.getMessage());
                                clipboard.setPrimaryClip(data);
                                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        if (which == 0) {
                            conversation.removeMessage(msgId);
                            reloadMessages();
                        }
                    }
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            return true;
        }
    }

    public class ForwardClickListener implements View.OnClickListener {
        String msgId;

        public ForwardClickListener(String msgid) {
            this.msgId = msgid;
        }

        @Override
        public void onClick(View v) {
            // The message is looked up by id at tap time, so the send status checked below is the
            // current one.
            EMMessage message = EMClient.getInstance().chatManager().getMessage(msgId);
            if (message == null || context == null) return;
            // Only videos whose status is SUCCESS can be forwarded; any other status gets a toast
            // instead of the dialog.
            if (message.status() != EMMessage.Status.SUCCESS) {
                Toast.makeText(context, "视频发送成功才能转发", Toast.LENGTH_SHORT).show();
                return;
            }
            ((BaseSendMessageActivity) context).showRepeatVideoDialog(message.getMsgId());
        }

    }

}
