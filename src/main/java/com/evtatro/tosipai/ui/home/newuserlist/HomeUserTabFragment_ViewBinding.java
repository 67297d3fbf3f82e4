/*
 * Fills HomeUserTabFragment's tab layout, pager and sort and rank icons from the inflated view,
 * and clears the same four fields on unbind.
 */
package com.evtatro.tosipai.ui.home.newuserlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class HomeUserTabFragment_ViewBinding implements Unbinder {
  private HomeUserTabFragment target;

  @UiThread
  public HomeUserTabFragment_ViewBinding(HomeUserTabFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type; the
    // quoted text names the field in that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    target.ivRankList = Utils.findRequiredViewAsType(source, R.id.iv_rank_list, "field 'ivRankList'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeUserTabFragment target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind throws rather than
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.ivSort = null;
    target.ivRankList = null;
  }
}
