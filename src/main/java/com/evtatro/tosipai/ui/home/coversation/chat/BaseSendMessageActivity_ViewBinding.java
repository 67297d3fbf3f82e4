/*
 * Connects BaseSendMessageActivity's view fields to the views in its layout, and clears them
 * again. The one-argument constructor searches the activity window's decor view, while the
 * two-argument one searches any given root. Each field is looked up by resource id and cast to its
 * declared type. unbind drops the activity reference and nulls every field, so it can run only
 * once per binding.
 */
package com.evtatro.tosipai.ui.home.coversation.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;
import com.rockerhieu.emojicon.EmojiconEditText;

public class BaseSendMessageActivity_ViewBinding implements Unbinder {
  private BaseSendMessageActivity target;

  @UiThread
  public BaseSendMessageActivity_ViewBinding(BaseSendMessageActivity target) {
    // Uses the whole window hierarchy as the search root, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSendMessageActivity_ViewBinding(BaseSendMessageActivity target, View source) {
    this.target = target;

    target.tvHaveunread = Utils.findRequiredViewAsType(source, R.id.tv_haveunread, "field 'tvHaveunread'", TextView.class);
    target.titleview = Utils.findRequiredViewAsType(source, R.id.titleview, "field 'titleview'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.baselistview = Utils.findRequiredViewAsType(source, R.id.baselistview, "field 'baselistview'", ListView.class);
    // outsideTouchview and line are looked up without a type, so they are bound as plain View and
    // any view class satisfies them.
    target.outsideTouchview = Utils.findRequiredView(source, R.id.outside_touchview, "field 'outsideTouchview'");
    target.ivSendvoice = Utils.findRequiredViewAsType(source, R.id.iv_sendvoice, "field 'ivSendvoice'", ImageView.class);
    // The emoji input is the EmojiconEditText class from the emojicon library, so the layout must
    // use that widget rather than a plain EditText.
    target.edEmojin = Utils.findRequiredViewAsType(source, R.id.ed_emojin, "field 'edEmojin'", EmojiconEditText.class);
    target.ivEmojin = Utils.findRequiredViewAsType(source, R.id.iv_emojin, "field 'ivEmojin'", ImageView.class);
    target.inputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'inputView'", RelativeLayout.class);
    target.tvPressRecoder = Utils.findRequiredViewAsType(source, R.id.tv_press_recoder, "field 'tvPressRecoder'", TextView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.chatLayout = Utils.findRequiredViewAsType(source, R.id.chat_layout, "field 'chatLayout'", LinearLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.ivChatMVoice = Utils.findRequiredViewAsType(source, R.id.iv_chat_m_voice, "field 'ivChatMVoice'", ImageView.class);
    target.ivChatMEmojin = Utils.findRequiredViewAsType(source, R.id.iv_chat_m_emojin, "field 'ivChatMEmojin'", ImageView.class);
    target.ivChatMImage = Utils.findRequiredViewAsType(source, R.id.iv_chat_m_image, "field 'ivChatMImage'", ImageView.class);
    target.ivChatMCamera = Utils.findRequiredViewAsType(source, R.id.iv_chat_m_camera, "field 'ivChatMCamera'", ImageView.class);
    target.ivChatMVideo = Utils.findRequiredViewAsType(source, R.id.iv_chat_m_video, "field 'ivChatMVideo'", ImageView.class);
    target.ivChatMGame = Utils.findRequiredViewAsType(source, R.id.iv_chat_m_game, "field 'ivChatMGame'", ImageView.class);
    target.ivChatMFlower = Utils.findRequiredViewAsType(source, R.id.iv_chat_m_flower, "field 'ivChatMFlower'", ImageView.class);
    target.ivChatMVideoCall = Utils.findRequiredViewAsType(source, R.id.iv_chat_m_video_call, "field 'ivChatMVideoCall'", ImageView.class);
    target.ivChatMDingzhi = Utils.findRequiredViewAsType(source, R.id.iv_chat_m_dingzhi, "field 'ivChatMDingzhi'", ImageView.class);
    target.framsEmojin = Utils.findRequiredViewAsType(source, R.id.frams_emojin, "field 'framsEmojin'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSendMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be released with the activity, and any later use of them
    // becomes a NullPointerException instead of reaching a stale view.
    target.tvHaveunread = null;
    target.titleview = null;
    target.toolbar = null;
    target.appBar = null;
    target.baselistview = null;
    target.outsideTouchview = null;
    target.ivSendvoice = null;
    target.edEmojin = null;
    target.ivEmojin = null;
    target.inputView = null;
    target.tvPressRecoder = null;
    target.ivAdd = null;
    target.tvSend = null;
    target.chatLayout = null;
    target.line = null;
    target.ivChatMVoice = null;
    target.ivChatMEmojin = null;
    target.ivChatMImage = null;
    target.ivChatMCamera = null;
    target.ivChatMVideo = null;
    target.ivChatMGame = null;
    target.ivChatMFlower = null;
    target.ivChatMVideoCall = null;
    target.ivChatMDingzhi = null;
    target.framsEmojin = null;
  }
}
