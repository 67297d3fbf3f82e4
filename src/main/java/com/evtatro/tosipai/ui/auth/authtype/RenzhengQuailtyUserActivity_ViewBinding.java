/*
 * Connects the six widget fields of RenzhengQuailtyUserActivity to views in a layout and later
 * releases them. The one-argument constructor searches the activity's window decor view, and the
 * two-argument constructor searches any root it is given. Each id is resolved with
 * findRequiredViewAsType, which throws if the view is missing or is not the requested widget
 * class. unbind drops the held activity first and then nulls every field it set, so a binding can
 * be released only once.
 */
package com.evtatro.tosipai.ui.auth.authtype;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class RenzhengQuailtyUserActivity_ViewBinding implements Unbinder {
  private RenzhengQuailtyUserActivity target;

  @UiThread
  public RenzhengQuailtyUserActivity_ViewBinding(RenzhengQuailtyUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenzhengQuailtyUserActivity_ViewBinding(RenzhengQuailtyUserActivity target, View source) {
    this.target = target;

    // The quoted field name is used only to build the exception message when this view cannot be
    // found or cast.
    target.ivVideoThumb = Utils.findRequiredViewAsType(source, R.id.iv_video_thumb, "field 'ivVideoThumb'", ImageView.class);
    target.icPlayArrow = Utils.findRequiredViewAsType(source, R.id.ic_play_arrow, "field 'icPlayArrow'", ImageView.class);
    target.rlChosevideo = Utils.findRequiredViewAsType(source, R.id.rl_chosevideo, "field 'rlChosevideo'", RelativeLayout.class);
    target.ivAddAlbum = Utils.findRequiredViewAsType(source, R.id.iv_add_album, "field 'ivAddAlbum'", ImageView.class);
    target.llImagesLayout = Utils.findRequiredViewAsType(source, R.id.ll_images_layout, "field 'llImagesLayout'", LinearLayout.class);
    target.btSendAuth = Utils.findRequiredViewAsType(source, R.id.bt_send_auth, "field 'btSendAuth'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    RenzhengQuailtyUserActivity target = this.target;
    // A second unbind finds target already null and throws instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVideoThumb = null;
    target.icPlayArrow = null;
    target.rlChosevideo = null;
    target.ivAddAlbum = null;
    target.llImagesLayout = null;
    target.btSendAuth = null;
  }
}
