/*
 * Lets the user choose one of three video-chat price tiers, limited by user level, and saves the
 * choice on the server. Level, avatar URL and the current video unit money are copied from
 * UserSessionStore on attach. onViewCreated preselects the stored tier by calling onClick, which
 * also enforces the level limits. OK maps the selected tier to 3, 6 or 12 and sends it through
 * updateVideoMoney. On success the returned amount is stored back in the session, then the dialog
 * dismisses.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiUserService;
import com.evtatro.tosipai.http.data.user.MineInfo;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.ui.util.image.CircleTransform;

public class DialogUserOpenVideoChat extends DialogFragment implements View.OnClickListener {
    private String avatarUrl;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.ll_mine_leave1)
    LinearLayout llMineLeave1;
    @BindView(R.id.ll_mine_leave2)
    LinearLayout llMineLeave2;
    @BindView(R.id.ll_mine_leave3)
    LinearLayout llMineLeave3;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_mine_leave1)
    TextView tvMineLeave1;
    @BindView(R.id.tv_mine_leave2)
    TextView tvMineLeave2;
    @BindView(R.id.tv_mine_leave3)
    TextView tvMineLeave3;
    @BindView(R.id.tv_my_leave)
    TextView tvMyLeave;
    @BindView(R.id.tv_now_chose_money)
    TextView tvNowChoseMoney;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    private Unbinder unbinder;
    private int userLevel;
    private int video_unit_money;

    /**
     * The empty Bundle matters: onAttach only reads the session values when arguments exist,
     * otherwise level and money stay 0 and the avatar URL stays null.
     */
    public static DialogUserOpenVideoChat newInstance() {
        DialogUserOpenVideoChat fragment = new DialogUserOpenVideoChat();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getArguments() != null) {
            // Values are copied once at attach time; later changes in the store are not seen until
            // the fragment attaches again.
            this.userLevel = UserSessionStore.getInstance().getGradeValue();
            this.avatarUrl = UserSessionStore.getInstance().getImageUrl();
            this.video_unit_money = UserSessionStore.getInstance().getVideoUnitMoney();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_user_open_video_chat, container, true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(false);
        // Kept so onDestroyView can release the bindings.
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the avatar cropped to a circle, caching the source image on disk.
        Glide.with(getActivity()).load(this.avatarUrl).bitmapTransform(new CircleTransform(getActivity())).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(this.ivAvatar);
        this.tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUserOpenVideoChat.this.getDialog().cancel();
            }
        });
        this.tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one tier can be selected, because onClick clears all three first; if none
                // is selected, the click does nothing.
                if (DialogUserOpenVideoChat.this.llMineLeave1.isSelected()) {
                    DialogUserOpenVideoChat.this.updateVideoMoney(3);
                } else if (DialogUserOpenVideoChat.this.llMineLeave2.isSelected()) {
                    DialogUserOpenVideoChat.this.updateVideoMoney(6);
                } else if (DialogUserOpenVideoChat.this.llMineLeave3.isSelected()) {
                    DialogUserOpenVideoChat.this.updateVideoMoney(12);
                }
            }
        });
        // The displayed level is "Lv" plus the session grade, e.g. "Lv15".
        this.tvMyLeave.setText("Lv" + this.userLevel);
        // A stored 3 selects tier 1 and a 6 selects tier 2; anything else, including 0 or 12,
        // tries tier 3. For example, level 15 with 12 stored tries tier 3, gets the level toast
        // and lands on tier 2, so the toast can appear as soon as the dialog opens.
        if (this.video_unit_money == 3) {
            onClick(this.llMineLeave1);
        } else if (this.video_unit_money == 6) {
            onClick(this.llMineLeave2);
        } else {
            onClick(this.llMineLeave3);
        }
        // Listeners are attached after the preselection, which calls onClick directly.
        this.llMineLeave1.setOnClickListener(this);
        this.llMineLeave2.setOnClickListener(this);
        this.llMineLeave3.setOnClickListener(this);
    }

    /**
     * Sends the tier value (3, 6 or 12) to update_user_video_money and unwraps the response data.
     * On success it stores the video_unit_money from the returned MineInfo, which may differ from
     * the value sent, shows "修改成功" and dismisses. On error it shows the server's message.
     */
    public void updateVideoMoney(int value) {
        HttpManger.getInstance().createApiService(ApiUserService.class).update_user_video_money(value).compose(RxTransformers.unwrapFlowableData()).subscribe(new HttpResProgressSubscriber(getContext()) {
            @Override
            public void onSuccess(Object o) {
                applyMineInfo((MineInfo) o);
            }

            @Override
            public void onHasError(int errorCode, String errorMsg) {
                DialogUserOpenVideoChat.this.showToast(errorMsg);
            }

            public void applyMineInfo(MineInfo mineInfo) {
                DialogUserOpenVideoChat.this.showToast("修改成功");
                UserSessionStore.getInstance().setVideoUnitMoney(mineInfo.video_unit_money);
                DialogUserOpenVideoChat.this.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; this assumes onCreateView ran and set the
        // unbinder.
        this.unbinder.unbind();
    }

    public void showToast(String con) {
        // Duration 0 is Toast.LENGTH_SHORT and gravity 17 is Gravity.CENTER, so the toast appears
        // mid-screen.
        Toast toast = Toast.makeText(getContext(), con, 0);
        toast.setGravity(17, 0, 0);
        toast.show();
    }

    // Selects a price tier; tiers above the user's level fall back to the highest allowed one
    @Override
    public void onClick(View v) {
        // Clearing all three first keeps exactly one tier selected after a recognised id.
        this.llMineLeave1.setSelected(false);
        this.llMineLeave2.setSelected(false);
        this.llMineLeave3.setSelected(false);
        switch (v.getId()) {
            case R.id.ll_mine_leave1:
                this.llMineLeave1.setSelected(true);
                this.tvNowChoseMoney.setText("180");
                return;
            case R.id.ll_mine_leave2:
                this.llMineLeave2.setSelected(true);
                this.tvNowChoseMoney.setText("360");
                // Below level 11, tier 2 is refused and the call falls back to tier 1, which has
                // no level check, so the fallback stops there with tvNowChoseMoney at "180".
                if (this.userLevel < 11) {
                    showToast("当前等级无法设置");
                    onClick(this.llMineLeave1);
                    return;
                }
                return;
            case R.id.ll_mine_leave3:
                this.llMineLeave3.setSelected(true);
                this.tvNowChoseMoney.setText("720");
                // Levels 11 to 20 fall back to tier 2 ("360"); below 11 the fallback goes straight
                // to tier 1. Level 21 or more keeps tier 3 at "720".
                if (this.userLevel < 21) {
                    if (this.userLevel < 11) {
                        showToast("当前等级无法设置");
                        onClick(this.llMineLeave1);
                        return;
                    }
                    showToast("当前等级无法设置");
                    onClick(this.llMineLeave2);
                    return;
                }
                return;
            // An unrecognised view leaves all three tiers unselected.
            default:
                return;
        }
    }
}
