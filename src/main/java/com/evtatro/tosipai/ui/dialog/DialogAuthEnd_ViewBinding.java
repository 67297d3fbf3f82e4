/*
 * Looks up the completion dialog's image, text and button by id into the target's fields, and
 * clears them on unbind. A missing view or a wrong type throws during lookup.
 */
package com.evtatro.tosipai.ui.dialog;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class DialogAuthEnd_ViewBinding implements Unbinder {
    private DialogAuthEnd target;

    @UiThread
    public DialogAuthEnd_ViewBinding(DialogAuthEnd target, View source) {
        this.target = target;

        // The field names in the description strings match the target's fields and appear in the
        // lookup error.
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogAuthEnd target = this.target;
        // Nulling target first makes a second unbind throw instead of silently clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the target's references to the destroyed view hierarchy.
        target.ivImg = null;
        target.tvContent = null;
        target.tvOk = null;
    }
}
