/*
 * Puts four views of a HomeShowTabFragment, found by id under a source view, into its fields, and
 * clears them again on unbind. The constructor runs on the UI thread, and unbind can succeed only
 * once per binding.
 */
package com.evtatro.tosipai.ui.home.toshow.showlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class HomeShowTabFragment_ViewBinding implements Unbinder {
  private HomeShowTabFragment target;

  @UiThread
  public HomeShowTabFragment_ViewBinding(HomeShowTabFragment target, View source) {
    this.target = target;

    // Each lookup fails when its id is missing or the view has another type; the quoted field name
    // goes into that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.ivRecode = Utils.findRequiredViewAsType(source, R.id.iv_recode, "field 'ivRecode'", ImageView.class);
    target.ivNew = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'ivNew'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    HomeShowTabFragment target = this.target;
    // The target reference is nulled before the fields, so a second unbind finds it null and
    // throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.ivRecode = null;
    target.ivNew = null;
    target.viewPager = null;
  }
}
