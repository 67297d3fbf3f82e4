/*
 * Shows a user's profile page as the view half of a Mosby MVP pair. The presenter is built from
 * the "user_id" extra and the signed-in user's id, and it fills the page through the UserinfoView
 * callbacks (showUserInfo, showAlbums, showLabers, showShowList, showAngels), each of which fills
 * one section of the collapsing layout. The intent extras "user", "nickname" and "album" let the
 * header and album pager fill before those callbacks arrive. Flowers, text and video chat,
 * reporting and admin album deletion go from onClick and the options menu to presenter calls. The
 * userInfo field and the current album page decide which menu items show, so code that changes
 * either calls invalidateOptionsMenu.
 */
package com.evtatro.tosipai.ui.user.mvpuserinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.common.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.data.bean.AngelUserInfo;
import com.evtatro.tosipai.http.data.chat.ConvPostInfo;
import com.evtatro.tosipai.http.data.user.GagInfo;
import com.evtatro.tosipai.http.data.user.UserAlbum;
import com.evtatro.tosipai.http.data.user.UserInfo;
import com.evtatro.tosipai.http.data.user.UserInfoAll;
import com.evtatro.tosipai.http.data.user.UserLaber;
import com.evtatro.tosipai.http.data.video.ToShowInfo;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.ui.base.basefragment.BaseFragment;
import com.evtatro.tosipai.ui.dialog.DialogUserStartPayChat;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.home.coversation.chat.ChatActivity;
import com.evtatro.tosipai.ui.home.mine.anger.UserFollowsActivity;
import com.evtatro.tosipai.ui.home.mine.bind.BindPhoneNumActivity;
import com.evtatro.tosipai.ui.home.mine.edite.UserEditeActivity;
import com.evtatro.tosipai.ui.home.toshow.UserShowListActivity;
import com.evtatro.tosipai.ui.home.toshow.showdetail.ShowDetailContract;
import com.evtatro.tosipai.ui.user.album.PlayStateListener;
import com.evtatro.tosipai.ui.user.album.UserAlbumImgFragment;
import com.evtatro.tosipai.ui.user.album.UserAlbumPageAdapter;
import com.evtatro.tosipai.ui.user.album.UserAlbumVideoFragment;
import com.evtatro.tosipai.ui.user.mvpuserinfo.contract.UserinfoPresenterImpl;
import com.evtatro.tosipai.ui.user.mvpuserinfo.contract.UserinfoView;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.ui.util.WebViewActivity;
import com.evtatro.tosipai.ui.util.transform.BlurTransform;
import com.evtatro.tosipai.ui.util.transform.ChatImageLoader;
import com.evtatro.tosipai.ui.util.transform.CircleTransform;
import com.evtatro.tosipai.ui.util.transform.ResizeTransform;
import com.evtatro.tosipai.util.AppUtil;
import com.evtatro.tosipai.util.RelativeTime;
import com.evtatro.tosipai.util.StyleUtil;
import com.evtatro.tosipai.util.UrlConfig;
import com.evtatro.tosipai.util.analytics.EventTracker;
import com.evtatro.tosipai.widget.ChoseMoneyView;
import com.evtatro.tosipai.widget.behavior.FooterBehaviorDependAppBar;
import com.evtatro.tosipai.widget.tagview.TagGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息页面
 */
public class UserinfoActivityNew
        extends MvpActivity<UserinfoView, UserinfoPresenterImpl>
        implements View.OnClickListener, View.OnLongClickListener, DialogUserStartPayChat.PayChatListener, PlayStateListener, UserinfoView {

    @BindView(R.id.toolbar)
    Toolbar      toolbar;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.tv_is_auth)
    TextView     tvIsAuth;

    @BindView(R.id.tv_auth_name)
    TextView    tvAuthName;
    @BindView(R.id.iv_user_auth_value)
    ImageView   ivUserAuthValue;
    @BindView(R.id.tv_constellation)
    TextView    tvConstellation;
    @BindView(R.id.tv_leave_value)
    TextView tvLeaveValue;
    /**
     * Holds one fragment per album entry. Its current page also decides whether the admin delete
     * menu item is shown.
     */
    @BindView(R.id.albumPager)
    ViewPager   albumPager;
    @BindView(R.id.tag_hobby)
    TagGroup    tagHobby;
    @BindView(R.id.tv_userid)
    TextView    tvUserid;
    @BindView(R.id.tv_hometown)
    TextView    tvHometown;
    @BindView(R.id.tv_affective)
    TextView    tvAffective;
    @BindView(R.id.tv_charm_site)
    TextView    tvCharmSite;
    @BindView(R.id.tv_profession)
    TextView    tvProfession;
    @BindView(R.id.tvGenderAge)
    TextView    tvGenderAge;
    @BindView(R.id.net_scrollview)
    NestedScrollView netScrollview;
    @BindView(R.id.coord_layout)
    CoordinatorLayout coordLayout;

    // 创建日期
    @BindView(R.id.tv_createdate)
    TextView tvCreatedate;

    @BindView(R.id.tag_group)
    TagGroup tagGroup;
    @BindView(R.id.tv_empty_tag)
    TextView tvEmptyTag;

    @BindView(R.id.ll_toshow_views)
    LinearLayout llToshowViews;
    @BindView(R.id.ll_toshow)
    LinearLayout llToshow;
    @BindView(R.id.tv_user_page_video_title)
    TextView     tvUserPageVideoTitle;
    /**
     * Id of the profile being shown, read from the "user_id" extra. It is compared with the
     * session user id in several places to tell whether the viewer is looking at their own page.
     */
    private String userId;
    @BindView(R.id.chat_for_buy)
    LinearLayout chatForBuy;
    @BindView(R.id.tv_user_name)
    TextView     tvUserName;
    @BindView(R.id.tv_Vip)
    TextView     tv_Vip;
    @BindView(R.id.ll_index_info)
    LinearLayout llIndexInfo;
    @BindView(R.id.tv_time_and_location)
    TextView tvTimeAndLocation;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.fm2)
    FrameLayout             fm2;
    @BindView(R.id.fm3)
    FrameLayout             fm3;
    @BindView(R.id.tv_angel_num)
    TextView tvAngelNum;
    @BindView(R.id.tv_total_flower)
    TextView tvTotalFlower;
    /**
     * Footer holding the chat buttons. It is hidden on the viewer's own profile. Otherwise it gets
     * a CoordinatorLayout behavior tied to the app bar.
     */
    @BindView(R.id.ll_chat_view)
    LinearLayout llChatView;

    @BindView(R.id.tv_send_fllower)
    LinearLayout tvSendFllower;

    @BindView(R.id.tv_flower_title)
    TextView tvFlowerTitle;

    @BindView(R.id.ll_angers_list_content)
    FrameLayout llAngersListContent;

    /**
     * Stays null until showUserInfo runs. The options menu, onLongClick and onFlowersSent check it
     * for null, but onAngelDeleted writes to it directly.
     */
    private UserInfo userInfo = null;

    @BindView(R.id.tv_album_index)
    TextView tvAlbumIndex;
    @BindView(R.id.tv_album_count)
    TextView tvAlbumCount;

    /**
     * Spinner over the album area. showAlbums hides it on every call, even when the album list is
     * empty.
     */
    @BindView(R.id.progiressbar)
    ProgressBar progiressbar;

    @BindView(R.id.iv_anger_1)
    ImageView ivAnger1;
    @BindView(R.id.iv_anger_2)
    ImageView ivAnger2;
    @BindView(R.id.iv_anger_3)
    ImageView ivAnger3;
    @BindView(R.id.tv_show_anger_empty)
    TextView tvShowAngerEmpty;


    @BindView(R.id.ll_angers_list)
    LinearLayout llAngersList;
    @BindView(R.id.pbload_angers)
    ProgressBar pbloadAngers;

    @BindView(R.id.ll_video_chat)
    LinearLayout llVideoChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, or the bound fields would find no
        // views.
        setContentView(R.layout.activity_user_detail);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        userId = getIntent().getStringExtra("user_id");
        // With an empty id, only a toast appears: listeners are not attached, the presenter is not
        // started and the album extra is ignored.
        if (TextUtils.isEmpty(userId)) {
            showMessage("用户存在!");
        } else {
            // Sizes the app bar before any content is bound, so the album pager has its square
            // area from the first layout pass.
            setupAppBarLayout();
            if (getIntent().hasExtra("user")) {
                // Binds the header from a UserInfo the caller already has, so names and badges
                // appear before the network load. The userInfo field is not set here, so menu
                // items and long-press actions that need it wait for showUserInfo.
                bindUserInfo((UserInfo) getIntent().getSerializableExtra("user"));
            }
            tvShowAngerEmpty.setOnClickListener(this);
            tvSendFllower.setOnClickListener(this);
            tvUserid.setText(userId);
            llVideoChat.setOnClickListener(this);
            // Viewing one's own profile hides the chat footer, so chatting with oneself is never
            // offered from here.
            if (userId.equals(UserSessionStore.getInstance().getUserIdString())) {
                llChatView.setVisibility(View.GONE);
            } else {
                FooterBehaviorDependAppBar behavior = new FooterBehaviorDependAppBar();
                // The cast needs llChatView to be a direct child of the CoordinatorLayout.
                // Otherwise getLayoutParams returns another type and this line throws
                // ClassCastException.
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) llChatView.getLayoutParams();
                layoutParams.setBehavior(behavior);
            }
            tvUserid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StyleUtil.copyToClipboard(tvUserid);
                    showMessage("复制成功");
                }
            });
            // The nickname extra only fills the name early. bindUserInfo overwrites it once data
            // arrives.
            String nickname = getIntent().getStringExtra("nickname");
            if (!TextUtils.isEmpty(nickname)) {
                tvUserName.setText(nickname);
            }
            // Starting the presenter begins the loads whose results come back through the show*
            // callbacks below.
            getPresenter().start();
            EventTracker.getInstance().trackStartUserPage(getContext());
            if (getIntent().hasExtra("album")) {
                // Albums passed by the caller are shown at once. Note that showAlbums removes a
                // leading video entry from this same list.
                List<UserAlbum> datas = getIntent().getParcelableArrayListExtra("album");
                showAlbums(datas);
            }

        }
    }

    @NonNull
    @Override
    public UserinfoPresenterImpl createPresenter() {
        // Reads the same "user_id" extra as onCreate, so the presenter and the activity always
        // refer to the same profile. The second argument is the signed-in user's id.
        String otherId = getIntent().getStringExtra("user_id");
        return new UserinfoPresenterImpl(otherId, UserSessionStore.getInstance().getUserIdString());
    }

    public void setupAppBarLayout() {
        // Width and height are both the screen width, which gives a square header. For example, a
        // 1080 px wide screen gets a 1080×1080 app bar.
        CoordinatorLayout.LayoutParams toolbarLayoutParams = new CoordinatorLayout.LayoutParams(MyApplication.screenWidth, MyApplication.screenWidth);
        appBar.setLayoutParams(toolbarLayoutParams);
    }

    public Context getContext() {
        return UserinfoActivityNew.this;
    }


    /**
     * Fills the header and badges from the basic profile. It runs for both the intent extra and
     * each showUserInfo call, so every branch sets both the shown and the hidden state of the
     * views it touches.
     */
    public void bindUserInfo(UserInfo userinfo) {
        // The text chat button gets its listener only here, so it does nothing until some user
        // info has been bound.
        chatForBuy.setOnClickListener(this);
        llVideoChat.setOnClickListener(this);
        tvUserName.setText(userinfo.nickname);
        if (AppUtil.isRecent(userinfo.createdate)) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_new_user);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvUserName.setCompoundDrawables(null, null, drawable, null);
        }
        // A zero or negative angel count leaves the layout's default text in place.
        if (userinfo.angel_num > 0) {
            tvAngelNum.setText(userinfo.angel_num + "人");
        }
        // Any gender value other than "female" gets the male styling. The flower title also
        // switches between received and sent.
        if (userinfo.gender.equals("female")) {
            tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_gender_female), null, null, null);
            tvGenderAge.setBackgroundResource(R.drawable.gender_bg_female);
            tvFlowerTitle.setText("收到鲜花");
            // Female profiles with no flowers show a request text in place of 0. Male profiles
            // always show the count, including 0.
            if (userinfo.flower <= 0) {
                tvTotalFlower.setText("求鲜花,么么哒");
            } else {
                tvTotalFlower.setText(userinfo.flower + "");
            }
        } else {
            tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_gender_male), null, null, null);
            tvGenderAge.setBackgroundResource(R.drawable.gender_bg_male);
            tvFlowerTitle.setText("送出鲜花");
            tvTotalFlower.setText(userinfo.flower + "");
        }
        tvGenderAge.setText(userinfo.age + "");
        if (userinfo.vip_mark == 1) {
            tv_Vip.setVisibility(View.VISIBLE);
            tvUserName.setTextColor(getResources().getColor(R.color.vip));
        } else {
            tv_Vip.setVisibility(View.GONE);
            tvUserName.setTextColor(getResources().getColor(R.color.txt_new_title));
        }
        if (MyApplication.getInstance().isAdminMode()) {
            tvUserName.setOnLongClickListener(this);
            tvTimeAndLocation.setOnLongClickListener(this);
        }
        // Grade 0 hides the level label. A grade of 7, for example, shows "Lv.7".
        if (userinfo.grade_value > 0) {
            tvLeaveValue.setVisibility(View.VISIBLE);
            tvLeaveValue.setText("Lv." + userinfo.grade_value);
        } else {
            tvLeaveValue.setVisibility(View.GONE);
        }
        // Shows the time since last online, then " • " and the distance when the distance is not
        // empty.
        if (!TextUtils.isEmpty(userinfo.distance)) {
            tvTimeAndLocation.setText(AppUtil.formatTimeAgo(userinfo.date_lastonline) + " • " + userinfo.distance);
        } else {
            tvTimeAndLocation.setText(AppUtil.formatTimeAgo(userinfo.date_lastonline));
        }
        // Maps level to a badge. Level 5 gets the top badge. Levels 4 and anything above 3 other
        // than 5 get the quality badge. Levels 2 and 3 get the video badge, and 1 or lower is
        // unverified. For example, level 3 shows the video title with the video badge and the
        // verified text.
        if (userinfo.level > 3) {
            if (userinfo.level == 5) {
                tvAuthName.setText("星颜认证");
                ivUserAuthValue.setImageResource(R.drawable.user_auth_goddess);
            } else {
                ivUserAuthValue.setImageResource(R.drawable.user_auth_quality);
                tvAuthName.setText("优质认证");
            }
            tvIsAuth.setText("已认证");
        } else {
            tvAuthName.setText("视频认证");
            if (userinfo.level <= 1) {
                tvIsAuth.setText("未认证");
                ivUserAuthValue.setImageResource(R.drawable.user_auth_no);
            } else {
                ivUserAuthValue.setImageResource(R.drawable.user_auth_video);
                tvIsAuth.setText("已认证");
            }
        }

        // The private video section is hidden when the count is below 1. A count of 4, for
        // example, titles it with "(4)".
        if (userinfo.hasToShow < 1) {
            llToshow.setVisibility(View.GONE);
        } else {
            llToshow.setVisibility(View.VISIBLE);
            tvUserPageVideoTitle.setText("私房视频(" + userinfo.hasToShow + ")");
        }


    }

    @Override
    public void showUserInfo(UserInfoAll userInfoAll) {
        // Keeping the full profile here is what unlocks the angel menu item and the map
        // long-press.
        this.userInfo = userInfoAll;
        bindUserInfo(userInfoAll);
        tagHobby.setTags("爱好广泛");

        // Interests arrive as one comma-separated string. For example, "a,b" becomes two tags, and
        // an empty value falls back to a single default tag.
        if (TextUtils.isEmpty(userInfoAll.interest)) {
            tagHobby.setTags("爱好广泛");
        } else {
            String[] strings = userInfoAll.interest.split(",");
            tagHobby.setTags(strings);
        }
        tvAffective.setText(userInfoAll.affective);
        tvHometown.setText(userInfoAll.hometown);
        tvCharmSite.setText(userInfoAll.charm_site);

        // createdate is multiplied by 1000L to turn seconds into milliseconds for formatDate. The
        // long literal makes the product use long arithmetic, so it cannot overflow int.
        tvCreatedate.setText(com.evtatro.tosipai.util.RelativeTime.formatDate(userInfoAll.createdate * 1000L));
        tvProfession.setText(userInfoAll.profession);
        tvConstellation.setText(userInfoAll.constellation);
        // Rebuilds the menu so the angel removal item matches the loaded is_angel flag.
        invalidateOptionsMenu();

    }


    @Override
    public void showAlbums(List<UserAlbum> datas) {
        progiressbar.setVisibility(View.GONE);
        // Guards against a call after the views are unbound. The spinner above has already been
        // hidden in that case.
        if (albumPager == null) {
            return;
        }
        if (!datas.isEmpty()) {
            ArrayList<BaseFragment> fragmentList = new ArrayList<>();
            // Only the first entry is checked for type "video". It becomes a video fragment and is
            // removed from the list, so the loop below turns the rest into image fragments. This
            // changes the caller's list.
            if (datas.get(0).type.equals("video")) {
                fragmentList.add(UserAlbumVideoFragment.newInstance(datas.get(0).img, datas.get(0).url));
                datas.remove(0);
            }
            for (UserAlbum item : datas) {
                fragmentList.add(UserAlbumImgFragment.newInstance(item));
            }


            albumPager.setAdapter(new UserAlbumPageAdapter(getSupportFragmentManager(), fragmentList));
            tvAlbumIndex.setText(String.valueOf(1));
            // The counter starts at page 1 of the total fragment count. For example, one video and
            // four images give "1" and "/5".
            tvAlbumCount.setText("/" + fragmentList.size());

            albumPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    tvAlbumIndex.setText((position + 1) + "");
                    // The admin delete item depends on the current page, so the menu is rebuilt on
                    // every page change.
                    invalidateOptionsMenu();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Restores the page saved by an earlier delete. A value of 0 keeps the first page.
            if (albumIndex >= 1) {
                albumPager.setCurrentItem(albumIndex);
            }

        }
    }


    /**
     * Page to reopen when albums are shown again. onOptionsItemSelected sets it to the page before
     * the one being deleted.
     */
    private int albumIndex = 0;

    @Override
    public void showLabers(List<UserLaber> laberList) {
        List<String> laberNams = new ArrayList<>();
        for (UserLaber laber : laberList) {
            laberNams.add(laber.label);
        }
        // An empty label list shows the empty text and hides the tag group. Otherwise the reverse
        // happens.
        if (laberNams.size() <= 0) {
            tvEmptyTag.setVisibility(View.VISIBLE);
            tagGroup.setVisibility(View.GONE);
        } else {
            tvEmptyTag.setVisibility(View.GONE);
            tagGroup.setVisibility(View.VISIBLE);
            tagGroup.setTags(laberNams);
        }
    }

    @Override
    public void showShowList(List<ToShowInfo> showInfos) {
        // An empty list hides the whole private video section, overriding the visibility that
        // bindUserInfo set from hasToShow.
        if (showInfos.isEmpty()) {
            llToshow.setVisibility(View.GONE);
            return;
        }
        // Splits the screen width, minus 58 dp of padding and gaps, into three square thumbnails
        // with integer division. For example, a 360 dp screen gives (360 − 58) / 3 = 100 dp per
        // item, and the row height becomes 6 + 100 + 48 = 154 dp.
        int itemWidthDP = (MyApplication.screenWidthDp - 16 - 24 - 18) / 3;
        LinearLayout.LayoutParams linearParams =
                new LinearLayout.LayoutParams(MyApplication.screenWidth, DensityUtil.dip2px(this, 6 + itemWidthDP + 48));
        llToshow.setLayoutParams(linearParams);
        // Clears earlier thumbnails so a repeated call does not append a second row.
        llToshowViews.removeAllViews();
        llToshowViews.setOnClickListener(this);
        int count = showInfos.size();
        // At most three thumbnails are shown. A click on the row opens the full list.
        if (count > 3) {
            count = 3;
        }
        int dp3 = DensityUtil.dip2px(getContext(), 3);
        for (int i = 0; i < count; i++) {
            ToShowInfo toShow = showInfos.get(i);
            int imgWidthint = DensityUtil.dip2px(getContext(), itemWidthDP);
            int imgHeightint = imgWidthint;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidthint, imgHeightint);
            layoutParams.setMargins(0, 0, DensityUtil.dip2px(getContext(), 6), 0);
            View item = getLayoutInflater().inflate(R.layout.layout_user_page_video_items, null);
            ImageView iv_thumb_video = (ImageView) item.findViewById(R.id.iv_thumb_video);

            llToshowViews.addView(item, layoutParams);
            // Purchased videos load with ChatImageLoader only. Others go through BlurTransform and
            // then ResizeTransform. Both skip the disk cache, so each load fetches the image
            // again.
            if (toShow.isUserBuyToshow == 1) {
                Glide.with(MyApplication.getInstance()).load(toShow.thumb_url).placeholder(R.drawable.small_emptyloading).transform(new ChatImageLoader(getContext(), dp3)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).crossFade().into(iv_thumb_video);
            } else {
                Glide.with(MyApplication.getInstance()).load(toShow.thumb_url).placeholder(R.drawable.small_emptyloading).bitmapTransform(new BlurTransform(getContext(), 12, 2), new ResizeTransform(getContext(), dp3, 0)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).crossFade().into(iv_thumb_video);
            }
        }
    }

    @Override
    public void showChat(ConvPostInfo convPostInfo) {
        // The conversation argument is ignored: the chat screen gets only the profile id as
        // "chat_name". This page then closes, so Back returns past it.
        Intent intent = new Intent(getContext(), ChatActivity.class);
        intent.putExtra("chat_name", userId);
        startActivity(intent);
        finish();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showUserInfoError(String error) {
        // A failed profile load toasts the error and closes the page, since nothing useful can be
        // shown.
        showMessage(error);
        finish();
    }

    @Override
    public void showAngels(List<AngelUserInfo> angelUserInfos) {
        // The empty text changes with whether the viewer is looking at their own page. It stays
        // clickable and opens the flower dialog.
        if (angelUserInfos.isEmpty()) {
            llAngersListContent.setVisibility(View.GONE);
            tvShowAngerEmpty.setVisibility(View.VISIBLE);
            if (!UserSessionStore.getInstance().getUserIdString().equals(userId)) {
                tvShowAngerEmpty.setText("求守护,么么哒");
            } else {
                tvShowAngerEmpty.setText("还没有人守护你");
            }
            tvShowAngerEmpty.setOnClickListener(this);
        } else {
            // Removes earlier avatars so a reload after sending flowers does not stack duplicates.
            llAngersListContent.removeAllViews();
            llAngersListContent.setVisibility(View.VISIBLE);
            llAngersListContent.setOnClickListener(this);
            tvShowAngerEmpty.setVisibility(View.GONE);
            int count = angelUserInfos.size();
            if (count > 3) {
                count = 3;
            }
            int mergin = DensityUtil.dip2px(this, 40);
            int width = DensityUtil.dip2px(this, 56);
            int index = 0;
            // Walks list positions from min(size, 3) − 1 down to 0 while index counts up from 0.
            // With three angels, position 2 is added first with right margin 0, position 1 with 40
            // dp, and position 0 with 80 dp. Since each avatar is 56 dp wide, neighbours overlap
            // by 16 dp, and position 0 ends up leftmost and drawn on top.
            while (count > 0) {
                count--;
                AngelUserInfo angel = angelUserInfos.get(count);
                View item = getLayoutInflater().inflate(R.layout.item_anger_view, null);
                ImageView iv_anger = (ImageView) item.findViewById(R.id.iv_anger);
                ImageView iv_badage = (ImageView) item.findViewById(R.id.iv_badage);
                Glide.with(MyApplication.getInstance()).load(angel.image_url).placeholder(R.drawable.ic_coupon_avatar_default).transform(new CircleTransform(UserinfoActivityNew.this)).into(iv_anger);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
                layoutParams.setMargins(0, 0, mergin * index, 0);
                layoutParams.gravity = Gravity.RIGHT;
                // The background and badge are chosen by list position, not by draw order, so the
                // first angel always gets the first-rank art.
                iv_anger.setBackgroundResource(getAngerLeaveBg(count));
                iv_badage.setImageResource(getCouponPlaceBg(count));
                llAngersListContent.addView(item, layoutParams);
                index++;
            }
        }
    }

    @Override
    public void onAngelDeleted() {
        showMessage("取消成功");
        // userInfo is used without a null check. This is reached after the removal item was
        // chosen, and that item is only visible once userInfo is loaded.
        userInfo.is_angel = false;
        invalidateOptionsMenu();
    }


    /**
     * Returns the rank background for positions 0 to 2 and 0 for anything else. showAngels caps
     * its positions at 2.
     */
    public int getAngerLeaveBg(int index) {
        int res = 0;
        switch (index) {
            case 0:
                res = R.drawable.anger_leave_1;
                break;
            case 1:
                res = R.drawable.anger_leave_2;
                break;
            case 2:
                res = R.drawable.anger_leave_3;
                break;
        }
        return res;
    }

    /**
     * Same mapping as getAngerLeaveBg but for the badge image: positions 0 to 2 get a badge, and
     * other values return 0.
     */
    public int getCouponPlaceBg(int index) {
        int res = 0;
        switch (index) {
            case 0:
                res = R.drawable.coupon_place_1;
                break;
            case 1:
                res = R.drawable.coupon_place_2;
                break;
            case 2:
                res = R.drawable.coupon_place_3;
                break;
        }
        return res;
    }

    @Override
    public void onFlowersSent(int count, float money) {
        // Reloads the angel list so the new guardian appears through showAngels.
        getPresenter().loadAngels();
        // The money is truncated for tracking. For example, 9.9 is counted as 9.
        EventTracker.getInstance().sumForAnger(this, count, (int) money);
        showMessage("守护成功");
        // Marks the viewer as a guardian only when the profile is loaded and not yet marked, then
        // rebuilds the menu so the removal item appears.
        if (userInfo != null && !userInfo.is_angel) {
            userInfo.is_angel = true;
            invalidateOptionsMenu();
        }

    }

    public void showGiveFlowerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("守护Ta");
        View convertView = getLayoutInflater().inflate(R.layout.dolaog_give_fllowser, null);
        ChoseMoneyView chose_money_view = (ChoseMoneyView) convertView.findViewById(R.id.chose_money_view);
        // The price options come from app settings, so the dialog shows whatever choices the
        // settings currently hold.
        chose_money_view.setUpdateData(AppSettingsStore.getInstance().getAngelFlowerPrices());
        builder.setView(convertView);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes the chosen flower count and money to the presenter. Cancel does nothing.
                getPresenter().sendFlowers(chose_money_view.getFllowers(), chose_money_view.getChoseMoney());
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();

    }


    /**
     * Rebuilt through invalidateOptionsMenu after page changes, profile load and angel changes.
     * Delete is offered only in admin mode and only past the second album page. Angel removal
     * is offered only once userInfo is loaded and is_angel is set.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_userinfo, menu);
        // albumPager is bound in onCreate before the menu is first created. Page index 2, the
        // third page, is the first one where delete can appear.
        if (MyApplication.getInstance().isAdminMode() && albumPager.getCurrentItem() > 1) {
            menu.findItem(R.id.action_delete).setVisible(true);
        } else {
            menu.findItem(R.id.action_delete).setVisible(false);
        }
        if (userInfo != null && userInfo.is_angel) {
            menu.findItem(R.id.action_delete_angle).setVisible(true);
        } else {
            menu.findItem(R.id.action_delete_angle).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_report) {
            getPresenter().reportUser(getContext());
        } else if (item.getItemId() == R.id.action_delete) {
            int index = albumPager.getCurrentItem();
            // instantiateItem on the pager's own adapter returns the fragment for the current
            // position, so the id comes from the page on screen.
            BaseFragment frg = (BaseFragment) albumPager.getAdapter().instantiateItem(albumPager, index);
            // Saves the previous page so that the next showAlbums call reopens next to the deleted
            // photo. For example, deleting on index 3 reopens at index 2.
            albumIndex = index - 1;
            // Only image fragments with a non-empty album id can be deleted. The video page and
            // entries without an id get a refusal toast.
            if (frg != null && frg instanceof UserAlbumImgFragment) {
                String albumId = ((UserAlbumImgFragment) frg).getAlbumId();
                if (!TextUtils.isEmpty(albumId)) {
                    getPresenter().deleteAlbum4(albumId);
                } else {
                    showMessage("不可删除头像和视频");
                }
            } else {
                showMessage("不可删除头像和视频");
            }
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_delete_angle) {
            // userId is parsed as a long. A non-numeric id would throw NumberFormatException here.
            getPresenter().deleteAngel3(Long.parseLong(userId));

        }
        // Every branch falls through to the superclass, so handled items still return its result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty-angel text and the send-flower button share one path. Both refuse when the
            // viewer is on their own profile and otherwise open the flower dialog.
            case R.id.tv_show_anger_empty:
            case R.id.tv_send_fllower:
                if (userId.equals(UserSessionStore.getInstance().getUserIdString())) {
                    showMessage("不能守护自己");
                } else {
                    showGiveFlowerDialog();
                    EventTracker.getInstance().trackClickAngerButton(getContext());
                }
                break;
            case R.id.chat_for_buy:
                EventTracker.getInstance().trackClickChatButton(getContext());
                // Checks run in order: app config flag, then isGagged (which opens the ungag
                // dialog), then avatar presence. Starting a text chat needs an avatar.
                if (AppSettingsStore.getInstance().getAppConfig().is_can_chat != 1) {
                    showMessage(" 该功能不可用");
                } else {
                    if (MyApplication.getInstance().isGagged()) {
                        showUngagDialog();
                    } else if (!TextUtils.isEmpty(UserSessionStore.getInstance().getImageUrl())) {
                        getPresenter().openChat(true, getContext());
                    } else {
                        showCompleteAvatarDialog();
                    }
                }
                break;
            // Tapping the avatar row opens the full list of this profile's guardians.
            case R.id.ll_angers_list_content:
                Intent intent = new Intent(this, UserFollowsActivity.class);
                intent.putExtra("targetid", userId);
                startActivity(intent);
                break;
            case R.id.iv_vip:
                Intent tent = new Intent(getContext(), WebViewActivity.class);
                tent.putExtra("title", "会员功能");
                tent.putExtra("url", UrlConfig.getMemberCenterUrl(UserSessionStore.getInstance().getUserIdString()));
                startActivity(tent);
                break;
            // Opens the full private video list for this profile.
            case R.id.ll_toshow_views:
                Intent intent1 = new Intent(getContext(), UserShowListActivity.class);
                intent1.putExtra("targetid", userId);
                startActivity(intent1);
                break;
            case R.id.ll_video_chat:
                EventTracker.getInstance().trackClickUserPageVideoChat(getContext());
                // Video chat runs its checks in this order: app config, gag state, bound phone
                // number, avatar, and finally an existing conversation. Passing every check only
                // opens the text chat through showChat(null). Without a prior conversation, a
                // toast is shown.
                if (AppSettingsStore.getInstance().getAppConfig().is_can_chat != 1) {
                    showMessage(" 该功能不可用");
                } else {
                    if (MyApplication.getInstance().isGagged()) {
                        showUngagDialog();
                    } else if (!UserSessionStore.getInstance().hasValidMobile()) {
                        showBindPhoneDialog();
                    } else if (!TextUtils.isEmpty(UserSessionStore.getInstance().getImageUrl())) {
                        if (getPresenter().hasActiveChat()) {
                            showChat(null);
                        } else {
                            showMessage("对方回复你之后,才可以发起视频聊天");
                        }
                    } else {
                        showCompleteAvatarDialog();
                    }
                }
                break;
        }

    }

    public void showCompleteAvatarDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您没有头像,请先完善头像信息,才能发起聊天");
        builder.setPositiveButton("去完善", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the viewer to the profile editor without closing this page, so they return
                // here afterwards.
                Intent intent = new Intent(UserinfoActivityNew.this, UserEditeActivity.class);
                startActivity(intent);
            }
        }).setNegativeButton("取消", null);
        builder.create().show();
    }

    public void showBindPhoneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您没有绑定手机号,绑定手机号之后才可以发起视频聊天!");
        builder.setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the viewer to phone binding without closing this page.
                Intent intent = new Intent(UserinfoActivityNew.this, BindPhoneNumActivity.class);
                startActivity(intent);
            }
        }).setNegativeButton("取消", null);
        builder.create().show();
    }


    /**
     * Long-press actions only work in admin mode. The listeners are attached only in that case
     * too. Returning true consumes the press.
     */
    @Override
    public boolean onLongClick(View v) {
        if (MyApplication.getInstance().isAdminMode()) {
            if (v.getId() == R.id.tv_time_and_location && userInfo != null) {
                // Builds a geo: URI from the loaded coordinates, which needs userInfo to be
                // non-null, and hands it to any app that handles map views.
                Uri uri = Uri.parse("geo:" + userInfo.latitude + "," + userInfo.longitude);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                return true;
            } else if (v.getId() == R.id.tv_user_name) {
                // Opens a browser on an admin edit page with this profile's id appended.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://admin.example/z/index.php/wokao/user/edit/" + userId));
                startActivity(intent);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPayConfirmed() {
        // Callback from DialogUserStartPayChat after the viewer confirms payment. It asks the
        // presenter to add chat time.
        getPresenter().addChatTime(getContext());
    }

    @Override
    public void onPlayStateChanged(ShowDetailContract.PlayState newState) {
        // Hides the album counter while a video plays and brings it back for every other state.
        if (newState == ShowDetailContract.PlayState.PLAYING) {
            llIndexInfo.setVisibility(View.GONE);
        } else {
            llIndexInfo.setVisibility(View.VISIBLE);
        }
    }

    public void showUngagDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示");
        builder.setMessage(getResources().getString(R.string.fenghaotips));
        builder.setPositiveButton("解除禁言", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Queries the gag status with the "status" argument and unwraps the response data.
                // The outer dialog is cancelled right after subscribing, without waiting for the
                // reply.
                HttpManger.getInstance().getApiService().getuserGag("status").compose(RxTransformers.unwrapFlowableData()).subscribe(new HttpResProgressSubscriber<GagInfo>(getContext()) {
                    @Override
                    public void onSuccess(GagInfo resBody) {
                        // On success, the session's gag flag is updated and a second dialog shows
                        // the returned description.
                        handleGagInfo(resBody);
                    }

                    @Override
                    public void onHasError(int error, String errorStr) {

                        // Errors are only shown as a toast. The gag flag in the session stays
                        // unchanged.
                        showMessage(errorStr);
                    }

                    public void handleGagInfo(GagInfo resBody) {
                        UserSessionStore.getInstance().setGag(resBody.gag);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("解除禁言");
                        builder.setMessage(resBody.degag_des);
                        builder.setPositiveButton("解除禁言", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both buttons of this second dialog only close it. Neither makes
                                // another request.
                                dialog.cancel();
                            }
                        });
                        builder.setNegativeButton("关闭", null);
                        builder.create().show();
                    }
                });
                dialog.cancel();
            }
        });
        builder.setNegativeButton("关闭", null);
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears Glide's memory cache after the activity is torn down, releasing the album, avatar
        // and thumbnail bitmaps this page loaded.
        Glide.get(this).clearMemory();
    }
}
