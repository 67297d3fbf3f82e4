/*
 * Wires the six widget fields of RenzhengSexUserActivity (video thumbnail, play arrow, video area,
 * add-photo button, photo strip and send button) to views by id. The one-argument constructor
 * searches the activity's decor view, and the two-argument one searches any root view.
 * findRequiredViewAsType fails with an exception when an id is absent or has the wrong widget
 * class. unbind releases the activity reference and nulls each field, and it throws if it runs
 * again.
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

public class RenzhengSexUserActivity_ViewBinding implements Unbinder {
  private RenzhengSexUserActivity target;

  @UiThread
  public RenzhengSexUserActivity_ViewBinding(RenzhengSexUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenzhengSexUserActivity_ViewBinding(RenzhengSexUserActivity target, View source) {
    this.target = target;

    // The field name in quotes only appears in the error raised when the lookup fails.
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
    RenzhengSexUserActivity target = this.target;
    // Because target is cleared before the fields, a repeated unbind call is detected here and
    // rejected.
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
