/*
 * Binds comments to list rows, reusing each row's child views through a Holder stored as the
 * view's tag. getView chooses a layout from content_type: 3 shows only the voice bar, 2 shows text
 * plus an image when a file URL exists, and any other value shows text alone. The avatar, name
 * line and time are bound for every type. A voice row whose file equals MyApplication.sharedText
 * while VoicePlayBaseListener.isPlaying is set starts the play animation, so a re-bound row still
 * shows which clip is playing.
 */
package com.evtatro.tosipai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.video.ShowComment;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.user.mvpuserinfo.UserinfoActivityNew;
import com.evtatro.tosipai.ui.util.transform.CircleTransform;
import com.evtatro.tosipai.ui.util.voice.base.VoicePlayBaseListener;
import com.evtatro.tosipai.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 私房视频评论列表：文字(1)、图片加文字(2)、语音(3)。语音行点击播放(VoicePlayBaseListener)。
 */
public class CommentListAdapter extends BaseAdapter {

    private final Context context;
    private final List<ShowComment> comments;

    public CommentListAdapter(Context context, List<ShowComment> comments) {
        this.context = context;
        // A null list becomes an empty list, so getCount returns 0 instead of throwing. A non-null
        // list is kept by reference, so changes made to it appear after notifyDataSetChanged.
        this.comments = comments == null ? new ArrayList<ShowComment>() : comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public ShowComment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The comment's own id is used as the row id. Like getItem, this throws
        // IndexOutOfBoundsException for a position outside 0..getCount()-1.
        return comments.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // The row is inflated only when there is no recycled view; otherwise the Holder saved in
        // the tag is reused. Each branch below must therefore set every visibility, listener and
        // image again, or state from the previous item stays on the row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_toshow_comment_layout, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ShowComment item = getItem(position);

        // The avatar is cropped to a circle, and the error drawable also serves as the placeholder
        // while the image loads.
        Glide.with(context)
                .load(item.headimg)
                .error(R.drawable.head_load_error)
                .placeholder(R.drawable.head_load_error)
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(context)})
                .into(holder.avatar);
        // A new listener is set on each bind, so a recycled avatar opens the profile of the
        // current item rather than the one it showed before. user_id is passed as a String extra.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserinfoActivityNew.class);
                intent.putExtra("user_id", String.valueOf(item.user_id));
                context.startActivity(intent);
            }
        });

        bindName(holder.name, item);
        holder.time.setText(AppUtil.formatTimeAgo(item.createdate));

        // Type 3 is a voice comment: text and image are hidden, and the voice bar gets a play
        // listener bound to this row's file and play icon.
        if (item.content_type == 3) {
            holder.text.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.voice.setVisibility(View.VISIBLE);
            // The duration is followed by two quote marks; for example, 12 is shown as 12 ''.
            holder.voiceDuration.setText(item.duration + " \'\'");
            // The context is cast to Activity here, so the adapter must be built with an Activity
            // context whenever voice rows can occur.
            holder.voice.setOnClickListener(new VoicePlayBaseListener(item.content_file, holder.voicePlay, this, (Activity) context));
            // 正在播放的这一条显示播放动画
            if (MyApplication.sharedText != null && MyApplication.sharedText.equals(item.content_file) && VoicePlayBaseListener.isPlaying) {
                holder.voicePlay.setImageResource(R.anim.audio_play_in);
                ((AnimationDrawable) holder.voicePlay.getDrawable()).start();
            } else {
                // Every voice row that is not playing is reset to the idle icon, which also
                // replaces an animation left over on a recycled view.
                holder.voicePlay.setImageResource(R.drawable.voice_play_out);
            }
        } else {
            holder.voice.setVisibility(View.GONE);
            // The voice listener is removed so that a recycled voice row used for text cannot
            // start playback.
            holder.voice.setOnClickListener(null);
            // Null or empty content hides the text view. The text is still set, so no old text
            // remains.
            holder.text.setVisibility(TextUtils.isEmpty(item.content) ? View.GONE : View.VISIBLE);
            holder.text.setText(item.content);
            // An image is shown only for type 2 with a non-empty file URL. Otherwise Glide.clear
            // cancels any pending load into the recycled ImageView, so an old picture cannot
            // appear there later.
            if (item.content_type == 2 && !TextUtils.isEmpty(item.content_file)) {
                holder.image.setVisibility(View.VISIBLE);
                Glide.with(context).load(item.content_file).centerCrop().into(holder.image);
            } else {
                holder.image.setVisibility(View.GONE);
                Glide.clear(holder.image);
            }
        }
        return convertView;
    }

    /** 昵称着色；回复别人的评论显示"昵称 回复 对方昵称" */
    private void bindName(TextView view, ShowComment item) {
        // The text is reset before appending because the TextView may come from a recycled row.
        // Example: user A replying to B gives "A 回复 B" with both names colored, while a target_id
        // of 0, or a target name that is empty or the literal text "null", gives just "A".
        view.setText("");
        view.append(colored(item.username));
        if (item.target_id > 0 && !TextUtils.isEmpty(item.target_username) && !"null".equals(item.target_username)) {
            view.append(" 回复 ");
            view.append(colored(item.target_username));
        }
    }

    private static SpannableString colored(String name) {
        // A null name becomes an empty span, so a missing name appends nothing instead of
        // throwing. The color covers the whole name.
        SpannableString span = new SpannableString(name == null ? "" : name);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#8593B0")), 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Caches the row's child views so that findViewById runs only once for each inflated row.
     */
    static class Holder {
        final ImageView avatar;
        final TextView name;
        final TextView text;
        final ImageView image;
        final LinearLayout voice;
        final ImageView voicePlay;
        final TextView voiceDuration;
        final TextView time;

        Holder(View view) {
            avatar = (ImageView) view.findViewById(R.id.iv_comment_avatar);
            name = (TextView) view.findViewById(R.id.tv_comment_name);
            text = (TextView) view.findViewById(R.id.tv_comment_text);
            image = (ImageView) view.findViewById(R.id.iv_comment_image);
            voice = (LinearLayout) view.findViewById(R.id.ll_comment_voice);
            voicePlay = (ImageView) view.findViewById(R.id.iv_comment_voice_play);
            voiceDuration = (TextView) view.findViewById(R.id.tv_comment_voice_duration);
            time = (TextView) view.findViewById(R.id.tv_comment_time);
        }
    }
}
