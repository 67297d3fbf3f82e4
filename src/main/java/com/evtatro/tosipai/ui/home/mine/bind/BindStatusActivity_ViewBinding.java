/*
 * Fills BindStatusActivity's view fields from its layout by id and sets them back to null in
 * unbind. The one-argument constructor searches the activity's decor view, and the two-argument
 * one searches any given root. Each lookup must find a view of the stated type, otherwise it
 * throws and names the missing field.
 */
package com.evtatro.tosipai.ui.home.mine.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class BindStatusActivity_ViewBinding implements Unbinder {
  private BindStatusActivity target;

  @UiThread
  public BindStatusActivity_ViewBinding(BindStatusActivity target) {
    // The decor view is the search root, so the layout must already be set, as onCreate does
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindStatusActivity_ViewBinding(BindStatusActivity target, View source) {
    this.target = target;

    target.tvBindPhoneStatus = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone_status, "field 'tvBindPhoneStatus'", TextView.class);
    target.tvBindWechatStatus = Utils.findRequiredViewAsType(source, R.id.tv_bind_wechat_status, "field 'tvBindWechatStatus'", TextView.class);
    target.rlBindNum = Utils.findRequiredViewAsType(source, R.id.rl_bind_num, "field 'rlBindNum'", RelativeLayout.class);
    target.rlBindWechat = Utils.findRequiredViewAsType(source, R.id.rl_bind_wechat, "field 'rlBindWechat'", RelativeLayout.class);
    target.rlBind = Utils.findRequiredViewAsType(source, R.id.rl_bind, "field 'rlBind'", LinearLayoutCompat.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindStatusActivity target = this.target;
    // unbind works once: target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views.
    target.tvBindPhoneStatus = null;
    target.tvBindWechatStatus = null;
    target.rlBindNum = null;
    target.rlBindWechat = null;
    target.rlBind = null;
    target.tvTips = null;
  }
}
