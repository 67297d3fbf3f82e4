/*
 * Looks up each view of the mine screen's layout under a given root view, stores it into the
 * matching field of MineFragemnt, and clears those same fields when unbind is called. The
 * constructor does every lookup at once, so the fields are usable as soon as it returns. unbind
 * may run only once afterwards; a second call throws. This object holds the reference to the
 * target, and unbind drops it so the binding no longer keeps the target reachable.
 */
package com.evtatro.tosipai.ui.home.mine;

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

/**
 * Implements butterknife's Unbinder, so whoever holds this object can release every bound view
 * through a single unbind call.
 */
public class MineFragemnt_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as already cleared,
   * which unbind checks before doing anything else.
   */
  private MineFragemnt target;

  /**
   * Takes the root view as a parameter rather than reading it from the target, so the caller
   * passes whichever view it inflated for this screen; marked for the UI thread because it reads
   * the view tree.
   */
  @UiThread
  public MineFragemnt_ViewBinding(MineFragemnt target, View source) {
    this.target = target;

    // Each lookup throws, with a message naming the quoted field, if the id is absent under source
    // or the view found is not of the given class. A layout lacking any of these ids therefore
    // stops construction at the first gap instead of leaving a null field.
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.fmAvatr = Utils.findRequiredViewAsType(source, R.id.fm_avatr, "field 'fmAvatr'", FrameLayout.class);
    target.tvUserLeave = Utils.findRequiredViewAsType(source, R.id.tv_user_leave, "field 'tvUserLeave'", TextView.class);
    target.tvUserAmin = Utils.findRequiredViewAsType(source, R.id.tv_user_amin, "field 'tvUserAmin'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvNotAuth = Utils.findRequiredViewAsType(source, R.id.tv_not_auth, "field 'tvNotAuth'", TextView.class);
    target.tvNowDiamond = Utils.findRequiredViewAsType(source, R.id.tv_now_diamond, "field 'tvNowDiamond'", TextView.class);
    target.llDiamond = Utils.findRequiredViewAsType(source, R.id.ll_diamond, "field 'llDiamond'", LinearLayout.class);
    target.tvNowEaring = Utils.findRequiredViewAsType(source, R.id.tv_now_earing, "field 'tvNowEaring'", TextView.class);
    target.llEaring = Utils.findRequiredViewAsType(source, R.id.ll_earing, "field 'llEaring'", LinearLayout.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
    target.llBuyVip = Utils.findRequiredViewAsType(source, R.id.ll_buy_vip, "field 'llBuyVip'", LinearLayout.class);
    target.tvTaskStatus = Utils.findRequiredViewAsType(source, R.id.tv_task_status, "field 'tvTaskStatus'", TextView.class);
    target.llTask = Utils.findRequiredViewAsType(source, R.id.ll_task, "field 'llTask'", LinearLayout.class);
    target.tvAuthStatus = Utils.findRequiredViewAsType(source, R.id.tv_auth_status, "field 'tvAuthStatus'", TextView.class);
    target.llAuth = Utils.findRequiredViewAsType(source, R.id.ll_auth, "field 'llAuth'", LinearLayout.class);
    target.tvHasComment = Utils.findRequiredViewAsType(source, R.id.tv_has_comment, "field 'tvHasComment'", TextView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.llSetting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    target.rlEditedInfo = Utils.findRequiredViewAsType(source, R.id.rl_edited_info, "field 'rlEditedInfo'", RelativeLayout.class);
    target.llCellAward = Utils.findRequiredViewAsType(source, R.id.ll_cell_award, "field 'llCellAward'", LinearLayout.class);
    target.tvMyAngelNum = Utils.findRequiredViewAsType(source, R.id.tv_my_angel_num, "field 'tvMyAngelNum'", TextView.class);
    target.tvAngelNum = Utils.findRequiredViewAsType(source, R.id.tv_angel_num, "field 'tvAngelNum'", TextView.class);
    target.tvTrade = Utils.findRequiredViewAsType(source, R.id.tv_trade, "field 'tvTrade'", TextView.class);
    target.llTrade = Utils.findRequiredViewAsType(source, R.id.ll_trade, "field 'llTrade'", LinearLayout.class);
    target.llCellAwardMe = Utils.findRequiredViewAsType(source, R.id.ll_cell_award_me, "field 'llCellAwardMe'", LinearLayout.class);
    target.llFeedback = Utils.findRequiredViewAsType(source, R.id.ll_feedback, "field 'llFeedback'", LinearLayout.class);
    target.tvBindStatus = Utils.findRequiredViewAsType(source, R.id.tv_bind_status, "field 'tvBindStatus'", TextView.class);
    target.tvBindPhone = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone, "field 'tvBindPhone'", TextView.class);
    target.ivCloseBind = Utils.findRequiredViewAsType(source, R.id.iv_close_bind, "field 'ivCloseBind'", ImageView.class);
    target.rlBind = Utils.findRequiredViewAsType(source, R.id.rl_bind, "field 'rlBind'", RelativeLayout.class);
    target.tvDataPerfect = Utils.findRequiredViewAsType(source, R.id.tv_data_perfect, "field 'tvDataPerfect'", TextView.class);
    target.tvLeave = Utils.findRequiredViewAsType(source, R.id.tv_leave, "field 'tvLeave'", TextView.class);
    target.llMyLeave = Utils.findRequiredViewAsType(source, R.id.ll_my_leave, "field 'llMyLeave'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragemnt target = this.target;
    // A second unbind is rejected here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views, through the local copy, so this binding stops referring to the
    // target even if a later line fails.
    this.target = null;

    // Nulling every field lets the old view tree be collected once the target's view is gone; any
    // code in the target that reads these fields after unbind gets null.
    target.ivUserIcon = null;
    target.ivVip = null;
    target.fmAvatr = null;
    target.tvUserLeave = null;
    target.tvUserAmin = null;
    target.tvId = null;
    target.tvNotAuth = null;
    target.tvNowDiamond = null;
    target.llDiamond = null;
    target.tvNowEaring = null;
    target.llEaring = null;
    target.tvVipTime = null;
    target.llBuyVip = null;
    target.tvTaskStatus = null;
    target.llTask = null;
    target.tvAuthStatus = null;
    target.llAuth = null;
    target.tvHasComment = null;
    target.llComment = null;
    target.llSetting = null;
    target.rlEditedInfo = null;
    target.llCellAward = null;
    target.tvMyAngelNum = null;
    target.tvAngelNum = null;
    target.tvTrade = null;
    target.llTrade = null;
    target.llCellAwardMe = null;
    target.llFeedback = null;
    target.tvBindStatus = null;
    target.tvBindPhone = null;
    target.ivCloseBind = null;
    target.rlBind = null;
    target.tvDataPerfect = null;
    target.tvLeave = null;
    target.llMyLeave = null;
  }
}
