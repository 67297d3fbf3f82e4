/*
 * Runs the screen where the signed-in user edits their own profile, or the profile of the
 * "user_id" extra. Values cached in the session are drawn first, and the UserEditePresenter built
 * in onCreate then loads the account, album, labels and private videos. Each result comes back
 * through a View2 callback, which redraws only its own section. Taps open dialogs or other
 * screens, and a confirmed change goes back to the presenter. The avatar URL and the album list
 * together feed both the header ViewPager and the thumbnail strip, so changing either one rebuilds
 * the pager.
 */
package com.evtatro.tosipai.ui.home.mine.edite;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aliyun.common.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.data.user.MineInfo;
import com.evtatro.tosipai.http.data.user.UserAlbum;
import com.evtatro.tosipai.http.data.user.UserLaber;
import com.evtatro.tosipai.http.data.video.ToShowInfo;
import com.evtatro.tosipai.ui.auth.RenzhengActivity;
import com.evtatro.tosipai.ui.base.BaseChosePhotosActivity;
import com.evtatro.tosipai.ui.base.basefragment.BaseFragment;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.home.mine.PublishSingnautreActivity;
import com.evtatro.tosipai.ui.home.toshow.UserShowListActivity;
import com.evtatro.tosipai.ui.user.album.UserAlbumImgFragment;
import com.evtatro.tosipai.ui.user.album.UserAlbumPageAdapter;
import com.evtatro.tosipai.ui.util.event.FlaggedResult;
import com.evtatro.tosipai.ui.util.transform.BlurTransform;
import com.evtatro.tosipai.util.RelativeTime;
import com.evtatro.tosipai.widget.tagview.TagGroup;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The own profile editor. It shows the account as my_info gives it (avatar, nickname, signature,
 * level, certification, details, interests), the album, the labels others left and the private
 * videos, and edits them: avatar and album photos are picked (cropped square) and uploaded through
 * UserEditePresenter, the nickname in a dialog, the signature in PublishSingnautreActivity, the
 * details in EditeDataInfoActivity and the interests in EditeHobbyActivity. The account is reloaded
 * on every resume, so what those screens saved shows when they close.
 * Extra "user_id" (optional; the session's own id otherwise).
 */
public class UserEditeActivity extends BaseChosePhotosActivity implements UserEditeContract.View2 {
    /** Request codes handed to takePhoto and back to handlePickedMedia. */
    public static final int REQUEST_HEAD = 11;
    public static final int REQUEST_ALBUM = 12;

    /**
     * Header background that showAvatar fills with a blurred copy of the avatar; onHeadUpdated
     * checks it for null to detect a view that has already been unbound.
     */
    @BindView(R.id.iv_icon_blun)
    ImageView ivIconBlun;
    /**
     * Swipeable header pages that rebuildPager regenerates from avatarUrl and albums.
     */
    @BindView(R.id.albumPager)
    ViewPager albumPager;
    @BindView(R.id.tv_menu_update_info)
    TextView tvMenuUpdateInfo;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.tv_leave_value)
    TextView tvLeaveValue;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_user_auth_value)
    ImageView ivUserAuthValue;
    @BindView(R.id.tv_auth_name)
    TextView tvAuthName;
    @BindView(R.id.tv_is_auth)
    TextView tvIsAuth;
    @BindView(R.id.iv_add_album)
    ImageView ivAddAlbum;
    @BindView(R.id.ll_images_layout)
    LinearLayout llImagesLayout;
    @BindView(R.id.tv_toshow_count)
    TextView tvToshowCount;
    @BindView(R.id.ll_toshow_views)
    LinearLayout llToshowViews;
    @BindView(R.id.tv_show_video_empty)
    TextView tvShowVideoEmpty;
    @BindView(R.id.ll_toshow)
    LinearLayout llToshow;
    @BindView(R.id.tv_edited_data)
    TextView tvEditedData;
    @BindView(R.id.tv_userid)
    TextView tvUserid;
    @BindView(R.id.tv_profession)
    TextView tvProfession;
    @BindView(R.id.tv_affective)
    TextView tvAffective;
    @BindView(R.id.tv_constellation)
    TextView tvConstellation;
    @BindView(R.id.tv_hometown)
    TextView tvHometown;
    @BindView(R.id.tv_charm_site)
    TextView tvCharmSite;
    @BindView(R.id.tv_createdate)
    TextView tvCreatedate;
    @BindView(R.id.tv_add_hoby)
    TextView tvAddHoby;
    @BindView(R.id.tag_hobby)
    TagGroup tagHobby;
    @BindView(R.id.tv_empty_tag)
    TextView tvEmptyTag;
    @BindView(R.id.tag_group)
    TagGroup tagGroup;
    @BindView(R.id.net_scrollview)
    NestedScrollView netScrollview;
    @BindView(R.id.tvGenderAge)
    TextView tvGenderAge;
    @BindView(R.id.tv_Vip)
    TextView tvVip;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    /**
     * Tapping this row opens RenzhengActivity.
     */
    @BindView(R.id.ll_auth_info)
    LinearLayout llAuthInfo;

    /** Not part of the binding: the signature line of this screen's layout. */
    TextView tvSignature;

    /**
     * Kept so onDestroy can unbind; after that the bound fields are null, which is what the null
     * guards in the callbacks test for.
     */
    private Unbinder unbinder;
    /**
     * Created in onCreate and used by every handler and callback, so nothing may call into it
     * before onCreate has run.
     */
    private UserEditeContract.Presenter presenter;
    /**
     * The id whose data is loaded; it is also passed as "targetid" to the video list.
     */
    private String userId;
    /**
     * Stays null until the first showMineInfo, and while it is null openSignature and openDataInfo
     * start their screens without any current-value extras.
     */
    private MineInfo mineInfo;
    /**
     * A private copy of the presenter's list, which onAlbumDeleted edits in place before
     * redrawing.
     */
    private List<UserAlbum> albums = new ArrayList<>();
    /**
     * The labels currently shown; findLaber maps a tapped tag's text back to its entry here.
     */
    private List<UserLaber> labers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edite_layout);
        // Binding has to follow setContentView, because the views it looks up exist only after the
        // layout is inflated.
        unbinder = ButterKnife.bind(this);
        tvSignature = (TextView) findViewById(R.id.tv_signature);
        setSupportActionBar(toolbar);
        enableHomeAsUp();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        userId = getIntent().getStringExtra("user_id");
        // A missing or empty extra falls back to the session's own id, so a launch with no extras
        // edits the signed-in account.
        if (TextUtils.isEmpty(userId)) {
            userId = UserSessionStore.getInstance().getUserIdString();
        }
        tvUserid.setText(userId);
        // The header is a square as wide as the screen, like the profile page.
        appBar.getLayoutParams().height = MyApplication.screenWidth;

        initListeners();
        // Draws the cached name, level, VIP mark, certification and avatar before the presenter is
        // created, so the header is filled before any network answer arrives.
        showSessionInfo();
        // Made after the listeners are attached; the four calls after it each start one load,
        // whose results arrive in showMineInfo, showAlbums, showLabels and showToShowList.
        presenter = new UserEditePresenter(userId, this);
        presenter.start();
        presenter.loadAlbums();
        presenter.loadLabels();
        presenter.loadToShowList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also the refresh after the detail, interest and signature screens close.
        presenter.loadMineInfo();
    }

    private void initListeners() {
        tvMenuUpdateInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditMenu();
            }
        });
        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNicknameDialog();
            }
        });
        // findViewById returns null when the layout has no such id, and then the signature can
        // only be reached through the edit menu.
        if (tvSignature != null) {
            tvSignature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSignature();
                }
            });
        }
        tvEditedData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDataInfo();
            }
        });
        tvAddHoby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button and a tap on any hobby tag both open the interest editor without
                // extras, so that editor has to load its own data.
                startActivity(new Intent(getActivityContext(), EditeHobbyActivity.class));
            }
        });
        tagHobby.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                startActivity(new Intent(getActivityContext(), EditeHobbyActivity.class));
            }
        });
        ivAddAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code travels through the picker and returns in handlePickedMedia,
                // where it selects the album upload.
                takePhoto(REQUEST_ALBUM);
            }
        });
        llAuthInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivityContext(), RenzhengActivity.class));
            }
        });
        llToshowViews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivityContext(), UserShowListActivity.class);
                intent.putExtra("targetid", userId);
                startActivity(intent);
            }
        });
        tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                // Labels are matched by their text, so when two labels share a name the first one
                // in labers is the one offered for deletion.
                UserLaber laber = findLaber(tag);
                if (laber != null) {
                    showDeleteLabelDialog(laber);
                }
            }
        });
    }

    /** What the session already knows, drawn before my_info answers. */
    private void showSessionInfo() {
        // Reads only session values; showMineInfo later overwrites every one of these fields once
        // my_info answers.
        UserSessionStore session = UserSessionStore.getInstance();
        tvUserName.setText(session.getNickname());
        tvLeaveValue.setText("Lv." + session.getGradeValue());
        // Only a mark of exactly 1 shows the VIP badge; any other value hides it.
        tvVip.setVisibility(session.getVipMark() == 1 ? View.VISIBLE : View.GONE);
        showAuth(session.getLevel());
        showAvatar(session.getImageUrl());
    }

    /**
     * A list dialog of five edit actions, each reaching the same method its direct tap target
     * uses.
     */
    public void showEditMenu() {
        final String[] items = new String[]{"更换头像", "修改昵称", "修改签名", "编辑资料", "兴趣爱好"};
        new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choices map by index: 0 picks an avatar photo, 1 the nickname, 2 the
                        // signature, 3 the details, and default covers index 4, the interests.
                        switch (which) {
                            case 0:
                                takePhoto(REQUEST_HEAD);
                                break;
                            case 1:
                                showNicknameDialog();
                                break;
                            case 2:
                                openSignature();
                                break;
                            case 3:
                                openDataInfo();
                                break;
                            default:
                                startActivity(new Intent(getActivityContext(), EditeHobbyActivity.class));
                                break;
                        }
                    }
                })
                .create().show();
    }

    /**
     * Prefills the dialog with the name on screen rather than with mineInfo, so it also works
     * before my_info has answered.
     */
    public void showNicknameDialog() {
        final EditText editText = new EditText(this);
        editText.setSingleLine(true);
        editText.setText(tvUserName.getText());
        // Puts the cursor after the last character so the user can append or delete from the end.
        editText.setSelection(editText.getText().length());
        new AlertDialog.Builder(this)
                .setTitle("修改昵称")
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is trimmed first, so input made only of spaces counts as empty;
                        // a name equal to the displayed one sends no request; either way the
                        // dialog closes.
                        String nickname = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(nickname)) {
                            showToast("昵称不能为空");
                        } else if (!nickname.equals(tvUserName.getText().toString())) {
                            presenter.updateNickname2(nickname);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    public void openSignature() {
        Intent intent = new Intent(getActivityContext(), PublishSingnautreActivity.class);
        // An empty signature is not passed, so the signature screen starts blank in both the empty
        // and the unloaded case.
        if (mineInfo != null && !TextUtils.isEmpty(mineInfo.signature)) {
            intent.putExtra("sign", mineInfo.signature);
        }
        startActivity(intent);
    }

    /** EditeDataInfoActivity shows the current values it gets as extras. */
    public void openDataInfo() {
        Intent intent = new Intent(getActivityContext(), EditeDataInfoActivity.class);
        // All five extras are skipped together when the account is not loaded yet.
        if (mineInfo != null) {
            intent.putExtra("charm_site", mineInfo.charm_site);
            intent.putExtra("affective", mineInfo.affective);
            intent.putExtra("hometown", mineInfo.hometown);
            intent.putExtra("birthday", mineInfo.birthday);
            intent.putExtra("profession", mineInfo.profession);
        }
        startActivity(intent);
    }

    @Override
    protected void handlePickedMedia(Bundle bundle, PhotoSource source, int requestCode) {
        // An empty or missing path means the pick was cancelled, so nothing is uploaded.
        String path = bundle.getString(IMAGE_PATH_KEY);
        if (TextUtils.isEmpty(path)) {
            showToast("取消选择");
            return;
        }
        // Any request code other than 11 or 12 is ignored without a message.
        if (requestCode == REQUEST_HEAD) {
            presenter.uploadHead(getActivityContext(), path);
        } else if (requestCode == REQUEST_ALBUM) {
            // The album upload gets an empty string as its second argument and the picked path as
            // its third.
            presenter.uploadAlbum(getActivityContext(), "", path);
        }
    }

    // ---- UserEditeContract.View2 ----

    @Override
    public void showMineInfo(MineInfo info) {
        // Dropping the call when tvUserName is null ignores answers that arrive after onDestroy
        // has unbound the views.
        if (info == null || tvUserName == null) {
            return;
        }
        mineInfo = info;
        // The fresh account is stored in the session, so the next showSessionInfo starts from
        // these values.
        UserSessionStore.getInstance().saveMineInfo(info);
        tvUserName.setText(info.nickname);
        // The VIP mark also switches the name colour, and the else branch resets both badge and
        // colour so a lapsed VIP redraws correctly.
        if (info.vip_mark == 1) {
            tvVip.setVisibility(View.VISIBLE);
            tvUserName.setTextColor(getResources().getColor(R.color.vip));
        } else {
            tvVip.setVisibility(View.GONE);
            tvUserName.setTextColor(getResources().getColor(R.color.txt_new_title));
        }
        tvLeaveValue.setText("Lv." + info.grade_value);
        // Any gender other than "female", null included, gets the male icon and background.
        if ("female".equals(info.gender)) {
            tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_gender_female), null, null, null);
            tvGenderAge.setBackgroundResource(R.drawable.gender_bg_female);
        } else {
            tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_gender_male), null, null, null);
            tvGenderAge.setBackgroundResource(R.drawable.gender_bg_male);
        }
        // An age of 0 or below leaves the badge showing only its icon.
        tvGenderAge.setText(info.age > 0 ? info.age + "" : "");
        showAuth(info.level);
        if (tvSignature != null) {
            tvSignature.setText(TextUtils.isEmpty(info.signature) ? "编辑个性签名" : info.signature);
        }
        tvProfession.setText(orUnset(info.profession));
        tvAffective.setText(orUnset(info.affective));
        tvConstellation.setText(orUnset(info.constellation));
        tvHometown.setText(orUnset(info.hometown));
        tvCharmSite.setText(orUnset(info.charm_site));
        tvBirthday.setText(orUnset(info.birthday));
        // The 1000L factor makes the product a long, so a large createdate cannot overflow before
        // formatting; 0 shows nothing.
        tvCreatedate.setText(info.createdate > 0 ? RelativeTime.formatDate(info.createdate * 1000L) : "");
        // Empty interests show one fixed tag; otherwise the value is split on commas with blanks
        // dropped, so "a, ,b " becomes the tags a and b.
        if (TextUtils.isEmpty(info.interest)) {
            tagHobby.setTags("爱好广泛");
        } else {
            List<String> interests = new ArrayList<>();
            for (String interest : info.interest.split(",")) {
                if (!TextUtils.isEmpty(interest.trim())) {
                    interests.add(interest.trim());
                }
            }
            tagHobby.setTags(interests);
        }
        // Drawn last because showAvatar may rebuild the pager, which also reads the albums.
        showAvatar(info.image_url);
    }

    @Override
    public void showAlbums(List<UserAlbum> list) {
        if (llImagesLayout == null) {
            return;
        }
        // Copies the list so removals in onAlbumDeleted never touch the presenter's list; null
        // becomes an empty list.
        albums = list == null ? new ArrayList<UserAlbum>() : new ArrayList<>(list);
        drawAlbumStrip();
        // Needed even without an avatar change, because photo pages follow the avatar page.
        rebuildPager();
    }

    @Override
    public void onAlbumDeleted(long id) {
        // Only the first entry with that id is removed; an id not in the list still shows the
        // success toast and redraws.
        for (int i = 0; i < albums.size(); i++) {
            if (albums.get(i).id == id) {
                albums.remove(i);
                break;
            }
        }
        showToast("删除成功");
        if (llImagesLayout != null) {
            drawAlbumStrip();
            rebuildPager();
        }
    }

    @Override
    public void showLabels(List<UserLaber> list) {
        if (tagGroup == null) {
            return;
        }
        // Keeps the given list itself, not a copy, and findLaber searches it.
        labers = list == null ? new ArrayList<UserLaber>() : list;
        List<String> names = new ArrayList<>();
        for (UserLaber laber : labers) {
            names.add(laber.label);
        }
        // When there are no labels the empty text replaces the tag group, and the else branch
        // restores the group once labels exist.
        if (names.isEmpty()) {
            tvEmptyTag.setVisibility(View.VISIBLE);
            tvEmptyTag.setText("还没有人给你留下印象");
            tagGroup.setVisibility(View.GONE);
        } else {
            tvEmptyTag.setVisibility(View.GONE);
            tagGroup.setVisibility(View.VISIBLE);
            tagGroup.setTags(names);
        }
    }

    @Override
    public void showToShowList(List<ToShowInfo> toshowList) {
        if (llToshowViews == null) {
            return;
        }
        // Clearing first keeps repeated loads from stacking duplicate thumbnails.
        llToshowViews.removeAllViews();
        int count = toshowList == null ? 0 : toshowList.size();
        // The heading shows the full count even though at most three thumbnails are drawn; for 5
        // videos it reads 5 with 3 images.
        tvToshowCount.setText("私房视频(" + count + ")");
        if (count == 0) {
            tvShowVideoEmpty.setVisibility(View.VISIBLE);
            tvShowVideoEmpty.setText("还没有发布私房视频");
            return;
        }
        tvShowVideoEmpty.setVisibility(View.GONE);
        int size = DensityUtil.dip2px(this, 96);
        int margin = DensityUtil.dip2px(this, 6);
        // Both bounds are checked, so lists of 1 or 2 draw only that many.
        for (int i = 0; i < count && i < 3; i++) {
            ImageView thumb = new ImageView(this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(0, 0, margin, 0);
            llToshowViews.addView(thumb, params);
            // The row as a whole opens the video list; single thumbnails have no click handler of
            // their own.
            Glide.with(MyApplication.getInstance()).load(toshowList.get(i).thumb_url)
                    .placeholder(R.drawable.small_emptyloading)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(thumb);
        }
    }

    @Override
    public void onNicknameUpdated(String nickName) {
        if (tvUserName != null) {
            // The bound view is set only if it still exists, while the cached account and the
            // session are updated either way.
            tvUserName.setText(nickName);
        }
        if (mineInfo != null) {
            mineInfo.nickname = nickName;
        }
        UserSessionStore.getInstance().setNickname(nickName);
        // Posts a FlaggedResult with flag 6 and no payload on the default EventBus, the same event
        // a new avatar posts.
        EventBus.getDefault().post(new FlaggedResult(6, null));
        showToast("修改成功");
    }

    @Override
    public void onHeadUpdated(String pic) {
        // The session is updated before the views, so it holds the new picture even when the
        // screen is already gone.
        UserSessionStore.getInstance().setImageUrl(pic);
        if (mineInfo != null) {
            mineInfo.image_url = pic;
        }
        if (ivIconBlun != null) {
            // showAvatar sees a changed URL here, so the avatar page in the header is rebuilt as
            // well.
            showAvatar(pic);
        }
        EventBus.getDefault().post(new FlaggedResult(6, null));
        showToast("头像上传成功");
    }

    @Override
    public void showMessage(String msg) {
        // Empty messages are dropped, so a failure with no text shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void showWarning(String msgError) {
        // Warnings take the same path as messages, empty ones included.
        showMessage(msgError);
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    // ---- drawing ----

    private static String orUnset(String value) {
        // Any null or empty detail shows the same placeholder text.
        return TextUtils.isEmpty(value) ? "未填写" : value;
    }

    /**
     * Levels: 5 gets the first badge, 4 and above 5 get the second, 2 and 3 are video-certified,
     * and 1 or below is uncertified.
     */
    private void showAuth(int level) {
        if (level > 3) {
            if (level == 5) {
                tvAuthName.setText("星颜认证");
                ivUserAuthValue.setImageResource(R.drawable.user_auth_goddess);
            } else {
                tvAuthName.setText("优质认证");
                ivUserAuthValue.setImageResource(R.drawable.user_auth_quality);
            }
            tvIsAuth.setText("已认证");
        } else {
            tvAuthName.setText("视频认证");
            if (level <= 1) {
                tvIsAuth.setText("未认证");
                ivUserAuthValue.setImageResource(R.drawable.user_auth_no);
            } else {
                tvIsAuth.setText("已认证");
                ivUserAuthValue.setImageResource(R.drawable.user_auth_video);
            }
        }
    }

    private String avatarUrl;

    private void showAvatar(String url) {
        // Compares with the URL last drawn, treating two nulls as equal: null after null is no
        // change, while "x" after null is a change.
        boolean changed = url == null ? avatarUrl != null : !url.equals(avatarUrl);
        avatarUrl = url;
        // An empty URL loads nothing, so the previous blurred image stays on screen, while the
        // pager still drops its avatar page.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(MyApplication.getInstance()).load(url)
                    .bitmapTransform(new BlurTransform(this, 12, 2))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivIconBlun);
        }
        // Skipping the rebuild when nothing changed avoids resetting the pager on every
        // resume-driven reload of the same avatar.
        if (changed) {
            rebuildPager();
        }
    }

    /** The header pages: the avatar first, then the album photos (videos stay in the strip). */
    private void rebuildPager() {
        // Also covers calls made after unbind, since showAvatar can reach here from callbacks.
        if (albumPager == null) {
            return;
        }
        ArrayList<BaseFragment> pages = new ArrayList<>();
        // The avatar page is a UserAlbum made here with type "avatar" and the URL in both url and
        // img.
        if (!TextUtils.isEmpty(avatarUrl)) {
            UserAlbum avatar = new UserAlbum();
            avatar.type = "avatar";
            avatar.url = avatarUrl;
            avatar.img = avatarUrl;
            pages.add(UserAlbumImgFragment.newInstance(avatar));
        }
        for (UserAlbum album : albums) {
            // Videos get no header page; they appear only as thumbnails in the strip.
            if (!album.isVideo()) {
                pages.add(UserAlbumImgFragment.newInstance(album));
            }
        }
        // A new adapter replaces the old one on each rebuild, so the pages always match the
        // current lists.
        albumPager.setAdapter(new UserAlbumPageAdapter(getSupportFragmentManager(), pages));
    }

    private void drawAlbumStrip() {
        // Called only when llImagesLayout is known to be bound, since it dereferences the view
        // without checking.
        llImagesLayout.removeAllViews();
        int size = DensityUtil.dip2px(this, 64);
        int margin = DensityUtil.dip2px(this, 4);
        for (final UserAlbum album : albums) {
            ImageView thumb = new ImageView(this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(0, 0, margin, 0);
            llImagesLayout.addView(thumb, params);
            // A video thumbnail shows img while a photo shows url.
            String image = album.isVideo() ? album.img : album.url;
            Glide.with(MyApplication.getInstance()).load(image)
                    .placeholder(R.drawable.small_emptyloading)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(thumb);
            // Each thumbnail captures its own album, so the delete dialog always targets the
            // tapped item.
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlbumOptions(album);
                }
            });
        }
    }

    /**
     * Titled for a video or a photo; deleting does not touch the list until onAlbumDeleted
     * confirms it.
     */
    public void showAlbumOptions(final UserAlbum album) {
        new AlertDialog.Builder(this)
                .setTitle(album.isVideo() ? "删除视频" : "删除照片")
                .setMessage("确定从相册中删除?")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result comes back through onAlbumDeleted with this id.
                        presenter.deleteAlbum3(album.id);
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    /**
     * Skips labels with a null text and returns null when nothing matches, in which case the tap
     * does nothing.
     */
    private UserLaber findLaber(String name) {
        for (UserLaber laber : labers) {
            if (laber.label != null && laber.label.equals(name)) {
                return laber;
            }
        }
        return null;
    }

    public void showDeleteLabelDialog(final UserLaber laber) {
        new AlertDialog.Builder(this)
                .setTitle("删除印象")
                .setMessage("确定删除\"" + laber.label + "\"?")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The presenter takes the label id as a string.
                        presenter.deleteLabel(String.valueOf(laber.id));
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    @Override
    protected void onDestroy() {
        // Callbacks still in flight find no view afterwards.
        presenter.stop();
        super.onDestroy();
        // Unbinding comes after super.onDestroy, and the presenter is already stopped by then.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
