/*
 * Shows a completion dialog that cannot be cancelled, whose image, text and button action depend
 * on an integer type. newInstance stores the type in the arguments, and onAttach reads it back
 * before any view exists. onCreateView binds the views, then onViewCreated picks the image and
 * text. The confirm button cancels the dialog and finishes the host activity; for type 2 it first
 * opens the profile-editing activity.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.home.mine.edite.UserEditeActivity;

/**
 * 功能:认证完成对话框
 */
public class DialogAuthEnd extends DialogFragment {
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    /**
     * Holds the value read from the "type" argument; it is 0 when the key is absent.
     */
    private int type;


    public static DialogAuthEnd newInstance(int type) {
        DialogAuthEnd dialog = new DialogAuthEnd();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read here so the value is set before onViewCreated uses it. This requires arguments
        // created by newInstance; otherwise getArguments returns null.
        type = getArguments().getInt("type");
    }

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_auth_end, container, true);
        // A transparent window background, so only the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The back key and touches outside the dialog do not close it; only the confirm button
        // does.
        setCancelable(false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Types 4 and 5 only swap the image, while type 2 also replaces the text. Any other type
        // keeps the layout's defaults.
        if (type == 4) {
            ivImg.setImageResource(R.drawable.ic_auth_end_tips_quality);
        } else if (type == 5) {
            ivImg.setImageResource(R.drawable.ic_auth_end_tips_sex);
        } else if (type == 2) {
            ivImg.setImageResource(R.drawable.ic_auth_end_tips_sex);
            tvContent.setText("你的认证已提交,现在去完善资料可以加快审核进度哦");
        }
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For type 2 the profile editor is started before the host finishes, so the user
                // lands on it instead of the previous screen.
                if (type == 2) {
                    getDialog().cancel();
                    Intent intent = new Intent(getActivity(), UserEditeActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    getDialog().cancel();
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
