/*
 * Connects LoginFragment's view fields to the views of its inflated layout and later clears them.
 * The constructor looks up each field's id in the given root view and casts the view to the
 * field's type. ButterKnife's findRequiredViewAsType throws if a view is missing or has another
 * type, and names the quoted field description in the message. unbind nulls every field so the
 * fragment holds no views afterwards.
 */
package com.evtatro.tosipai.ui.regist.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;

    @UiThread
    public LoginFragment_ViewBinding(LoginFragment target, View source) {
        this.target = target;
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The edPhonenum field is bound to the id tv_phonenum, matching the annotation on the
        // field in LoginFragment.
        target.edPhonenum = Utils.findRequiredViewAsType(source, R.id.tv_phonenum, "field 'edPhonenum'", EditText.class);
        target.edPhonePassword = Utils.findRequiredViewAsType(source, R.id.ed_phone_password, "field 'edPhonePassword'", EditText.class);
        target.ivEye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'ivEye'", ImageView.class);
        target.tvCodeeLogin = Utils.findRequiredViewAsType(source, R.id.tv_codee_login, "field 'tvCodeeLogin'", TextView.class);
        target.tvForgetPwd = Utils.findRequiredViewAsType(source, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
        target.btLogin = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'btLogin'", TextView.class);
        target.tvRegist = Utils.findRequiredViewAsType(source, R.id.tv_regist, "field 'tvRegist'", TextView.class);
        target.userXieyi = Utils.findRequiredViewAsType(source, R.id.user_xieyi, "field 'userXieyi'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginFragment target = this.target;
        // A second unbind finds the target already null and throws, so unbind may run only once
        // per binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is cleared first so this binding no longer refers to the fragment.
            this.target = null;
            target.ivClose = null;
            target.tvTitle = null;
            target.edPhonenum = null;
            target.edPhonePassword = null;
            target.ivEye = null;
            target.tvCodeeLogin = null;
            target.tvForgetPwd = null;
            target.btLogin = null;
            target.tvRegist = null;
            target.userXieyi = null;
        }
    }
}
