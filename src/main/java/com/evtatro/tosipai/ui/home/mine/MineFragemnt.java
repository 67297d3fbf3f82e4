/*
 * Renders the profile tab for the logged-in user from cached UserSessionStore fields and routes
 * taps on its rows to edit, auth, follow, settings, web and pay pages. onResume redraws from the
 * cache at once and then asks MineRefreshPresenter for MineInfo; the presenter answers through
 * showMineInfo, which redraws again, prompts for missing gender or age and applies the
 * profile-completeness hints. FlaggedResult events from EventBus pick one of those two paths.
 * EventBus registration spans onAttach to onDetach and ButterKnife binding spans onCreateView to
 * onDestroyView, so code reached outside the binding window must guard view access.
 */
package com.evtatro.tosipai.ui.home.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aliyun.common.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.data.user.MineInfo;
import com.evtatro.tosipai.ui.auth.RenzhengActivity;
import com.evtatro.tosipai.ui.home.HomeActivity;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.home.coversation.chat.agora.viplook.VipLookListActivity;
import com.evtatro.tosipai.ui.home.mine.presenter.MineRefreshPresenter;
import com.evtatro.tosipai.ui.home.mine.presenter.MineRefreshView;
import com.evtatro.tosipai.ui.home.mine.anger.UserFollowsActivity;
import com.evtatro.tosipai.ui.home.mine.bind.BindPhoneNumActivity;
import com.evtatro.tosipai.ui.home.mine.comment.ToShowCircleActivity;
import com.evtatro.tosipai.ui.home.mine.edite.UserEditeActivity;
import com.evtatro.tosipai.ui.regist.updateuserinfo.CompleteInfoActivity;
import com.evtatro.tosipai.ui.util.PayActionWebView;
import com.evtatro.tosipai.ui.util.WebViewActivity;
import com.evtatro.tosipai.ui.util.event.FlaggedResult;
import com.evtatro.tosipai.ui.util.glide.RoundedCornersTransform;
import com.evtatro.tosipai.util.AppUtil;
import com.evtatro.tosipai.util.UrlConfig;

import de.greenrobot.event.EventBus;

public class MineFragemnt extends MvpFragment<MineRefreshView, MineRefreshPresenter>
        implements View.OnClickListener, MineRefreshView {

    @BindView(R.id.iv_user_icon)
    ImageView ivUserIcon;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_user_leave)
    TextView tvUserLeave;
    @BindView(R.id.fm_avatr)
    FrameLayout fmAvatr;
    @BindView(R.id.tv_leave)
    TextView tvLeave;
    @BindView(R.id.ll_auth)
    LinearLayout llAuth;
    @BindView(R.id.tv_auth_status)
    TextView tvAuthStatus;
    @BindView(R.id.ll_buy_vip)
    LinearLayout llBuyVip;
    @BindView(R.id.tv_task_status)
    TextView tvTaskStatus;
    @BindView(R.id.ll_task)
    LinearLayout llTask;
    @BindView(R.id.tv_my_angel_num)
    TextView tvMyAngelNum;
    @BindView(R.id.tv_angel_num)
    TextView tvAngelNum;
    @BindView(R.id.ll_trade)
    LinearLayout llTrade;
    @BindView(R.id.tv_trade)
    TextView tvTrade;
    @BindView(R.id.ll_diamond)
    LinearLayout llDiamond;
    @BindView(R.id.tv_now_diamond)
    TextView tvNowDiamond;
    @BindView(R.id.ll_cell_award)
    LinearLayout llCellAward;
    @BindView(R.id.ll_cell_award_me)
    LinearLayout llCellAwardMe;
    @BindView(R.id.ll_earing)
    LinearLayout llEaring;
    @BindView(R.id.tv_now_earing)
    TextView tvNowEaring;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.tv_bind_status)
    TextView tvBindStatus;
    @BindView(R.id.tv_data_perfect)
    TextView tvDataPerfect;
    @BindView(R.id.tv_not_auth)
    TextView tvNotAuth;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.tv_has_comment)
    TextView tvHasComment;
    @BindView(R.id.rl_edited_info)
    RelativeLayout rlEditedInfo;
    @BindView(R.id.ll_my_leave)
    LinearLayout llMyLeave;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.rl_bind)
    RelativeLayout rlBind;
    @BindView(R.id.iv_close_bind)
    ImageView ivCloseBind;
    @BindView(R.id.tv_bind_phone)
    TextView tvBindPhone;
    @BindView(R.id.tv_vip_time)
    TextView tvVipTime;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_user_amin)
    TextView tvUserAmin;

    Unbinder unbinder = null;

    /**
     * Creates the fragment with an empty argument bundle; no code here reads arguments.
     */
    public static MineFragemnt newInstance() {
        Bundle bundle = new Bundle();
        MineFragemnt fragemnt = new MineFragemnt();
        fragemnt.setArguments(bundle);
        return fragemnt;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //注册event事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_mine_new_layout, container, false);
        // Binding must run before any @BindView field is touched, including tvBindPhone just
        // below.
        unbinder = ButterKnife.bind(this, view);
        // tvBindPhone gets its own listener because the shared onClick switch has no case for its
        // id.
        tvBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), BindPhoneNumActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached here, after onCreateView has bound the fields they use.
        initClickListeners(view);
        // Chat polling starts only when admin mode is on at view creation; turning admin mode on
        // later does not start it from here.
        if (MyApplication.getInstance().isAdminMode()) {
            getPresenter().startChatPolling();
        }
    }

    /**
     * Makes this fragment the click listener for every row, so onClick dispatches by view id, and
     * sets the first tvNotAuth and llTrade visibility from gender and level before MineInfo
     * arrives: male hides both; female shows the trade row and shows tvNotAuth only at level 1 or
     * below, e.g. level 1 shown, level 2 hidden.
     */
    public void initClickListeners(View view) {
        llTask.setOnClickListener(this);
        llAuth.setOnClickListener(this);
        llBuyVip.setOnClickListener(this);
        llComment.setOnClickListener(this);
        llDiamond.setOnClickListener(this);
        llEaring.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        llBuyVip.setOnClickListener(this);
        ivUserIcon.setOnClickListener(this);
        rlEditedInfo.setOnClickListener(this);
        llCellAward.setOnClickListener(this);
        llTrade.setOnClickListener(this);
        llCellAwardMe.setOnClickListener(this);
        llMyLeave.setOnClickListener(this);
        llFeedback.setOnClickListener(this);
        if (UserSessionStore.getInstance().isMale()) {
            tvNotAuth.setVisibility(View.GONE);
            llTrade.setVisibility(View.GONE);

        } else {
            llTrade.setVisibility(View.VISIBLE);
            if (UserSessionStore.getInstance().getLevel() <= 1) {
                tvNotAuth.setVisibility(View.VISIBLE);
            } else {
                tvNotAuth.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Redraws the header and counters purely from UserSessionStore, with no network call. It does
     * nothing unless the fragment is visible and not detached, which also keeps it from touching
     * views after onDestroyView has unbound them.
     */
    public void refreshUserInfo() {
        if (isVisible() && !isDetached()) {
            if (MyApplication.getInstance().isAdminMode()) {
                tvUserAmin.setVisibility(View.VISIBLE);
            } else {
                tvUserAmin.setVisibility(View.GONE);
            }
            // The listener is set on every refresh in admin mode; a refresh outside it leaves any
            // earlier listener in place.
            if (MyApplication.getInstance().isAdminMode()) {
                tvUserLeave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), VipLookListActivity.class));
                    }
                });
            }
            // The grade value follows a fixed prefix, e.g. grade 3 shows Lv.3.
            tvLeave.setText("Lv." + UserSessionStore.getInstance().getGradeValue());
            tvId.setText("星颜ID:" + UserSessionStore.getInstance().getUserIdString());
            // 昵称
            tvUserLeave.setText(UserSessionStore.getInstance().getNickname());
            // Glide is bound to the application context, so the avatar load is not cancelled with
            // this fragment's lifecycle; corners are rounded by 6dp converted to pixels.
            Glide.with(MyApplication.getInstance())
                    .load(UserSessionStore.getInstance().getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE) .bitmapTransform(new RoundedCornersTransform(getActivity(), DensityUtil.dip2px(getContext(),6)))
                    .into(ivUserIcon);
            // Only a vipMark of exactly 1 counts as VIP; any other value takes the non-VIP branch
            // with the default name colour.
            if (UserSessionStore.getInstance().getVipMark() == 1) {
                ivVip.setVisibility(View.VISIBLE);
                tvUserLeave.setTextColor(getResources().getColor(R.color.vip));
                tvVipTime.setText(AppUtil.formatDay(UserSessionStore.getInstance().getVipDate()) + "到期");

            } else {
                ivVip.setVisibility(View.GONE);
                tvVipTime.setText("未开通");
                tvUserLeave.setTextColor(getResources().getColor( R.color.txt_new_title));
            }

            tvNowEaring.setText(UserSessionStore.getInstance().getMoneyEarnPoints() + "积分");
            tvNowDiamond.setText(UserSessionStore.getInstance().getDiamond() + "钻石");
            // The task row appears only at level 4. Progress up to 99 is shown as a percentage and
            // anything higher as plain completed: 45 shows 已完成45%, while 100 or 120 shows 已完成.
            if (UserSessionStore.getInstance().getLevel() == 4) {
                llTask.setVisibility(View.VISIBLE);
                int taskData = UserSessionStore.getInstance().getTask();
                if (taskData <= 99) {
                    tvTaskStatus.setText("已完成" + taskData + "%");
                } else {
                    tvTaskStatus.setText("已完成");
                }
            } else {
                llTask.setVisibility(View.GONE);
            }
            // Prefixing an empty string turns the int into text; passing a bare int to setText
            // would be taken as a string resource id.
            tvMyAngelNum.setText("" + UserSessionStore.getInstance().getMyAngelNum());
            tvAngelNum.setText("" + UserSessionStore.getInstance().getAngelNum());
            // Same gender and level rule as initClickListeners; checkProfileLimit, run after
            // MineInfo loads, may override this visibility and text.
            if (UserSessionStore.getInstance().isMale()) {
                tvNotAuth.setVisibility(View.GONE);
            } else {
                if (UserSessionStore.getInstance().getLevel() <= 1) {
                    tvNotAuth.setVisibility(View.VISIBLE);
                } else {
                    tvNotAuth.setVisibility(View.GONE);
                }
            }
            // The unread comment count is refreshed on every redraw, which also updates the host's
            // badges when it is above zero.
            refreshCommentCount();

            // The hint is hidden only when WeChat is bound and the mobile number is valid; WeChat
            // alone prompts for a phone, otherwise the prompt is to bind WeChat.
            if (UserSessionStore.getInstance().isWechatBound() && UserSessionStore.getInstance().hasValidMobile()) {
                tvBindStatus.setVisibility(View.GONE);
            } else {
                if (UserSessionStore.getInstance().isWechatBound()) {
                    tvBindStatus.setText("绑定手机,账户更安全");
                } else {
                    tvBindStatus.setText("绑定微信登录更方便");
                }
            }
        }
    }

    /**
     * Shows the unread comment count from UserSessionStore. The null check lets it run while the
     * view is unbound; with a count above zero it casts the host to HomeActivity to refresh its
     * badges, so the host must be a HomeActivity.
     */
    public void refreshCommentCount() {
        int comment = UserSessionStore.getInstance().getNewMsg();
        if (tvHasComment != null) {
            if (comment > 0) {
                tvHasComment.setVisibility(View.VISIBLE);
                ((HomeActivity)getActivity()).updateUnreadBadges();
                tvHasComment.setText("" + comment);
            } else {
                tvHasComment.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Presenter callback with fresh MineInfo: redraws from the session first, then sends the user
     * to CompleteInfoActivity when gender is empty.
     */
    @Override
    public void showMineInfo(MineInfo mineInfo) {
        refreshUserInfo();
        if (TextUtils.isEmpty(mineInfo.gender)) {
            startActivity(new Intent(getActivity(), CompleteInfoActivity.class));
        }

        // Age 0 or any negative other than -1 opens the age dialog: 0 and -5 prompt, while -1 and
        // 25 do not. The host is checked for finishing or destroyed because the reply can land
        // after the user has left the screen.
        if (UserSessionStore.getInstance().getAge() <= 0 && UserSessionStore.getInstance().getAge() != -1) {
            HomeActivity activity = (HomeActivity) getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.showUpdateAgeDialog();
            }
        }
        // Completeness is shown as a percentage, e.g. perfect 65 gives 资料完成度:65%.
        tvDataPerfect.setText("资料完成度:" + mineInfo.perfect + "%");
        // Runs after refreshUserInfo, so its tvNotAuth result is the one that stays on screen.
        checkProfileLimit(mineInfo.perfect, mineInfo.level);
    }

    /**
     * Sets tvNotAuth and the trade row from gender, completeness and level. Male: trade hidden and
     * the 40 warning shown below 40, so 39 shows it and 40 hides it. Female: trade shown; level 1
     * or below shows tvNotAuth with whatever text it already holds; above that the 70 warning
     * shows below 70, so level 3 with 60 shows it and with 80 hides it.
     */
    public void checkProfileLimit(int perfection, int level) {
        if (UserSessionStore.getInstance().isMale()) {
            tvNotAuth.setVisibility(View.GONE);
            llTrade.setVisibility(View.GONE);
            if (perfection < 40) {
                tvNotAuth.setVisibility(View.VISIBLE);
                tvNotAuth.setText("资料完成度低于40%将不会在在线用户列表显示");
            }
        } else {
            llTrade.setVisibility(View.VISIBLE);
            if (level <= 1) {
                tvNotAuth.setVisibility(View.VISIBLE);
            } else {
                tvNotAuth.setVisibility(View.GONE);
                if (perfection < 70) {
                    tvNotAuth.setVisibility(View.VISIBLE);
                    tvNotAuth.setText("资料完成度低于70%将不会在在线用户列表显示");
                }
            }
        }
    }

    /**
     * Redraws from the cache at once so the tab is not stale, then reloads MineInfo; the answer
     * comes back through showMineInfo.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
        getPresenter().loadMineInfo();
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread for each posted
     * FlaggedResult. A true flag redraws from the cached session only; false fetches MineInfo
     * again from the server.
     */
    @UiThread
    public void onEventMainThread(FlaggedResult flaggedResult) {
        if (flaggedResult.flag) {
            refreshUserInfo();
        } else {
            getPresenter().loadMineInfo();
        }
    }


    @Override //不要在这里面做耗时操作 阻断往往会出现卡顿
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_user_icon:
            case R.id.rl_edited_info:
                intent = new Intent(getActivity(), UserEditeActivity.class);
                intent.putExtra("user_id", UserSessionStore.getInstance().getUserIdString());
                startActivity(intent);
                break;
            case R.id.ll_auth:                     // 跳转认证页面
                startActivity(new Intent(getActivity(), RenzhengActivity.class));
                break;
            case R.id.ll_buy_vip:                  // 开通vip
                openVipCenter();
                break;
            case R.id.ll_cell_award:
                intent  = new Intent(getActivity(), UserFollowsActivity.class);
                intent.putExtra("targetid", UserSessionStore.getInstance().getUserIdString());
                intent.putExtra("index", 2);
                startActivity(intent);
                break;
            case R.id.ll_cell_award_me:            // 我关注的人
                intent  = new Intent(getActivity(), UserFollowsActivity.class);
                intent.putExtra("targetid", UserSessionStore.getInstance().getUserIdString());
                startActivity(intent);
                break;
            case R.id.ll_comment:
                startActivity(new Intent(getActivity(), ToShowCircleActivity.class));
                break;
            case R.id.ll_diamond:                  // 充值
                openRechargePage();
                break;
            case R.id.ll_earing:                   // 提现
                // The withdraw page URL is built from the user id and opens in WebViewActivity
                // with type 0.
                openWebPageDefault(UrlConfig.getWithdrawUrl(UserSessionStore.getInstance()
                        .getUserIdString()), "提现");
                break;
            case R.id.ll_feedback:                   // 反馈
                openWebPage(UrlConfig.getFeedbackUrl(), "帮助与反馈", 0);
                break;
            case R.id.ll_task: //每日任务
                openDailyTaskPage();
                break;
            case R.id.ll_my_leave:                  // 我的等级
                openWebPage(UrlConfig.getMyLevelUrl(), "我的等级", 0);
                break;
            case R.id.ll_setting:                 // 设置页面
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.ll_trade: //绑定工会
                // The guild binding page URL also carries the user id.
                openWebPage(UrlConfig.getBindGuildUrl(UserSessionStore.getInstance().getUserIdString()), "绑定工会", 0);
                break;
            default:
                break;
        }
    }

    /**
     * Opens WebViewActivity with url, title and a type extra; every caller here passes type 0,
     * while the pay pages below use PayActionWebView with type 1.
     */
    public void openWebPage(String url, String title, int isNeeStyle) {
        Intent intentGift = new Intent(getActivity(), WebViewActivity.class);
        intentGift.putExtra("url",
                url);
        intentGift.putExtra("title", title);
        intentGift.putExtra("type", isNeeStyle);
        startActivity(intentGift);
    }

    public void openWebPageDefault(String url, String title) {
        openWebPage(url, title, 0);
    }

    public void openRechargePage() {
        Intent intentGift = new Intent(getActivity(), PayActionWebView.class);
        // The recharge, VIP and task pages build their URL from the user id, so they depend
        // on a logged-in session.
        intentGift.putExtra("url", UrlConfig.getRechargeUrl(MyApplication.getInstance().getUserIdString()));
        intentGift.putExtra("title", "充值");
        intentGift.putExtra("type", 1);
        startActivity(intentGift);
    }


    /**
     * The member center follows the same pattern as recharge: PayActionWebView, type 1, URL built
     * from the user id.
     */
    public void openVipCenter() {
        Intent intentGift = new Intent(getActivity(), PayActionWebView.class);
        intentGift.putExtra("url", UrlConfig.getMemberCenterUrl(MyApplication.getInstance().getUserIdString()));
        intentGift.putExtra("title", "会员中心");
        intentGift.putExtra("type", 1);
        startActivity(intentGift);
    }

    public void openDailyTaskPage() {
        Intent intentGift = new Intent(getActivity(), PayActionWebView.class);
        intentGift.putExtra("url", UrlConfig.getDailyTaskUrl(MyApplication.getInstance().getUserIdString()));
        intentGift.putExtra("title", "每日任务");
        intentGift.putExtra("type", 1);
        startActivity(intentGift);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Paired with the register call in onAttach, so events stop once the fragment leaves its
        // activity; they still arrive between onDestroyView and onDetach, so handlers must not
        // assume bound views.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Mosby calls this to create the presenter it attaches to this fragment as MineRefreshView.
     */
    @Override
    public MineRefreshPresenter createPresenter() {
        return new MineRefreshPresenter();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding; after this the bound view fields must not be used.
        unbinder.unbind();
    }
}
