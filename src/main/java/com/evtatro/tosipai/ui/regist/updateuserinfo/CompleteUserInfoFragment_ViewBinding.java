/*
 * Assigns the title, avatar image, sex selector, nickname field, submit button, date text and date
 * row of CompleteUserInfoFragment from the inflated root view, and sets all seven to null on
 * unbind. The fragment keeps the Unbinder returned by ButterKnife.bind and calls unbind from
 * onDestroyView.
 */
package com.evtatro.tosipai.ui.regist.updateuserinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.widget.SegmentControlView;

public class CompleteUserInfoFragment_ViewBinding implements Unbinder {
  private CompleteUserInfoFragment target;

  @UiThread
  public CompleteUserInfoFragment_ViewBinding(CompleteUserInfoFragment target, View source) {
    this.target = target;

    // Each lookup needs the id, with a matching type, in the layout inflated by onCreateView;
    // otherwise binding fails with a message naming the field. A layout change must therefore keep
    // all seven ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivChose = Utils.findRequiredViewAsType(source, R.id.iv_chose, "field 'ivChose'", ImageView.class);
    target.secSex = Utils.findRequiredViewAsType(source, R.id.sec_sex, "field 'secSex'", SegmentControlView.class);
    target.edNickname = Utils.findRequiredViewAsType(source, R.id.ed_nickname, "field 'edNickname'", EditText.class);
    target.btSumbit = Utils.findRequiredViewAsType(source, R.id.bt_sumbit, "field 'btSumbit'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.rlChoseDate = Utils.findRequiredViewAsType(source, R.id.rl_chose_date, "field 'rlChoseDate'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CompleteUserInfoFragment target = this.target;
    // target is cleared before the fields are set to null, so any later unbind throws instead of
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivChose = null;
    target.secSex = null;
    target.edNickname = null;
    target.btSumbit = null;
    target.tvDate = null;
    target.rlChoseDate = null;
  }
}
