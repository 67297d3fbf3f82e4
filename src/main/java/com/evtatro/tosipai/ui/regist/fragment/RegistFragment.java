/*
 * Reuses the reset-password screen for sign-up. After the parent sets up its views, this retitles
 * them, swaps which links show, and replaces the next button's handler with local checks followed
 * by a register call on the presenter.
 */
package com.evtatro.tosipai.ui.regist.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.evtatro.tosipai.ui.regist.ReLoginActivity;

/**
 * 手机号注册：与重置密码同一布局（手机号、验证码、密码）
 */
public class RegistFragment extends ResetPwdFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The parent must run first, because the inherited views used below have to be ready by
        // then.
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText("注册");
        btNext.setText("注册");
        tvLostDevice.setVisibility(View.GONE);
        tvStartLogin.setVisibility(View.VISIBLE);
        // Setting this listener drops whatever handler the parent put on the same button.
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phonenum = edPhonenum.getText().toString();
                String smsCode = edSmsCode.getText().toString();
                String password = edPhonePassword.getText().toString();
                // Spaces are removed only for the length count, so "138 0013 800" counts 10 digits
                // and is rejected. The checks run in order, so only the first problem is shown.
                if (phonenum.replaceAll(" ", "").length() < 11 || !phonenum.startsWith("1")) {
                    showMessage("请填写正确手机号");
                } else if (smsCode.length() < 5) {
                    showMessage("请填写验证码");
                } else if (password.length() < 6) {
                    showMessage("密码必须大于6位");
                } else {
                    // This is reached only when all three checks pass, and the number is sent as
                    // typed, spaces included.
                    getPresenter().register(getContext(), phonenum, smsCode, password);
                }
            }
        });
        tvStartLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ReLoginActivity) getActivity()).showLoginFragment();
            }
        });
    }
}
