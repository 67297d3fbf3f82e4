/*
 * Binds the views of the ShowDetailFragment2 layout to that fragment's fields with ButterKnife,
 * and releases them again. The constructor looks up each view under the given source view and
 * assigns it to the matching field. unbind clears those same fields and may be called only once.
 * After that the fragment holds none of these views.
 */
package com.evtatro.tosipai.ui.home.toshow.showdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ShowDetailFragment2_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is also the marker that the
   * bindings are already cleared.
   */
  private ShowDetailFragment2 target;

  /**
   * Runs on the UI thread because it touches views. Every lookup is required: if an id is missing
   * from source, or the view is not of the requested class, ButterKnife throws an exception whose
   * message uses the quoted field description.
   */
  @UiThread
  public ShowDetailFragment2_ViewBinding(ShowDetailFragment2 target, View source) {
    this.target = target;

    target.rlVideoFram = Utils.findRequiredViewAsType(source, R.id.rl_video_fram, "field 'rlVideoFram'", RelativeLayout.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivThumb'", ImageView.class);
    // Looked up without a class check, so any view type under this id is accepted.
    target.rlClickPause = Utils.findRequiredView(source, R.id.rl_click_pause, "field 'rlClickPause'");
    target.ivStarPlay = Utils.findRequiredViewAsType(source, R.id.iv_star_play, "field 'ivStarPlay'", ImageView.class);
    target.loadingview = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'loadingview'", AVLoadingIndicatorView.class);
    target.fmVideoInfo = Utils.findRequiredViewAsType(source, R.id.fm_video_info, "field 'fmVideoInfo'", FrameLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'tvBuyCount'", TextView.class);
    target.tvLookCount = Utils.findRequiredViewAsType(source, R.id.tv_look_count, "field 'tvLookCount'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    target.tvVideoMore = Utils.findRequiredViewAsType(source, R.id.tv_video_more, "field 'tvVideoMore'", TextView.class);
    target.llControlBtn = Utils.findRequiredViewAsType(source, R.id.ll_control_btn, "field 'llControlBtn'", LinearLayout.class);
    target.ivToshowIcon = Utils.findRequiredViewAsType(source, R.id.iv_toshow_icon, "field 'ivToshowIcon'", ImageView.class);
    target.tvUserLeave = Utils.findRequiredViewAsType(source, R.id.tv_user_leave, "field 'tvUserLeave'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.llHeadImageCell = Utils.findRequiredViewAsType(source, R.id.ll_head_image_Cell, "field 'llHeadImageCell'", RelativeLayout.class);
    target.pbPlayprogress = Utils.findRequiredViewAsType(source, R.id.pb_playprogress, "field 'pbPlayprogress'", ProgressBar.class);
    target.tvStartChat = Utils.findRequiredViewAsType(source, R.id.tv_start_chat, "field 'tvStartChat'", TextView.class);
  }

  /**
   * Subclasses that override this must call through to it.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShowDetailFragment2 target = this.target;
    // A second unbind reaches this check and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binding drops its own reference to the fragment first.
    this.target = null;

    // Nulling each field keeps the fragment from holding its views after unbinding.
    target.rlVideoFram = null;
    target.ivThumb = null;
    target.rlClickPause = null;
    target.ivStarPlay = null;
    target.loadingview = null;
    target.fmVideoInfo = null;
    target.tvContent = null;
    target.tvBuyCount = null;
    target.tvLookCount = null;
    target.tvCommentCount = null;
    target.tvVideoMore = null;
    target.llControlBtn = null;
    target.ivToshowIcon = null;
    target.tvUserLeave = null;
    target.tvTime = null;
    target.ivClose = null;
    target.llHeadImageCell = null;
    target.pbPlayprogress = null;
    target.tvStartChat = null;
  }
}
