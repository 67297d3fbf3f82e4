/*
 * Binds YzCodeFragment's eleven view fields by id from the inflated layout and nulls them again in
 * unbind. The constructor assigns each view straight into the fragment's package-visible fields.
 * unbind clears the target first, so it can run only once. This class is the Unbinder that
 * ButterKnife.bind creates for the fragment.
 */
package com.evtatro.tosipai.ui.regist.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class YzCodeFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private YzCodeFragment target;

    @UiThread
    public YzCodeFragment_ViewBinding(YzCodeFragment target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class throws, and the quoted field name appears in
        // the error message.
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.edPhonenum = Utils.findRequiredViewAsType(source, R.id.ed_phonenum, "field 'edPhonenum'", EditText.class);
        target.edPhonePassword = Utils.findRequiredViewAsType(source, R.id.ed_phone_password, "field 'edPhonePassword'", EditText.class);
        target.ivEye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'ivEye'", ImageView.class);
        target.rlPwd = Utils.findRequiredViewAsType(source, R.id.rl_pwd, "field 'rlPwd'", RelativeLayout.class);
        target.edSmsCode = Utils.findRequiredViewAsType(source, R.id.ed_sms_code, "field 'edSmsCode'", EditText.class);
        target.btSendCode = Utils.findRequiredViewAsType(source, R.id.bt_send_code, "field 'btSendCode'", TextView.class);
        target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", TextView.class);
        target.tvStartLogin = Utils.findRequiredViewAsType(source, R.id.tv_start_login, "field 'tvStartLogin'", TextView.class);
        target.tvLostDevice = Utils.findRequiredViewAsType(source, R.id.tv_lost_device, "field 'tvLostDevice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YzCodeFragment target = this.target;
        // Guards against a second unbind, which would otherwise pass silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After nulling, YzCodeFragment's updateCodeButton finds btSendCode null and does nothing.
        target.ivClose = null;
        target.tvTitle = null;
        target.edPhonenum = null;
        target.edPhonePassword = null;
        target.ivEye = null;
        target.rlPwd = null;
        target.edSmsCode = null;
        target.btSendCode = null;
        target.btNext = null;
        target.tvStartLogin = null;
        target.tvLostDevice = null;
    }
}
