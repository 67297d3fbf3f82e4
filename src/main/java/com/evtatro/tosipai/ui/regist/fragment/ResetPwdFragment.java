/*
 * Reset-password screen built on the shared registration layout: onViewCreated retitles it, shows
 * the lost-device link and hides the start-login link, then wires every button. The send-code
 * button checks the space-stripped number and calls requestSmsCode, and updateCodeButton later
 * redraws that button as a countdown. The finish button checks phone, SMS code and new password in
 * that order and passes them to the presenter's resetPassword. Views are bound in onCreateView, so
 * every listener relies on onViewCreated running after it, as the fragment lifecycle ensures.
 */
package com.evtatro.tosipai.ui.regist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.regist.ReLoginActivity;
import com.evtatro.tosipai.ui.util.WebViewActivity;
import com.evtatro.tosipai.util.AppUtil;
import com.evtatro.tosipai.util.UrlConfig;

/**
 * 修改密码
 */
public class ResetPwdFragment extends BaseYZMCodeFragment {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ed_phonenum)
    EditText edPhonenum;
    @BindView(R.id.ed_phone_password)
    EditText edPhonePassword;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    /**
     * Bound but never used here; the password row stays visible on this screen, unlike in
     * YzCodeFragment.
     */
    @BindView(R.id.rl_pwd)
    RelativeLayout rlPwd;
    @BindView(R.id.ed_sms_code)
    EditText edSmsCode;
    @BindView(R.id.bt_send_code)
    TextView btSendCode;
    @BindView(R.id.bt_next)
    TextView btNext;
    @BindView(R.id.tv_start_login)
    TextView tvStartLogin;
    @BindView(R.id.tv_lost_device)
    TextView tvLostDevice;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // YzCodeFragment inflates the same layout, so each screen sets its own title, button text
        // and visibilities in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_regist_layout, container, false);
        // Fills the @BindView fields through ResetPwdFragment_ViewBinding; onViewCreated
        // dereferences them, so this must happen first.
        ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When a saved number exists it is prefilled and focus jumps to the password field; a null
        // or empty result leaves the field blank and focus where the layout puts it.
        String phone = AppUtil.getPhoneNum(getContext());
        if (!TextUtils.isEmpty(phone)) {
            edPhonenum.setText(phone);
            edPhonePassword.requestFocus();
        }
        tvTitle.setText("重置密码");
        btNext.setText("完成");

        tvLostDevice.setVisibility(View.VISIBLE);
        tvStartLogin.setVisibility(View.GONE);


        btSendCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                String phonenum = edPhonenum.getText().toString();
                // Only spaces are removed, so a number typed with dashes fails isMobileNumber and
                // shows the error.
                phonenum = phonenum.replaceAll(" ", "");
                if (AppUtil.isMobileNumber(phonenum)) {

                    requestSmsCode(phonenum);
                    // Disabled at once so repeated taps cannot request another code; it stays
                    // disabled until updateCodeButton is called with bStop true.
                    btSendCode.setEnabled(false);
                    edSmsCode.requestFocus();

                } else {
                    edPhonenum.setError("请填写正确手机号");
                    showMessage("请填写正确手机号");
                }

            }
        });

        btNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String phonenum = edPhonenum.getText().toString();
                // Length is measured without spaces but the prefix is checked on the raw text:
                // "138 0013 8000" passes (11 digits, starts with 1), while " 13800138000" fails
                // because it starts with a space.
                if (phonenum.replaceAll(" ", "").length() < 11 || !phonenum.startsWith("1")) {
                    showMessage("请填写正确手机号");
                } else {

                    String sms_code = edSmsCode.getText().toString();
                    // Codes shorter than 5 characters stop here, before the password is even read;
                    // the first failed check shows its message and ends the click.
                    if (sms_code.length() < 5) {
                        showMessage("请填写验证码");
                    } else {
                        String password = edPhonePassword.getText().toString();
                        // Passwords of fewer than 6 characters are rejected, so exactly 6 is
                        // accepted.
                        if (password.length() < 6) {
                            showMessage("密码必须大于6位");
                        } else {
                            // The phone string still holds any spaces the user typed; only the
                            // checks above stripped them.
                            getPresenter().resetPassword(getContext(), phonenum, password, sms_code);
                        }
                    }
                }
            }


        });

        tvLostDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "设备丢失");
                // The "title" and "url" extra keys must match the ones WebViewActivity reads.
                intent.putExtra("url", UrlConfig.getLostDeviceUrl());
                startActivity(intent);
            }
        });

        ivEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch follows passwordVisible as it was before this tap, and the flag is
                // inverted afterwards so the next tap takes the other branch.
                if (passwordVisible) {
                    edPhonePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivEye.setImageResource(R.drawable.ic_chat_c_eye_off);
                } else {
                    edPhonePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivEye.setImageResource(R.drawable.ic_chat_c_eye_on);
                }
                passwordVisible = !passwordVisible;
                edPhonePassword.postInvalidate();
                // keep the cursor at the end after switching the transformation
                CharSequence text = edPhonePassword.getText();
                // The EditText's text is normally Editable and therefore Spannable; the check only
                // guards the cast.
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }
        });

        // The host activity must be a ReLoginActivity, or the cast in this listener throws
        // ClassCastException.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ReLoginActivity) getActivity()).showLoginFragment();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Called with the seconds left: 42 with bStop false shows the resend_code string followed by
     * "(42s)" on a disabled button, and bStop true restores send_code and re-enables it. The null
     * check makes a call after unbind has cleared the field do nothing.
     */
    @Override
    public void updateCodeButton(int countDownTime, boolean bStop) {
        if (btSendCode != null) {
            if (bStop) {
                btSendCode.setEnabled(true);
                btSendCode.setText(getResources().getString(R.string.send_code));

            } else {
                // getResources throws when the fragment is detached from its activity; the empty
                // catch drops the update in that case.
                try {
                    btSendCode.setEnabled(false);
                    btSendCode.setText(getResources().getString(R.string.resend_code) + "(" + countDownTime + "s)");
                } catch (Exception e) {

                }
            }
        }
    }
}
