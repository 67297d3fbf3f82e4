/*
 * Non-cancelable prompt shown when the user lacks funds for a video chat. Cancel just closes it.
 * OK closes it and, if the host activity is still alive, opens the recharge web page through
 * BaseActivity.openUrlPage with the title "充值". The dialog takes no arguments and keeps no state
 * beyond its two bound buttons.
 */
package com.evtatro.tosipai.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.util.UrlConfig;

public class DialogUserNoMoneyVIdeoChat extends DialogFragment {
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    public static DialogUserNoMoneyVIdeoChat newInstance() {
        return new DialogUserNoMoneyVIdeoChat();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and binds the two buttons; the window background is made fully
        // transparent so only the layout's own background shows.
        View view = inflater.inflate(R.layout.dialog_user_no_money_video_chat, container, true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Back key and outside touches do not close the dialog; only the two buttons do.
        setCancelable(false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUserNoMoneyVIdeoChat.this.getDialog().cancel();
            }
        });
        this.tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog before navigating, so it does not remain on screen over the
                // recharge page.
                DialogUserNoMoneyVIdeoChat.this.getDialog().cancel();
                // The cast assumes the host activity is a BaseActivity; any other host throws
                // ClassCastException here.
                BaseActivity activity = (BaseActivity) DialogUserNoMoneyVIdeoChat.this.getActivity();
                // getActivity can return null once the fragment is detached, and a finishing
                // activity should not open new pages, so both cases skip navigation.
                if (activity != null && !activity.isFinishing()) {
                    // The recharge URL is built from the user id current at click time.
                    activity.openUrlPage(UrlConfig.getRechargeUrl(MyApplication.getInstance().getUserIdString()), "充值");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
