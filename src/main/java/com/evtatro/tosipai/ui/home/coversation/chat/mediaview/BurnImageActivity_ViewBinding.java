/*
 * Finds the progress bar, photo view and root layout of a BurnImageActivity by id within a view
 * tree, and stores them in its package-visible fields. unbind nulls the fields again.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.mediaview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

import uk.co.senab.photoview.PhotoView;

public class BurnImageActivity_ViewBinding implements Unbinder {
  private BurnImageActivity target;

  @UiThread
  public BurnImageActivity_ViewBinding(BurnImageActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BurnImageActivity_ViewBinding(BurnImageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or has another view type, and its error
    // message quotes the field name.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
    target.rootBg = Utils.findRequiredViewAsType(source, R.id.root_bg, "field 'rootBg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BurnImageActivity target = this.target;
    // A second unbind fails. This works because target is cleared right below, so the check trips
    // on the next call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.photoView = null;
    target.rootBg = null;
  }
}
