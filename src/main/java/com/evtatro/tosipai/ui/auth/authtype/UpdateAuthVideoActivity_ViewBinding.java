/*
 * Connects the six widget fields of UpdateAuthVideoActivity, including the review notice, to views
 * found by id. The one-argument constructor searches the window's decor view, and the other
 * searches a caller-supplied root. Every lookup goes through findRequiredViewAsType, which throws
 * when the id is absent or the view is not the expected class. unbind clears the stored activity
 * and then nulls each field, and it throws on a repeat call.
 */
package com.evtatro.tosipai.ui.auth.authtype;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class UpdateAuthVideoActivity_ViewBinding implements Unbinder {
  private UpdateAuthVideoActivity target;

  @UiThread
  public UpdateAuthVideoActivity_ViewBinding(UpdateAuthVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateAuthVideoActivity_ViewBinding(UpdateAuthVideoActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the message of a failed lookup.
    target.ivVideoThumb = Utils.findRequiredViewAsType(source, R.id.iv_video_thumb, "field 'ivVideoThumb'", ImageView.class);
    target.icPlayArrow = Utils.findRequiredViewAsType(source, R.id.ic_play_arrow, "field 'icPlayArrow'", ImageView.class);
    target.rlChosevideo = Utils.findRequiredViewAsType(source, R.id.rl_chosevideo, "field 'rlChosevideo'", RelativeLayout.class);
    target.ivChose1 = Utils.findRequiredViewAsType(source, R.id.iv_chose_1, "field 'ivChose1'", ImageView.class);
    target.btSendAuth = Utils.findRequiredViewAsType(source, R.id.bt_send_auth, "field 'btSendAuth'", Button.class);
    target.tvIsReview = Utils.findRequiredViewAsType(source, R.id.tv_is_review, "field 'tvIsReview'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    UpdateAuthVideoActivity target = this.target;
    // target is already null after a first unbind, so calling it again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVideoThumb = null;
    target.icPlayArrow = null;
    target.rlChosevideo = null;
    target.ivChose1 = null;
    target.btSendAuth = null;
    target.tvIsReview = null;
  }
}
