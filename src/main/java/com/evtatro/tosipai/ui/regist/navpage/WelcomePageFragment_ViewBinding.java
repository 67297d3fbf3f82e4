/*
 * Finds the page image, start button and indicator image in the inflated page view and assigns
 * them to the fragment; unbind sets all three to null and works only once.
 */
package com.evtatro.tosipai.ui.regist.navpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class WelcomePageFragment_ViewBinding implements Unbinder {
  private WelcomePageFragment target;

  @UiThread
  public WelcomePageFragment_ViewBinding(WelcomePageFragment target, View source) {
    this.target = target;

    // Each lookup needs a view with this id and type in the page layout; if none is found, it
    // fails with a message that names the field.
    target.ivPageIndex = Utils.findRequiredViewAsType(source, R.id.iv_page_index, "field 'ivPageIndex'", ImageView.class);
    target.tvStartIn = Utils.findRequiredViewAsType(source, R.id.tv_start_in, "field 'tvStartIn'", TextView.class);
    target.ivIndex = Utils.findRequiredViewAsType(source, R.id.iv_index, "field 'ivIndex'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    WelcomePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPageIndex = null;
    target.tvStartIn = null;
    target.ivIndex = null;
  }
}
