/*
 * Connects BaseNavActivity's toolbar and container fields to views of its layout and clears them
 * again on unbind.
 */
package com.evtatro.tosipai.ui.home.navigation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class BaseNavActivity_ViewBinding implements Unbinder {
  private BaseNavActivity target;

  @UiThread
  public BaseNavActivity_ViewBinding(BaseNavActivity target) {
    // The single-argument form searches the activity's decor view, so it only finds the views
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseNavActivity_ViewBinding(BaseNavActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name goes into that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseNavActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.container = null;
  }
}
