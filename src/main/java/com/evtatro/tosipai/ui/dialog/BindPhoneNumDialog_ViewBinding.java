/*
 * Looks up the dialog's three views by id, stores them in the target's fields, and clears them
 * again on unbind. Each lookup throws when the id is missing or the view has another type. A
 * binding can be released only once.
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

public class BindPhoneNumDialog_ViewBinding implements Unbinder {
    private BindPhoneNumDialog target;

    @UiThread
    public BindPhoneNumDialog_ViewBinding(BindPhoneNumDialog target, View source) {
        this.target = target;

        // The description string is used in the exception message when this view cannot be found.
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindPhoneNumDialog target = this.target;
        // A second unbind finds target already null and throws, so onDestroyView must release each
        // binding once only.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImg = null;
        target.tvContent = null;
        target.tvOk = null;
    }
}
