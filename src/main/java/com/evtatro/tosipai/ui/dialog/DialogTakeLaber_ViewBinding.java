/*
 * Binds the label dialog's text field, tips text, two buttons and avatar by id into the target's
 * fields, and nulls them all on unbind. A missing id or a mismatched widget type throws during
 * lookup, and a second unbind throws.
 */
package com.evtatro.tosipai.ui.dialog;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class DialogTakeLaber_ViewBinding implements Unbinder {
    private DialogTakeLaber target;

    @UiThread
    public DialogTakeLaber_ViewBinding(DialogTakeLaber target, View source) {
        this.target = target;

        // The text field must be an EditText in the layout, because the target reads its text on
        // confirm.
        target.edLaberInfo = Utils.findRequiredViewAsType(source, R.id.ed_laber_info, "field 'edLaberInfo'", EditText.class);
        target.tips2 = Utils.findRequiredViewAsType(source, R.id.tips2, "field 'tips2'", TextView.class);
        target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogTakeLaber target = this.target;
        // A binding can be released only once, because the target reference is cleared on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same five fields the constructor set, so no view reference outlives the view.
        target.edLaberInfo = null;
        target.tips2 = null;
        target.tvCancle = null;
        target.tvOk = null;
        target.ivAvatar = null;
    }
}
