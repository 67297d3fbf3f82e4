/*
 * Fills six view fields of a DialogUpdateAge with views found by resource id in a source layout,
 * and empties them again in unbind. The constructor must run on the UI thread before the dialog
 * touches those fields. Each lookup is required: ButterKnife's Utils.findRequiredViewAsType throws
 * if the id is missing or the view has another type.
 */
package com.evtatro.tosipai.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class DialogUpdateAge_ViewBinding implements Unbinder {
    /**
     * Holds the bound dialog until unbind, where null marks the bindings as cleared.
     */
    private DialogUpdateAge target;

    @UiThread
    public DialogUpdateAge_ViewBinding(DialogUpdateAge target, View source) {
        this.target = target;
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.rlChoseDate = Utils.findRequiredViewAsType(source, R.id.rl_chose_date, "field 'rlChoseDate'", RelativeLayout.class);
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogUpdateAge target = this.target;
        // A second unbind finds target already null and fails here rather than silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clears the reference first, so any later unbind call hits the check above.
        this.target = null;
        target.ivImg = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.tvDate = null;
        target.rlChoseDate = null;
        target.tvOk = null;
    }
}
