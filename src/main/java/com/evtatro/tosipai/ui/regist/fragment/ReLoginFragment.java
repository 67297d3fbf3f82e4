/*
 * Entry screen with two buttons that hand navigation to the host activity. Login opens the login
 * screen. Register first records a tracking event and then opens the registration screen.
 */
package com.evtatro.tosipai.ui.regist.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.regist.ReLoginActivity;
import com.evtatro.tosipai.util.analytics.EventTracker;

/**
 * 登录入口页：手机号登录或注册
 */
public class ReLoginFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_relogin_layout, container, false);
        // The cast assumes the host is ReLoginActivity, and a click under any other host throws
        // ClassCastException.
        view.findViewById(R.id.bt_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ReLoginActivity) getActivity()).showLoginFragment();
            }
        });
        view.findViewById(R.id.bt_regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the register press is tracked, using this fragment's context before the
                // screen is switched.
                EventTracker.getInstance().trackPressMobileRegist(getContext());
                ((ReLoginActivity) getActivity()).showRegistFragment();
            }
        });
        // The view is returned unattached, because inflate was called with false and the fragment
        // manager adds it.
        return view;
    }
}
