/*
 * Binds each ShowComment into a list row: the commenter's avatar and name with a suffix, a
 * relative time, the show's text and thumbnail, and a comment body. The body is text, text plus an
 * image, or a voice clip. Rows are recycled, so every bind sets the visibility of all three body
 * views and resets the voice icon. Voice rows size their bubble from the clip length and share
 * playback state with VoicePlayQuickListener and MyApplication.sharedText, which lets a row redraw
 * its playing animation after scrolling.
 */
package com.evtatro.tosipai.ui.home.mine.comment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.common.utils.DensityUtil;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.video.ShowComment;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.user.mvpuserinfo.UserinfoActivityNew;
import com.evtatro.tosipai.ui.util.ImageGalleryActivity;
import com.evtatro.tosipai.ui.util.glide.CircleTransform;
import com.evtatro.tosipai.ui.util.voice.quick.VoicePlayQuickListener;
import com.evtatro.tosipai.util.AppUtil;

public class ShowCommentAdapter extends BaseQuickAdapter<ShowComment, ShowCommentAdapter.ShowCommentHoler> {


  /**
   * 36dp converted to pixels in the constructor; it serves as the voice bubble's height and its
   * base width.
   */
  private int avatarSize;


  public ShowCommentAdapter(Context context) {
    super(R.layout.item_show_comment_me_layout);
    avatarSize = DensityUtil.dip2px(context, 36.0F);
  }

  @Override
  protected void a(ShowCommentHoler holder, final ShowComment item) {

    // The suffix depends on target_headimg: empty gives 评论你 ("commented on you") and non-empty
    // gives 回复你 ("replied to you"). Both branches load the commenter's headimg cropped to a
    // circle.
    if(TextUtils.isEmpty(item.target_headimg)){
      bindName(holder.tipsView,item.username,false);

      Glide.with(MyApplication.getInstance())
              .load(item.headimg)
              .transform(new BitmapTransformation[]{new CircleTransform(mContext)}).into(holder.avatarBg);
    }else {
      bindName(holder.tipsView,item.username,true);

      Glide.with(MyApplication.getInstance())
              .load(item.headimg)
              .transform(new BitmapTransformation[]{new CircleTransform(mContext)}).into(holder.avatarBg);
    }

    holder.createDateView.setText(AppUtil.formatTimeAgo(item.createdate));
    holder.contentView.setText(item.show_content);
    Glide.with(MyApplication.getInstance())
            .load(item.show_thumb_url)
            .into(holder.videoThumb);

    // Tapping the avatar opens the commenter's profile, passing user_id as a string.
    holder.avatarBg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(mContext, UserinfoActivityNew.class);
        intent.putExtra("user_id", String.valueOf(item.user_id));
        mContext.startActivity(intent);
      }
    });

    // content_type 1 is text only, 2 is text plus an image, and any other value is treated as
    // voice. Each branch sets all three body views because a recycled holder may still show a
    // previous row's layout.
    if (item.content_type == 1) {
      holder.commentText.setText(item.content);
      holder.commentText.setVisibility(View.VISIBLE);
      holder.voiceClickView.setVisibility(View.GONE);
      holder.commentImage.setVisibility(View.GONE);
    } else if (item.content_type == 2) {
      holder.commentText.setText(item.content);
      holder.commentText.setVisibility(View.VISIBLE);
      holder.voiceClickView.setVisibility(View.GONE);
      holder.commentImage.setVisibility(View.VISIBLE);
      Glide.with(MyApplication.getInstance())
              .load(item.content_file)
              .centerCrop()
              .into(holder.commentImage);
      // The gallery receives a one-element array with start position 0.
      holder.commentImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(mContext, ImageGalleryActivity.class);
          intent.putExtra("images", new String[]{item.content_file});
          intent.putExtra("pos", 0);
          mContext.startActivity(intent);
        }
      });
    } else {
      holder.commentText.setVisibility(View.GONE);
      holder.voiceClickView.setVisibility(View.VISIBLE);
      holder.commentImage.setVisibility(View.GONE);
      bindVoice(item, holder);
    }
  }


  /**
   * Finds every row view once when the holder is created, so binding only sets content.
   */
  public static class ShowCommentHoler extends BaseViewHolder {

    TextView createDateView;
    TextView durationView;
    LinearLayout voiceClickView;
    ImageView playIcon;
    ImageView commentImage;
    TextView contentView;
    ImageView avatarBg;
    ImageView avatarIcon;
    TextView tipsView;
    TextView commentText;
    ImageView videoThumb;

    public ShowCommentHoler(View itemView) {
      super(itemView);
      createDateView = (TextView) itemView.findViewById(R.id.tv_createdate);
      durationView = (TextView) itemView.findViewById(R.id.tv_voice_duration);
      voiceClickView = (LinearLayout) itemView.findViewById(R.id.comment_voice_click_view);
      playIcon = (ImageView) itemView.findViewById(R.id.chat_iv_play);
      commentImage = (ImageView) itemView.findViewById(R.id.iv_commtent_img);
      contentView = (TextView) itemView.findViewById(R.id.tv_show_content);
      avatarBg = (ImageView) itemView.findViewById(R.id.item_toshow_comment_iv_icon_bg);
      avatarIcon = (ImageView) itemView.findViewById(R.id.item_toshow_comment_iv_icon);
      tipsView = (TextView) itemView.findViewById(R.id.tv_tips);
      commentText = (TextView) itemView.findViewById(R.id.tv_content);
      videoThumb = (ImageView) itemView.findViewById(R.id.iv_thumb_video);

    }

  }


  /**
   * Width grows 8 px per unit of duration on top of avatarSize and is capped at three fifths of
   * the screen width. With avatarSize 108 and a 1080 px screen, duration 10 gives 188, and
   * duration 100 gives 908, which is capped to 648.
   */
  public void bindVoice(ShowComment entity, ShowCommentHoler holder) {
    int width = avatarSize + entity.duration * 8;
    if (width >= (MyApplication.screenWidth * 3 / 5)) {
      width = MyApplication.screenWidth * 3 / 5;
    }
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, avatarSize);
    holder.durationView.setLayoutParams(lp);
    holder.durationView.setText(entity.duration + " \'\'");
    // A new listener with this row's file and icon is attached on every bind. mContext is cast to
    // Activity, so the adapter must be built with an Activity context.
    holder.voiceClickView.setOnClickListener(new VoicePlayQuickListener(entity.content_file, holder.playIcon,this, (Activity) mContext));
    // If this row's file matches MyApplication.sharedText and playback is running, the animated
    // icon is restarted so the playing row keeps animating after being rebound. Otherwise the
    // static icon replaces any animation left over from a recycled row.
    if (MyApplication.sharedText != null && MyApplication.sharedText.equals(entity.content_file) && VoicePlayQuickListener.isPlaying) {
      holder.playIcon.setImageResource(R.anim.audio_play_in);
      AnimationDrawable animationDrawable = (AnimationDrawable) holder.playIcon.getDrawable();
      animationDrawable.start();
    } else {
      holder.playIcon.setImageResource(R.drawable.voice_play_in);
    }
  }

  /**
   * Clears the view first because append would otherwise add to the previous row's text. The
   * suffix is appended after the span's exclusive end, so it keeps the default colour.
   */
  public void bindName(TextView tipsView,String nickName,boolean isReply){
    tipsView.setText("");
    SpannableString spanString = new SpannableString(nickName); // 把要改变颜色的字符串传进来
    //创建改变颜色的
    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#8593B0"));
    spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//字体颜色
    tipsView.append(spanString);
    if(isReply){
     tipsView.append("回复你");
    }else {
      tipsView.append("评论你");
    }
  }

}
