/*
 * Binds SettingsActivity's switches, labels and rows to its fields by looking each id up under a
 * root view, and clears those fields again in unbind.
 */
package com.evtatro.tosipai.ui.home.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * Uses the window's decor view as the root, so it finds the views only after setContentView has
   * run; SettingsActivity binds right after setContentView.
   */
  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another class, throws at once with a message naming the quoted
    // field. So every @BindView field of the activity is non-null once construction finishes.
    target.spScNoti = Utils.findRequiredViewAsType(source, R.id.sp_sc_noti, "field 'spScNoti'", SwitchCompat.class);
    target.speakModa = Utils.findRequiredViewAsType(source, R.id.speak_moda, "field 'speakModa'", TextView.class);
    target.spScSpeak = Utils.findRequiredViewAsType(source, R.id.sp_sc_speak, "field 'spScSpeak'", SwitchCompat.class);
    target.spScChatOrder = Utils.findRequiredViewAsType(source, R.id.sp_sc_chat_order, "field 'spScChatOrder'", SwitchCompat.class);
    target.tvSpChat480pTips = Utils.findRequiredViewAsType(source, R.id.tv_sp_chat_480p_tips, "field 'tvSpChat480pTips'", TextView.class);
    target.spScChat480p = Utils.findRequiredViewAsType(source, R.id.sp_sc_chat_480p, "field 'spScChat480p'", SwitchCompat.class);
    target.tvCachesize = Utils.findRequiredViewAsType(source, R.id.tv_cachesize, "field 'tvCachesize'", TextView.class);
    target.llClearCache = Utils.findRequiredViewAsType(source, R.id.ll_clear_cache, "field 'llClearCache'", LinearLayout.class);
    target.llCellBind = Utils.findRequiredViewAsType(source, R.id.ll_cell_bind, "field 'llCellBind'", LinearLayout.class);
    target.llCellAbout = Utils.findRequiredViewAsType(source, R.id.ll_cell_about, "field 'llCellAbout'", LinearLayout.class);
    target.llLoginOut = Utils.findRequiredViewAsType(source, R.id.ll_login_out, "field 'llLoginOut'", LinearLayout.class);
    target.spScAutoPlay = Utils.findRequiredViewAsType(source, R.id.sp_sc_auto_play, "field 'spScAutoPlay'", SwitchCompat.class);
    target.tvBindStatus = Utils.findRequiredViewAsType(source, R.id.tv_bind_status, "field 'tvBindStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // Rejects a second unbind before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this object no longer refers to the activity.
    this.target = null;

    // Releases every view so the old layout can be collected; code that reads these fields
    // afterwards gets null.
    target.spScNoti = null;
    target.speakModa = null;
    target.spScSpeak = null;
    target.spScChatOrder = null;
    target.tvSpChat480pTips = null;
    target.spScChat480p = null;
    target.tvCachesize = null;
    target.llClearCache = null;
    target.llCellBind = null;
    target.llCellAbout = null;
    target.llLoginOut = null;
    target.spScAutoPlay = null;
    target.tvBindStatus = null;
  }
}
