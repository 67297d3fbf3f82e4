/*
 * Binds EditeHobbyActivity's two TagGroups, its text input and its add button to views found by
 * id, and nulls them on unbind. A missing id or a wrong view type makes the lookup throw, and
 * unbinding twice throws IllegalStateException.
 */
package com.evtatro.tosipai.ui.home.mine.edite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.widget.tagview.TagGroup;

public class EditeHobbyActivity_ViewBinding implements Unbinder {
  private EditeHobbyActivity target;

  @UiThread
  public EditeHobbyActivity_ViewBinding(EditeHobbyActivity target) {
    // Defaults the lookup root to the window's decor view, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditeHobbyActivity_ViewBinding(EditeHobbyActivity target, View source) {
    this.target = target;

    target.tagGroupEdit = Utils.findRequiredViewAsType(source, R.id.tag_group_edit, "field 'tagGroupEdit'", TagGroup.class);
    target.edInputTag = Utils.findRequiredViewAsType(source, R.id.ed_input_tag, "field 'edInputTag'", EditText.class);
    target.tvAddHoby = Utils.findRequiredViewAsType(source, R.id.tv_add_hoby, "field 'tvAddHoby'", TextView.class);
    target.tagGroupSug = Utils.findRequiredViewAsType(source, R.id.tag_group_sug, "field 'tagGroupSug'", TagGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditeHobbyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagGroupEdit = null;
    target.edInputTag = null;
    target.tvAddHoby = null;
    target.tagGroupSug = null;
  }
}
