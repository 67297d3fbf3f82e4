/*
 * Fills the cancel and OK TextView fields of a DialogUserNoMoneyVIdeoChat by resource id and
 * clears them in unbind. Both lookups are required and type-checked, so a missing view fails at
 * bind time.
 */
package com.evtatro.tosipai.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class DialogUserNoMoneyVIdeoChat_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
     */
    private DialogUserNoMoneyVIdeoChat target;

    @UiThread
    public DialogUserNoMoneyVIdeoChat_ViewBinding(DialogUserNoMoneyVIdeoChat target, View source) {
        this.target = target;
        target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogUserNoMoneyVIdeoChat target = this.target;
        // Calling unbind twice throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvCancle = null;
        target.tvOk = null;
    }
}
