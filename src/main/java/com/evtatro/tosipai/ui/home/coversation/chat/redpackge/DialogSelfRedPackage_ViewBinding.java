/*
 * Binds the dialog's ten view fields by their layout ids when it is constructed with the inflated
 * root. unbind sets them back to null. One instance binds one target, and it can be unbound
 * exactly once.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.redpackge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class DialogSelfRedPackage_ViewBinding implements Unbinder {
  private DialogSelfRedPackage target;

  @UiThread
  public DialogSelfRedPackage_ViewBinding(DialogSelfRedPackage target, View source) {
    this.target = target;

    // Each findRequiredViewAsType lookup throws if the id is absent from the layout or the view is
    // of another type, so the layout must contain all ten views.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvRedpackage = Utils.findRequiredViewAsType(source, R.id.tv_redpackage, "field 'tvRedpackage'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.rlRed = Utils.findRequiredViewAsType(source, R.id.rl_red, "field 'rlRed'", RelativeLayout.class);
    target.tvYaoqiu = Utils.findRequiredViewAsType(source, R.id.tv_yaoqiu, "field 'tvYaoqiu'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvAccept = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'tvAccept'", TextView.class);
    target.tvRefuse = Utils.findRequiredViewAsType(source, R.id.tv_refuse, "field 'tvRefuse'", TextView.class);
    target.llChat = Utils.findRequiredViewAsType(source, R.id.ll_chat, "field 'llChat'", LinearLayout.class);
    target.tvTishi = Utils.findRequiredViewAsType(source, R.id.tv_tishi, "field 'tvTishi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogSelfRedPackage target = this.target;
    // The target is cleared before the fields, so any later unbind call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvRedpackage = null;
    target.tvMoney = null;
    target.rlRed = null;
    target.tvYaoqiu = null;
    target.tvContent = null;
    target.tvAccept = null;
    target.tvRefuse = null;
    target.llChat = null;
    target.tvTishi = null;
  }
}
