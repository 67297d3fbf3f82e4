/*
 * Sets the fragment's annotated view fields from the inflated layout and later sets them to null.
 * ButterKnife.bind in the fragment creates this object, and the fragment keeps it as its Unbinder.
 * Each lookup uses findRequiredViewAsType, which throws with the given field description when a
 * view is missing or has another type.
 */
package com.evtatro.tosipai.ui.home.coversation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class ConversationFragemnt_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees the null and throws.
   */
  private ConversationFragemnt target;

  @UiThread
  public ConversationFragemnt_ViewBinding(ConversationFragemnt target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.ivSendVideoToAngel = Utils.findRequiredViewAsType(source, R.id.iv_send_video_to_angel, "field 'ivSendVideoToAngel'", ImageView.class);
    target.baselistview = Utils.findRequiredViewAsType(source, R.id.baselistview, "field 'baselistview'", ListView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.errorImg = Utils.findRequiredViewAsType(source, R.id.error_img, "field 'errorImg'", ImageView.class);
    target.llEmptyOther = Utils.findRequiredViewAsType(source, R.id.ll_empty_other, "field 'llEmptyOther'", LinearLayout.class);
    target.errorTitle = Utils.findRequiredViewAsType(source, R.id.error_title, "field 'errorTitle'", TextView.class);
    target.progressBarLoadingLayout = Utils.findRequiredViewAsType(source, R.id.progress_bar_loading_layout, "field 'progressBarLoadingLayout'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationFragemnt target = this.target;
    // A repeated unbind throws, so it must run once per binding, as onDestroyView does.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only bound fields are cleared; emptyView and the header fields that the fragment sets itself
    // keep their references.
    target.titleText = null;
    target.ivSearch = null;
    target.ivSendVideoToAngel = null;
    target.baselistview = null;
    target.swipeContainer = null;
    target.errorImg = null;
    target.llEmptyOther = null;
    target.errorTitle = null;
    target.progressBarLoadingLayout = null;
    target.container = null;
  }
}
