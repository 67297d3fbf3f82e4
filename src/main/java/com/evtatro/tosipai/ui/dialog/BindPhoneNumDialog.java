/*
 * Shows a dialog whose confirm button opens the phone-binding activity and then closes the dialog.
 * onCreateView inflates the layout and binds the fields through ButterKnife. onViewCreated
 * attaches the click handler once those fields exist. onDestroyView releases the bindings, so the
 * fields are only usable between view creation and destruction.
 */
package com.evtatro.tosipai.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.home.mine.bind.BindPhoneNumActivity;

/**
 * 功能:绑定手机号对话框
 */
public class BindPhoneNumDialog extends AppCompatDialogFragment {
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; it stays null until
     * the view has been created.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_ok)
    TextView tvOk;


    public static BindPhoneNumDialog newInstance() {
        // An empty arguments bundle, because the dialog needs no input values.
        Bundle args = new Bundle();
        BindPhoneNumDialog fragment = new BindPhoneNumDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment adds the returned view to its window
        // itself.
        View view = inflater.inflate(R.layout.dialog_gift_bind_mobile, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), BindPhoneNumActivity.class);
                startActivity(intent);
                // The new activity is started first, then the dialog is dismissed, so the host
                // activity stays underneath.
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
