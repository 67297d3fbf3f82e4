package com.evtatro.tosipai.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Asks before buying chat time with someone. OK tells the host activity, which must implement
 * PayChatListener.
 */
public class DialogUserStartPayChat extends DialogFragment {

    public interface PayChatListener {
        void onPayConfirmed();
    }

    public static DialogUserStartPayChat newInstance() {
        return new DialogUserStartPayChat();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("开始聊天需要支付聊天费用,确定开始吗?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() instanceof PayChatListener) {
                            ((PayChatListener) getActivity()).onPayConfirmed();
                        }
                    }
                })
                .create();
    }
}
