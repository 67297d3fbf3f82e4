/*
 * Binds the views of a ToshowCommentBottomSheetDialog's layout to that dialog's fields and later
 * clears them, as its ButterKnife Unbinder. The constructor looks up each view by resource id
 * inside the given root view and stores it on the target. unbind nulls the same fields and drops
 * the target, so each binding can be cleared only once.
 */
package com.evtatro.tosipai.ui.home.toshow.showdetail.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;
import com.rockerhieu.emojicon.EmojiconEditText;

public class ToshowCommentBottomSheetDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind; a null value is how unbind detects that
   * the bindings were already cleared.
   */
  private ToshowCommentBottomSheetDialog target;

  @UiThread
  public ToshowCommentBottomSheetDialog_ViewBinding(ToshowCommentBottomSheetDialog target, View view) {
    this.target = target;

    // ButterKnife's findRequired calls throw if the id is not found in the root view, or if the
    // view has the wrong type in the typed form; the quoted field name goes into that error
    // message.
    target.ivClose = Utils.findRequiredViewAsType(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.baselistview = Utils.findRequiredViewAsType(view, R.id.baselistview, "field 'baselistview'", ListView.class);
    // hideMoreMenu and view are bound as plain View, so no type check is made on them.
    target.hideMoreMenu = Utils.findRequiredView(view, R.id.hide_more_menu, "field 'hideMoreMenu'");
    target.view = Utils.findRequiredView(view, R.id.view, "field 'view'");
    target.detailInputCamera = Utils.findRequiredViewAsType(view, R.id.detail_input_camera, "field 'detailInputCamera'", ImageView.class);
    target.edShowcomment = Utils.findRequiredViewAsType(view, R.id.ed_showcomment, "field 'edShowcomment'", EmojiconEditText.class);
    target.tvShowPressRecoder = Utils.findRequiredViewAsType(view, R.id.tv_show_press_recoder, "field 'tvShowPressRecoder'", TextView.class);
    target.tvSend = Utils.findRequiredViewAsType(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.detailInputAudioBtn = Utils.findRequiredViewAsType(view, R.id.detail_input_audio_btn, "field 'detailInputAudioBtn'", ImageView.class);
    target.detailInputSendLayout = Utils.findRequiredViewAsType(view, R.id.detail_input_send_layout, "field 'detailInputSendLayout'", LinearLayout.class);
    target.inputContent = Utils.findRequiredViewAsType(view, R.id.input_content, "field 'inputContent'", LinearLayout.class);
    target.detailInputLayout = Utils.findRequiredViewAsType(view, R.id.detail_input_layout, "field 'detailInputLayout'", LinearLayout.class);
    target.sendProgress = Utils.findRequiredViewAsType(view, R.id.send_progress, "field 'sendProgress'", ProgressBar.class);
    target.tvIsBuy = Utils.findRequiredViewAsType(view, R.id.tv_is_buy, "field 'tvIsBuy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is kept so the fields can still be cleared after the target field is set to
    // null.
    ToshowCommentBottomSheetDialog target = this.target;
    // A second call to unbind fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the dialog drop its references to the view hierarchy; it mirrors the
    // constructor field for field.
    target.ivClose = null;
    target.baselistview = null;
    target.hideMoreMenu = null;
    target.view = null;
    target.detailInputCamera = null;
    target.edShowcomment = null;
    target.tvShowPressRecoder = null;
    target.tvSend = null;
    target.detailInputAudioBtn = null;
    target.detailInputSendLayout = null;
    target.inputContent = null;
    target.detailInputLayout = null;
    target.sendProgress = null;
    target.tvIsBuy = null;
  }
}
