/*
 * Connects the view fields of SendToShowActivity to its layout. The constructor looks up each id
 * under a root view, casts it to the field's type and assigns it, and unbind clears all those
 * fields again. Unbind may run only once per binding, because the target reference is dropped on
 * the first call.
 */
package com.evtatro.tosipai.ui.home.toshow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.widget.SegmentControlView;

public class SendToShowActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; its state is what marks the binding as cleared.
   */
  private SendToShowActivity target;

  /**
   * Uses the window's decor view as root, so the content view must already be set or the lookups
   * fail.
   */
  @UiThread public SendToShowActivity_ViewBinding(SendToShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public SendToShowActivity_ViewBinding(SendToShowActivity target, View source) {
    this.target = target;

    // The description string names the field in the error thrown when the id is absent or of
    // another type.
    target.edShowinfo =
        Utils.findRequiredViewAsType(source, R.id.ed_showinfo, "field 'edShowinfo'",
            EditText.class);
    target.llEdite =
        Utils.findRequiredViewAsType(source, R.id.ll_edite, "field 'llEdite'", LinearLayout.class);
    target.videoView =
        Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.ivVideoAdd =
        Utils.findRequiredViewAsType(source, R.id.iv_video_add, "field 'ivVideoAdd'",
            ImageView.class);
    target.fmShowSendVideo =
        Utils.findRequiredViewAsType(source, R.id.fm_show_send_video, "field 'fmShowSendVideo'",
            FrameLayout.class);
    target.secShowFlower =
        Utils.findRequiredViewAsType(source, R.id.sec_show_flower, "field 'secShowFlower'",
            SegmentControlView.class);
    target.locationPb =
        Utils.findRequiredViewAsType(source, R.id.location_pb, "field 'locationPb'",
            ProgressBar.class);
    target.ivLocation =
        Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'",
            ImageView.class);
    target.tvLocation =
        Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.ckLocation =
        Utils.findRequiredViewAsType(source, R.id.ck_location, "field 'ckLocation'",
            SwitchCompat.class);
    target.ckShareWechat =
        Utils.findRequiredViewAsType(source, R.id.ck_share_wechat, "field 'ckShareWechat'",
            SwitchCompat.class);
  }

  /**
   * Drops the target first so a second call throws IllegalStateException, then nulls every field
   * so the activity no longer holds the views.
   */
  @CallSuper @Override public void unbind() {
    SendToShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edShowinfo = null;
    target.llEdite = null;
    target.videoView = null;
    target.ivVideoAdd = null;
    target.fmShowSendVideo = null;
    target.secShowFlower = null;
    target.locationPb = null;
    target.ivLocation = null;
    target.tvLocation = null;
    target.ckLocation = null;
    target.ckShareWechat = null;
  }
}
