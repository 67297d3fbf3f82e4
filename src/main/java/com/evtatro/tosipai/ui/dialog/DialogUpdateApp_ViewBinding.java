/*
 * Fills the four TextView fields of a DialogUpdateApp with views found by resource id in a source
 * layout, and nulls them in unbind. Each lookup is required and type-checked, so a missing or
 * mistyped view fails at bind time rather than on first use.
 */
package com.evtatro.tosipai.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class DialogUpdateApp_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound; unbind relies on that to detect a repeated call.
     */
    private DialogUpdateApp target;

    @UiThread
    public DialogUpdateApp_ViewBinding(DialogUpdateApp target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogUpdateApp target = this.target;
        // A second unbind throws instead of repeating the clear.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later unbind call fails the check above.
        this.target = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.tvCancle = null;
        target.tvOk = null;
    }
}
