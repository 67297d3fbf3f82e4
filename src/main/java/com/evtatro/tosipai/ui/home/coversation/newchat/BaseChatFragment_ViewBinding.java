/*
 * Binds the chat screen's view fields on a BaseChatFragment from its inflated layout and nulls
 * them on unbind. The bound views cover the toolbar and title area, the empty or error views, the
 * message list, the text input row and the row of bottom buttons. Every lookup is required, so any
 * layout used with BaseChatFragment must define every id listed here. One binder serves one target
 * and can be unbound only once.
 */
package com.evtatro.tosipai.ui.home.coversation.newchat;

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

public class BaseChatFragment_ViewBinding implements Unbinder {
  private BaseChatFragment target;

  @UiThread
  public BaseChatFragment_ViewBinding(BaseChatFragment target, View source) {
    this.target = target;

    // The lookups run in a fixed order, but each is independent, and a missing id throws at once
    // and leaves the fields after it unassigned.
    target.tvHaveunread = Utils.findRequiredViewAsType(source, R.id.tv_haveunread, "field 'tvHaveunread'", TextView.class);
    target.titleview = Utils.findRequiredViewAsType(source, R.id.titleview, "field 'titleview'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    // The error image, error title and empty container come from the same layout as the list, so
    // whatever shows or hides them can count on all three being non-null once binding succeeds.
    target.errorImg = Utils.findRequiredViewAsType(source, R.id.error_img, "field 'errorImg'", ImageView.class);
    target.llEmptyOther = Utils.findRequiredViewAsType(source, R.id.ll_empty_other, "field 'llEmptyOther'", LinearLayout.class);
    target.errorTitle = Utils.findRequiredViewAsType(source, R.id.error_title, "field 'errorTitle'", TextView.class);
    target.baselistview = Utils.findRequiredViewAsType(source, R.id.baselistview, "field 'baselistview'", ListView.class);
    // This view and the line view are fetched with findRequiredView and kept as plain View, so
    // their fields need no particular widget type.
    target.outsideTouchview = Utils.findRequiredView(source, R.id.outside_touchview, "field 'outsideTouchview'");
    target.ivSendvoice = Utils.findRequiredViewAsType(source, R.id.iv_sendvoice, "field 'ivSendvoice'", ImageView.class);
    // The input field must be an EmojiconEditText in the layout, because a plain EditText fails
    // the type check and throws.
    target.edEmojin = Utils.findRequiredViewAsType(source, R.id.ed_emojin, "field 'edEmojin'", EmojiconEditText.class);
    target.ivEmojin = Utils.findRequiredViewAsType(source, R.id.iv_emojin, "field 'ivEmojin'", ImageView.class);
    target.inputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'inputView'", RelativeLayout.class);
    target.tvPressRecoder = Utils.findRequiredViewAsType(source, R.id.tv_press_recoder, "field 'tvPressRecoder'", TextView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.chatLayout = Utils.findRequiredViewAsType(source, R.id.chat_layout, "field 'chatLayout'", LinearLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // The bottom-row icons are bound one by one, so adding or removing one needs a matching field
    // here, in the unbind list and in the layout.
    target.ivChatMVoice = Utils.findRequiredViewAsType(source, R.id.iv_chat_m_voice, "field 'ivChatMVoice'", ImageView.class);
    target.ivChatMEmojin = Utils.findRequiredViewAsType(source, R.id.iv_chat_m_emojin, "field 'ivChatMEmojin'", ImageView.class);
    target.ivChatMImage = Utils.findRequiredViewAsType(source, R.id.iv_chat_m_image, "field 'ivChatMImage'", ImageView.class);
    target.ivChatMCamera = Utils.findRequiredViewAsType(source, R.id.iv_chat_m_camera, "field 'ivChatMCamera'", ImageView.class);
    target.ivChatMVideo = Utils.findRequiredViewAsType(source, R.id.iv_chat_m_video, "field 'ivChatMVideo'", ImageView.class);
    target.ivChatMGame = Utils.findRequiredViewAsType(source, R.id.iv_chat_m_game, "field 'ivChatMGame'", ImageView.class);
    target.ivChatMFlower = Utils.findRequiredViewAsType(source, R.id.iv_chat_m_flower, "field 'ivChatMFlower'", ImageView.class);
    target.ivChatMVideoCall = Utils.findRequiredViewAsType(source, R.id.iv_chat_m_video_call, "field 'ivChatMVideoCall'", ImageView.class);
    target.ivChatMDingzhi = Utils.findRequiredViewAsType(source, R.id.iv_chat_m_dingzhi, "field 'ivChatMDingzhi'", ImageView.class);
    target.llChatBottomButtons = Utils.findRequiredViewAsType(source, R.id.ll_chat_bottom_buttons, "field 'llChatBottomButtons'", LinearLayout.class);
    // The emoji frame is the last required view, so a constructor that returns normally means
    // every field above is set.
    target.framsEmojin = Utils.findRequiredViewAsType(source, R.id.frams_emojin, "field 'framsEmojin'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseChatFragment target = this.target;
    // A second unbind throws because the target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the fragment outlive its view without holding onto the view tree,
    // and any later access to these fields must allow for null.
    target.tvHaveunread = null;
    target.titleview = null;
    target.toolbar = null;
    target.appBar = null;
    target.errorImg = null;
    target.llEmptyOther = null;
    target.errorTitle = null;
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
    target.llChatBottomButtons = null;
    target.framsEmojin = null;
  }
}
