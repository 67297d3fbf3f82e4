/*
 * Password login screen hosted by ReLoginActivity. onCreateView inflates the layout and binds its
 * views, and onViewCreated prefills the stored phone number and wires the buttons. The login
 * button checks the phone and password locally and only then calls RegistPresenter.login. The
 * result comes back through the inherited onLoginSuccess, which saves the account and opens home.
 * The other links ask the host activity to swap in the register, reset-password, code-login or
 * re-login fragment, or open the user agreement in a web view.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.regist.ReLoginActivity;
import com.evtatro.tosipai.ui.util.WebViewActivity;
import com.evtatro.tosipai.util.AppUtil;
import com.evtatro.tosipai.util.UrlConfig;
import com.evtatro.tosipai.util.config.AppConfig2;

public class LoginFragment extends BaseRegistLoginFragment {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phonenum)
    EditText edPhonenum;
    @BindView(R.id.ed_phone_password)
    EditText edPhonePassword;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    @BindView(R.id.tv_codee_login)
    TextView tvCodeeLogin;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.bt_login)
    TextView btLogin;
    @BindView(R.id.tv_regist)
    TextView tvRegist;
    @BindView(R.id.user_xieyi)
    TextView userXieyi;

    public LoginFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_layout, container, false);
        // Binding has to happen here, before onViewCreated, because onViewCreated reads every
        // bound field.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String phoneNum = AppUtil.getPhoneNum(getContext());
        // With a saved number, focus moves to the password field so the user can type the password
        // straight away.
        if (!TextUtils.isEmpty(phoneNum)) {
            edPhonenum.setText(phoneNum);
            edPhonePassword.requestFocus();
        }

        // Prefills the test account's password in sandbox builds
        if (AppConfig2.sandboxEnabled &&
                edPhonenum.getText().toString().equals("10000000000")) {
            edPhonePassword.setText("TEST_PASSWORD");
        }

        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = edPhonenum.getText().toString();
                String psw = edPhonePassword.getText().toString();
                // Spaces are removed only for the length check; the prefix check and the value
                // sent both use the raw text. For example, "138 0013 8000" strips to 11 digits
                // starting with 1, so it passes and is sent with its spaces. "23800138000" fails
                // the prefix check.
                if (phone.replaceAll(" ", "").length() >= 11 && phone.startsWith("1")) {
                    // Empty passwords and passwords shorter than 6 characters get the same
                    // message. For example, "12345" is rejected and "123456" goes to the
                    // presenter.
                    if (TextUtils.isEmpty(psw)) {
                        showMessage("请输入规范密码");
                    } else if (psw.length() < 6) {
                        showMessage("请输入规范密码");
                    } else {
                        getPresenter().login(getContext(), phone, psw);
                    }
                } else {
                    showMessage("请填写正确手机号");
                }

            }
        });
        // Each navigation link casts the host to ReLoginActivity, so hosting this fragment in any
        // other activity throws ClassCastException on tap.
        tvRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ReLoginActivity) getActivity()).showRegistFragment();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ReLoginActivity) getActivity()).showReLoginFragment();
            }
        });
        tvForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ReLoginActivity) getActivity()).showResetPwdFragment();
            }
        });
        tvCodeeLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ReLoginActivity) getActivity()).showYzCodeFragment();
            }
        });
        userXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", UrlConfig.getUserAgreementUrl());
                startActivity(intent);
            }
        });
        ivEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the flag true, the password shows as plain text and the icon changes to
                // eye_off; with it false, the masking and the eye_on icon come back. The flag is
                // flipped after the swap, so successive taps alternate.
                if (passwordVisible) {
                    edPhonePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivEye.setImageResource(R.drawable.ic_chat_c_eye_off);
                } else {
                    edPhonePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivEye.setImageResource(R.drawable.ic_chat_c_eye_on);
                }

                passwordVisible = !passwordVisible;
                edPhonePassword.postInvalidate();
                // After the transformation swap, the cursor is placed at the end of the text when
                // the text is Spannable.
                CharSequence text = edPhonePassword.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
