/*
 * Binds the ten view fields of EditeDataInfoActivity to views found by id and clears them again on
 * unbind. There is a label and a tappable row for each of the five profile items.
 */
package com.evtatro.tosipai.ui.home.mine.edite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class EditeDataInfoActivity_ViewBinding implements Unbinder {
  private EditeDataInfoActivity target;

  @UiThread
  public EditeDataInfoActivity_ViewBinding(EditeDataInfoActivity target) {
    // With no view given, lookups run against the window's decor view, so the layout must already
    // be set, as onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditeDataInfoActivity_ViewBinding(EditeDataInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or the view is not of the given type; the
    // quoted field name appears in that error.
    target.tvProfession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tvProfession'", TextView.class);
    target.rlProfession = Utils.findRequiredViewAsType(source, R.id.rl_profession, "field 'rlProfession'", RelativeLayout.class);
    target.tvAffective = Utils.findRequiredViewAsType(source, R.id.tv_affective, "field 'tvAffective'", TextView.class);
    target.rlAffective = Utils.findRequiredViewAsType(source, R.id.rl_affective, "field 'rlAffective'", RelativeLayout.class);
    target.tvHometown = Utils.findRequiredViewAsType(source, R.id.tv_hometown, "field 'tvHometown'", TextView.class);
    target.rlHometown = Utils.findRequiredViewAsType(source, R.id.rl_hometown, "field 'rlHometown'", RelativeLayout.class);
    target.tvCharmSite = Utils.findRequiredViewAsType(source, R.id.tv_charm_site, "field 'tvCharmSite'", TextView.class);
    target.rlCharmSite = Utils.findRequiredViewAsType(source, R.id.rl_charm_site, "field 'rlCharmSite'", RelativeLayout.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.rlBirthday = Utils.findRequiredViewAsType(source, R.id.rl_birthday, "field 'rlBirthday'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditeDataInfoActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProfession = null;
    target.rlProfession = null;
    target.tvAffective = null;
    target.rlAffective = null;
    target.tvHometown = null;
    target.rlHometown = null;
    target.tvCharmSite = null;
    target.rlCharmSite = null;
    target.tvBirthday = null;
    target.rlBirthday = null;
  }
}
