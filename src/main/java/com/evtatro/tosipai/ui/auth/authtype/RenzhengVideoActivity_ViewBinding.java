/*
 * Binds the six widget fields of RenzhengVideoActivity to their views and releases them
 * afterwards. Construction looks each id up either under the activity's decor view or under a
 * supplied root. findRequiredViewAsType throws as soon as an id is missing or has the wrong widget
 * class, so a layout lacking any of the six cannot bind. unbind clears the stored activity before
 * nulling the fields, so only the first call succeeds.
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

public class RenzhengVideoActivity_ViewBinding implements Unbinder {
  private RenzhengVideoActivity target;

  @UiThread
  public RenzhengVideoActivity_ViewBinding(RenzhengVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenzhengVideoActivity_ViewBinding(RenzhengVideoActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception raised if this lookup fails.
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
    RenzhengVideoActivity target = this.target;
    // A second unbind sees the cleared target and throws here.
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
