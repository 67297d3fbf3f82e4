/*
 * Shows a confirmation dialog that cannot be cancelled, with cancel and confirm buttons. Both
 * buttons close the dialog, and confirm first opens the repeat-video activity. It takes no
 * arguments. onCreateView inflates and binds the views through ButterKnife, and onViewCreated
 * attaches the listeners after binding so the button fields are set.
 */
package com.evtatro.tosipai.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.home.toshow.repeatvideo.RepeatVideoToAngerActivity;

/**
 * 功能:发送视频给天使对话框
 */
public class DialogSendVideo4Angel extends DialogFragment {

    @BindView(R.id.cb_is_open_video_chat)
    CheckBox cbIsOpenVideoChat;
    @BindView(R.id.tips2)
    TextView tips2;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;


    /**
     * No arguments bundle is attached, because the dialog reads no input.
     */
    public static DialogSendVideo4Angel newInstance() {

        DialogSendVideo4Angel dialog = new DialogSendVideo4Angel();
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_send_video_to_angel, container, true);
        // The transparent window background lets the layout's own shape show without the default
        // frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The back key and outside touches are ignored, so the user must choose one of the two
        // buttons.
        setCancelable(false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel rather than dismiss, so any cancel listener on the dialog runs before it
                // closes.
                getDialog().cancel();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), RepeatVideoToAngerActivity.class);
                startActivity(intent);
                // The host activity is not finished, so it remains under the newly started screen.
                getDialog().cancel();
            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
