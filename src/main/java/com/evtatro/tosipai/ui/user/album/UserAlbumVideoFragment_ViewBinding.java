/*
 * Binds the album video fragment's five annotated view fields from its inflated layout. unbind
 * nulls them again so the fragment holds no stale views.
 */
package com.evtatro.tosipai.ui.user.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.widget.bdplayer.BDCloudVideoView;

public class UserAlbumVideoFragment_ViewBinding implements Unbinder {
  private UserAlbumVideoFragment target;

  @UiThread
  public UserAlbumVideoFragment_ViewBinding(UserAlbumVideoFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has the wrong type,
    // naming the field in the message.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", BDCloudVideoView.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivThumb'", ImageView.class);
    target.rlClickPause = Utils.findRequiredView(source, R.id.rl_click_pause, "field 'rlClickPause'");
    target.ivStarPlay = Utils.findRequiredViewAsType(source, R.id.iv_star_play, "field 'ivStarPlay'", ImageView.class);
    target.pbPlayprogress = Utils.findRequiredViewAsType(source, R.id.pb_playprogress, "field 'pbPlayprogress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAlbumVideoFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, handleMessage sees a null progress bar and ignores further progress messages.
    target.videoView = null;
    target.ivThumb = null;
    target.rlClickPause = null;
    target.ivStarPlay = null;
    target.pbPlayprogress = null;
  }
}
