/*
 * Confirmation dialog before a video call: the per-second unit price travels through the fragment
 * arguments, onCreate reads it back, and onViewCreated fills in the price, the session's diamond
 * balance and the button handlers. Confirming dismisses the dialog and calls back into the hosting
 * activity.
 */
package com.evtatro.tosipai.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;

/**
 * Asks before a video call, showing the peer's price (video_unit_money flowers a second, shown per
 * minute) and the own diamond balance. OK hands the price to the host activity, which must
 * implement VideoChatListener.
 */
public class DialogUserStartVideoChat extends DialogFragment {
    /**
     * Keeping the unit price in the arguments bundle lets it survive the fragment being recreated
     * by the system.
     */
    private static final String ARG_VIDEO_UNIT_MONEY = "video_unit_money";

    public interface VideoChatListener {
        void onVideoChatConfirmed(int price);
    }

    private int videoUnitMoney;

    public static DialogUserStartVideoChat newInstance(String userId, int videoUnitMoney) {
        DialogUserStartVideoChat fragment = new DialogUserStartVideoChat();
        Bundle args = new Bundle();
        args.putInt(ARG_VIDEO_UNIT_MONEY, videoUnitMoney);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the price stays 0, which the dialog then shows as 0 per minute.
        if (getArguments() != null) {
            this.videoUnitMoney = getArguments().getInt(ARG_VIDEO_UNIT_MONEY);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_user_start_video_chat, container, false);
        // A transparent window background lets the inflated layout define what is visible instead
        // of the default dialog window background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The shown price is the unit value times 60, e.g. 5 a second becomes "300鲜花/分钟"; the
        // balance is read from the session once, when the view is created, and does not refresh
        // while the dialog is open.
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_title)).setText("发起视频聊天");
        ((TextView) view.findViewById(R.id.tv_price)).setText("对方视频聊天价格: " + (this.videoUnitMoney * 60) + "鲜花/分钟");
        ((TextView) view.findViewById(R.id.tv_now_diamond)).setText("当前余额: " + UserSessionStore.getInstance().getDiamond() + "钻石");
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        tvCancle.setText("取消");
        tvOk.setText("确定");
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // If the host activity does not implement VideoChatListener, OK only closes the
                // dialog; when it does, it receives the raw per-second value, not the per-minute
                // figure displayed.
                if (getActivity() instanceof VideoChatListener) {
                    ((VideoChatListener) getActivity()).onVideoChatConfirmed(DialogUserStartVideoChat.this.videoUnitMoney);
                }
            }
        });
    }
}
