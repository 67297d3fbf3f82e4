/*
 * SMS-code login screen that reuses the registration layout, hiding the password row and both
 * bottom links and relabelling the main button as login. The send-code button checks the
 * space-stripped number and calls requestSmsCode, then updateCodeButton redraws it as a countdown.
 * The login button checks phone and code length and calls the presenter's loginWithCode. Views are
 * bound in onCreateView before onViewCreated wires them.
 */
package com.evtatro.tosipai.ui.regist.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.evtatro.tosipai.util.AppUtil;

/**
 * 验证码登录
 */
public class YzCodeFragment extends BaseYZMCodeFragment {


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

    /**
     * Called with the seconds left: 30 with bStop false shows resend_code followed by "(30s)" on a
     * disabled button, and bStop true re-enables it with send_code. btSendCode is null after
     * unbind, and the update is then skipped.
     */
    @Override
    public void updateCodeButton(int countDownTime, boolean bStop) {
        if (btSendCode != null) {
            if (bStop) {
                btSendCode.setEnabled(true);
                btSendCode.setText(getResources().getString(R.string.send_code));

            } else {
                // getResources throws when the fragment is no longer attached; the empty catch
                // ignores that.
                try {
                    btSendCode.setEnabled(false);
                    btSendCode.setText(getResources().getString(R.string.resend_code) + "(" + countDownTime + "s)");
                } catch (Exception e) {

                }
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_regist_layout, container, false);
        // Must precede onViewCreated, which uses every bound field.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // With a saved number, focus moves straight to the code field, because this screen has no
        // password to enter.
        String phone = AppUtil.getPhoneNum(getContext());
        if (!TextUtils.isEmpty(phone)) {
            edPhonenum.setText(phone);
            edSmsCode.requestFocus();
        }

        tvTitle.setText("验证码登录");
        btNext.setText("登录");

        // The row and the field are both hidden, so no password is ever read on this screen.
        rlPwd.setVisibility(View.GONE);
        edPhonePassword.setVisibility(View.GONE);

        // Unlike ResetPwdFragment, the lost-device link is hidden too.
        tvLostDevice.setVisibility(View.GONE);
        tvStartLogin.setVisibility(View.GONE);

        btSendCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                String phonenum = edPhonenum.getText().toString();
                // Only spaces are stripped before isMobileNumber, so other separators make the
                // check fail.
                phonenum = phonenum.replaceAll(" ", "");
                if (AppUtil.isMobileNumber(phonenum)) {

                    requestSmsCode(phonenum);
                    // Stays disabled until updateCodeButton is called with bStop true, blocking
                    // duplicate requests.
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
                // "138 0013 8000" passes (11 digits without spaces, leading 1); text starting with
                // a space fails the startsWith check even when its digits are valid.
                if (phonenum.replaceAll(" ", "").length() < 11 || !phonenum.startsWith("1")) {
                    showMessage("请填写正确手机号");
                } else {

                    String sms_code = edSmsCode.getText().toString();
                    // Any code of 5 or more characters is sent on; checking it is left to
                    // loginWithCode.
                    if (sms_code.length() < 5) {
                        showMessage("请填写验证码");
                    } else {
                        // The phone string is passed with any spaces still in it.
                        getPresenter().loginWithCode(getContext(), phonenum, sms_code);

                    }
                }
            }


        });

        // Requires a ReLoginActivity host, or this listener throws ClassCastException when
        // clicked.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ReLoginActivity) getActivity()).showLoginFragment();
            }
        });
    }


    @Override
    public void onDestroyView() {
        // Nothing beyond the base class is released here.
        super.onDestroyView();


    }

}
