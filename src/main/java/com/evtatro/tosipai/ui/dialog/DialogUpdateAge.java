/*
 * Lets the user pick a birth date and saves it to the profile. Tapping the date row opens a date
 * picker that writes the chosen date as year-month-day text into tvDate. The confirm button sends
 * that text as the birthday update. On success the returned age is stored in the session store and
 * the dialog closes. Views are bound in onCreateView and released in onDestroyView.
 */
package com.evtatro.tosipai.ui.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiRegistService;
import com.evtatro.tosipai.http.data.user.MineInfo;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.ui.util.RxTransformers;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能:修改年龄
 */

public class DialogUpdateAge extends AppCompatDialogFragment {
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.rl_chose_date)
    RelativeLayout rlChoseDate;


    /**
     * An empty arguments bundle, because the dialog needs no input values.
     */
    public static DialogUpdateAge newInstance() {
        Bundle args = new Bundle();
        DialogUpdateAge fragment = new DialogUpdateAge();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment places the returned view in its own
        // window.
        View view = inflater.inflate(R.layout.dialog_update_age, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rlChoseDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        // DatePicker months start at 0, so 1 is added. Picking 5 March 1995 gives
                        // i=1995, i1=2 and i2=5, which becomes "1995-3-5" with no zero padding.
                        tvDate.setText(i + "-" + (i1 + 1) + "-" + i2);
                    }
                });
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The birthday sent is exactly the text tvDate currently shows.
                updateBirthday(tvDate.getText().toString());
            }
        });
    }


    public void updateBirthday(String birthday) {
        Map<String, String> params = new HashMap<>();
        // An empty date leaves the map empty, so the update request goes out with no birthday
        // field.
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        // The transformer is typed to MineInfo, which matches the cast in onSuccess.
        HttpManger.getInstance().createApiService(ApiRegistService.class)
                  .updateUserInfo(params)
                  .compose(RxTransformers.<MineInfo>unwrapFlowableData())
                  .subscribe(new HttpResProgressSubscriber(getContext()) {
                      @Override
                      public void onSuccess(Object o) {
                          onUpdateSuccess((MineInfo) o);
                      }

                      @Override
                      public void onHasError(int code, String message) {
                          // On error the dialog stays open with the chosen date, so the user can
                          // try again.
                          Toast.makeText(DialogUpdateAge.this.getContext(), message, Toast.LENGTH_SHORT).show();
                      }

                      public void onUpdateSuccess(MineInfo mineInfo) {
                          // The locally stored age is replaced with the value the server returns,
                          // not one computed from the chosen date.
                          UserSessionStore.getInstance().setAge(mineInfo.age);
                          Toast.makeText(DialogUpdateAge.this.getContext(), "修改成功", Toast.LENGTH_SHORT).show();
                          // The response may arrive after the dialog was closed, so the dialog is
                          // dismissed only if it still exists.
                          if (DialogUpdateAge.this.getDialog() != null) {
                              DialogUpdateAge.this.getDialog().dismiss();
                          }
                      }
                  });
    }

    public void showDatePicker(DatePickerDialog.OnDateSetListener listener) {
        // The picker opens at year 1995, month index 1, day 1, and reports the chosen date to the
        // given listener. It is a separate dialog shown over this one.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, listener, 1995, 01, 01);
        dialog.setTitle("选择出生日期");
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, this blocks the back key and outside touches, so in this class
        // only a successful save closes the dialog.
        getDialog().setCancelable(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound fields once the view is gone; a second release would throw.
        unbinder.unbind();
    }
}
