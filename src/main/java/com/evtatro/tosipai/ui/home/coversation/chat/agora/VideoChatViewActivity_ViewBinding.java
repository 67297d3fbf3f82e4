/*
 * ButterKnife binding for VideoChatViewActivity. The one-argument constructor binds against the
 * window's decor view. The two-argument constructor looks up 21 views by id and assigns them to
 * the activity's fields, throwing if any is missing or has the wrong type. unbind clears the
 * target and sets the same 21 fields back to null.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.agora;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.home.coversation.chat.agora.chatui.VideoTxtChatLayout;

public class VideoChatViewActivity_ViewBinding implements Unbinder {
  private VideoChatViewActivity target;

  @UiThread
  public VideoChatViewActivity_ViewBinding(VideoChatViewActivity target) {
    // Uses the decor view so that every view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoChatViewActivity_ViewBinding(VideoChatViewActivity target, View source) {
    this.target = target;

    // Each lookup uses findRequiredViewAsType, which names the field in its error message if the
    // view is missing or has the wrong type.
    target.remoteVideoViewContainer = Utils.findRequiredViewAsType(source, R.id.remote_video_view_container, "field 'remoteVideoViewContainer'", FrameLayout.class);
    target.tvTotalDuration = Utils.findRequiredViewAsType(source, R.id.tvTotalDuration, "field 'tvTotalDuration'", TextView.class);
    target.videoTxtChatView = Utils.findRequiredViewAsType(source, R.id.video_txt_chat_view, "field 'videoTxtChatView'", VideoTxtChatLayout.class);
    target.localVideoViewContainer = Utils.findRequiredViewAsType(source, R.id.local_video_view_container, "field 'localVideoViewContainer'", FrameLayout.class);
    target.ivEndCall = Utils.findRequiredViewAsType(source, R.id.iv_end_call, "field 'ivEndCall'", ImageView.class);
    target.ivSendGift = Utils.findRequiredViewAsType(source, R.id.iv_send_gift, "field 'ivSendGift'", ImageView.class);
    target.rlBotoomControl = Utils.findRequiredViewAsType(source, R.id.rl_botoom_control, "field 'rlBotoomControl'", RelativeLayout.class);
    target.tvRecFlower = Utils.findRequiredViewAsType(source, R.id.tv_rec_flower, "field 'tvRecFlower'", TextView.class);
    target.llRecFlower = Utils.findRequiredViewAsType(source, R.id.ll_rec_flower, "field 'llRecFlower'", LinearLayout.class);
    target.ivAvatarBlur = Utils.findRequiredViewAsType(source, R.id.iv_avatar_blur, "field 'ivAvatarBlur'", ImageView.class);
    target.flowersView = Utils.findRequiredViewAsType(source, R.id.flowers_view, "field 'flowersView'", FlowersSendAnimView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvUserNick = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'tvUserNick'", TextView.class);
    target.tvCallStatus = Utils.findRequiredViewAsType(source, R.id.tv_call_status, "field 'tvCallStatus'", TextView.class);
    target.tvRecVideoChatTips = Utils.findRequiredViewAsType(source, R.id.tv_rec_video_chat_tips, "field 'tvRecVideoChatTips'", TextView.class);
    target.tvCancleCall = Utils.findRequiredViewAsType(source, R.id.tv_cancle_call, "field 'tvCancleCall'", TextView.class);
    target.tvRefuseCall = Utils.findRequiredViewAsType(source, R.id.tv_refuse_call, "field 'tvRefuseCall'", TextView.class);
    target.tvStartCall = Utils.findRequiredViewAsType(source, R.id.tv_start_call, "field 'tvStartCall'", TextView.class);
    target.rlCallView = Utils.findRequiredViewAsType(source, R.id.rl_call_view, "field 'rlCallView'", RelativeLayout.class);
    target.activityVideoChatView = Utils.findRequiredViewAsType(source, R.id.activity_video_chat_view, "field 'activityVideoChatView'", RelativeLayout.class);
    target.llGiftView = Utils.findRequiredViewAsType(source, R.id.ll_gift_view, "field 'llGiftView'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // Reading the target and clearing it before nulling the fields makes a second unbind throw,
    // instead of silently doing nothing.
    VideoChatViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remoteVideoViewContainer = null;
    target.tvTotalDuration = null;
    target.videoTxtChatView = null;
    target.localVideoViewContainer = null;
    target.ivEndCall = null;
    target.ivSendGift = null;
    target.rlBotoomControl = null;
    target.tvRecFlower = null;
    target.llRecFlower = null;
    target.ivAvatarBlur = null;
    target.flowersView = null;
    target.ivAvatar = null;
    target.tvUserNick = null;
    target.tvCallStatus = null;
    target.tvRecVideoChatTips = null;
    target.tvCancleCall = null;
    target.tvRefuseCall = null;
    target.tvStartCall = null;
    target.rlCallView = null;
    target.activityVideoChatView = null;
    target.llGiftView = null;
  }
}
