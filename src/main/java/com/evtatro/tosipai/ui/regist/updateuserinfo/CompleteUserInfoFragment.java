/*
 * Collects nickname, sex, birth date and avatar for a new account and sends them through
 * UpdateUserInfoPresenter. Results come back through the UpdateUserInfoView methods showError and
 * showUserInfo. With the WeChat flag set, the avatar, nickname and sex are prefilled from
 * UserSessionStore. The host activity calls updateAvatar with the picked image path, and the date
 * dialog writes into tvDate through onDateSet. On success the account summary is saved and the app
 * moves to HomeActivity.
 */
package com.evtatro.tosipai.ui.regist.updateuserinfo;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.data.account.UserAccounts;
import com.evtatro.tosipai.ui.home.HomeActivity;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.regist.updateuserinfo.presenter.UpdateUserInfoPresenter;
import com.evtatro.tosipai.ui.regist.updateuserinfo.presenter.UpdateUserInfoView;
import com.evtatro.tosipai.ui.util.glide.CircleTransform;
import com.evtatro.tosipai.util.FileUtils2;
import com.evtatro.tosipai.widget.SegmentControlView;

import videochat.prd.com.qupai_library.picker.BoxingPicker;

public class CompleteUserInfoFragment extends MvpFragment<UpdateUserInfoView, UpdateUserInfoPresenter> implements DatePickerDialog.OnDateSetListener,UpdateUserInfoView{


    /**
     * Kept so that onDestroyView can release the bindings made in onCreateView.
     */
    Unbinder butterknifeUnbinder;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_chose)
    ImageView ivChose;
    @BindView(R.id.sec_sex)
    SegmentControlView secSex;
    @BindView(R.id.ed_nickname)
    EditText edNickname;
    @BindView(R.id.bt_sumbit)
    TextView btSumbit;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.rl_chose_date)
    RelativeLayout rlChoseDate;

    /**
     * Set only by updateAvatar once the file exists; it stays empty for a user who keeps the
     * session image.
     */
    private String avatarPath = "";
    private boolean fromWeChat = false;
    public static CompleteUserInfoFragment newInstance( boolean isWeChat) {
        Bundle args = new Bundle();
        args.putBoolean("isWeChat", isWeChat);
        CompleteUserInfoFragment completeUserInfoFragment = new CompleteUserInfoFragment();
        completeUserInfoFragment.setArguments(args);
        return completeUserInfoFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read on attach so it is ready before onViewCreated decides whether to prefill.
        fromWeChat = getArguments().getBoolean("isWeChat", false);
    }

    @Override
    public UpdateUserInfoPresenter createPresenter() {
        return new UpdateUserInfoPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_recoder_voice, container, false);
        butterknifeUnbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    public void updateAvatar(String path){
        // A path that does not point to an existing file is rejected, and avatarPath keeps its
        // previous value.
        if (FileUtils2.isFileExists(path)){
            avatarPath = path;
            Glide.with(MyApplication.getInstance()).load(path)
                    .transform(new BitmapTransformation[]{new CircleTransform(getContext())})
                    .into(ivChose);
        }else {
            showError("选择失败");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (fromWeChat){
            Glide.with(MyApplication.getInstance()).load(UserSessionStore.getInstance().getImageUrl())
                    .transform(new BitmapTransformation[]{new CircleTransform(getContext())})
                    .into(ivChose);
            edNickname.setText(UserSessionStore.getInstance().getNickname());
            // Index 0 is male and 1 is female, the same mapping the submit handler uses.
            if (UserSessionStore.getInstance().isMale()){
                secSex.setSelectedIndex(0);
            }else {
                secSex.setSelectedIndex(1);
            }
        }

        ivChose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launched with the activity, not the fragment, so the result goes to
                // CompleteInfoActivity.onActivityResult.
                BoxingPicker.pickImageWithCrop(getActivity());
            }
        });

        btSumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: nickname, then avatar, then birth date. Only the first
                // failure is shown, and the request is sent only when all three pass.
                String name = edNickname.getText().toString();
                if (TextUtils.isEmpty(name)){
                    showError("请设定昵称");
                }else {
                    // 判断是否有头像
                    boolean hasImage = FileUtils2.isFileExists(avatarPath)||!TextUtils.isEmpty(UserSessionStore.getInstance().getImageUrl());
                    // A locally picked file or any non-empty stored image URL counts as an avatar.
                    // A WeChat user can therefore submit without picking, and avatarPath is still
                    // empty when it is passed on.
                    if (hasImage){
                        // 判断性别
                        String sex = secSex.getSelectedIndex() == 0 ? "male" : "female";
                        // tvDate stays empty until onDateSet fills it, so an untouched date row
                        // blocks submission.
                        String birthdate = tvDate.getText().toString();
                        if (TextUtils.isEmpty(birthdate)){
                            showError("请设定出生日期");
                        }else {
                            getPresenter().updateUserInfo(getContext(), name, sex,birthdate, avatarPath);
                        }
                    }else {
                        showError("请完善头像信息");
                    }

                }
            }
        });

        rlChoseDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(CompleteUserInfoFragment.this);
            }
        });
    }

    public void showDatePicker(DatePickerDialog.OnDateSetListener listener) {
        // The month argument is zero-based, the same convention onDateSet converts from; this
        // fragment is the listener when the date row calls this method.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, listener, 1995, 1, 1);
        dialog.setTitle("选择出生日期");
        dialog.show();
    }

    @Override
    public void showError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showUserInfo(UserAccounts userAccounts) {
        // Stores the account received through this callback and marks that registration has just
        // happened before leaving.
        UserSessionStore.getInstance().saveAccountSummary(userAccounts);
        AppSettingsStore.getInstance().setFirstRegist(true);
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // CLEAR_TOP removes any activities above an existing HomeActivity in the task, and the
        // finish call below closes this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound views to null once the view is gone; a second unbind would throw.
        butterknifeUnbinder.unbind();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Converts the zero-based month for display: for example, year 1995, month 4, day 7 gives
        // "1995-5-7". This string is what the submit handler sends as the birth date.
        tvDate.setText(year+"-"+(month+1)+"-"+dayOfMonth);
    }
}
