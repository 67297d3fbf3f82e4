/*
 * Butter Knife binding for RenzhengActivity. The constructor looks up each annotated view by id in
 * the given root view and assigns it to the matching field, failing if a view is missing or has
 * the wrong type. unbind clears those fields and may run only once per binding.
 */
package com.evtatro.tosipai.ui.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class RenzhengActivity_ViewBinding implements Unbinder {
  private RenzhengActivity target;

  @UiThread
  public RenzhengActivity_ViewBinding(RenzhengActivity target) {
    // The one-argument form searches the window's decor view, so it must run after setContentView
    // has inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenzhengActivity_ViewBinding(RenzhengActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted field name is used in that error message.
    target.tvAuth1 = Utils.findRequiredViewAsType(source, R.id.tv_auth1, "field 'tvAuth1'", TextView.class);
    target.tvAuthVideoStatus = Utils.findRequiredViewAsType(source, R.id.tv_auth_video_status, "field 'tvAuthVideoStatus'", TextView.class);
    target.rlAuthVideo = Utils.findRequiredViewAsType(source, R.id.rl_auth_video, "field 'rlAuthVideo'", RelativeLayout.class);
    target.tvAuth3 = Utils.findRequiredViewAsType(source, R.id.tv_auth3, "field 'tvAuth3'", TextView.class);
    target.tvQualityStatus = Utils.findRequiredViewAsType(source, R.id.tv_quality_status, "field 'tvQualityStatus'", TextView.class);
    target.rlAuthQualityUser = Utils.findRequiredViewAsType(source, R.id.rl_auth_quality_user, "field 'rlAuthQualityUser'", RelativeLayout.class);
    target.tvAuth4 = Utils.findRequiredViewAsType(source, R.id.tv_auth4, "field 'tvAuth4'", TextView.class);
    target.tvSexStatus = Utils.findRequiredViewAsType(source, R.id.tv_sex_status, "field 'tvSexStatus'", TextView.class);
    target.rlAuthSexUser = Utils.findRequiredViewAsType(source, R.id.rl_auth_sex_user, "field 'rlAuthSexUser'", RelativeLayout.class);
    target.llFemaleAuth = Utils.findRequiredViewAsType(source, R.id.ll_female_auth, "field 'llFemaleAuth'", LinearLayout.class);
    target.tvWhyAuth = Utils.findRequiredViewAsType(source, R.id.tv_why_auth, "field 'tvWhyAuth'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RenzhengActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so any later call reaches the guard above.
    this.target = null;

    // Nulling every bound field drops the activity's references to the layout's views after
    // unbinding.
    target.tvAuth1 = null;
    target.tvAuthVideoStatus = null;
    target.rlAuthVideo = null;
    target.tvAuth3 = null;
    target.tvQualityStatus = null;
    target.rlAuthQualityUser = null;
    target.tvAuth4 = null;
    target.tvSexStatus = null;
    target.rlAuthSexUser = null;
    target.llFemaleAuth = null;
    target.tvWhyAuth = null;
  }
}
