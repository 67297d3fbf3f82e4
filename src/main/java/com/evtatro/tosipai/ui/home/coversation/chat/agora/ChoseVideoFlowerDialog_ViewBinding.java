/*
 * ButterKnife binding for ChoseVideoFlowerDialog. The constructor looks up ll_cell_flower in the
 * source view and assigns llCellFlower, throwing if the view is missing. unbind sets the field
 * back to null and clears the target, so a second unbind throws IllegalStateException.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.agora;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class ChoseVideoFlowerDialog_ViewBinding implements Unbinder {
  private ChoseVideoFlowerDialog target;

  @UiThread
  public ChoseVideoFlowerDialog_ViewBinding(ChoseVideoFlowerDialog target, View source) {
    this.target = target;

    target.llCellFlower = Utils.findRequiredViewAsType(source, R.id.ll_cell_flower, "field 'llCellFlower'", LinearLayoutCompat.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ChoseVideoFlowerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCellFlower = null;
  }
}
