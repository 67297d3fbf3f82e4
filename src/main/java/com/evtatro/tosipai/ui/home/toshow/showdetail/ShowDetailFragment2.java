/*
 * Shows one paid short video (a "show") full screen, with its owner's avatar, metadata, counts and
 * play, comment, chat and menu controls. Show data comes either from the fragment arguments or
 * from ShowDetailPresenter, which calls back into showInfo, playVideo, onDeleted and onRecSet.
 * Playback is driven through VideoPlayerPresenter over a video view created in code, and its state
 * and progress callbacks update the overlay. The showInfo field is shared by nearly every method
 * and may be null until the first load finishes, so playback and buying go through startPlayback,
 * isPlayable and showBuyDialog, which check it first.
 */
package com.evtatro.tosipai.ui.home.toshow.showdetail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.evtatro.tosipai.http.data.video.ToShowInfo;
import com.evtatro.tosipai.ui.dialog.BindPhoneNumDialog;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.home.coversation.chat.ChatActivity;
import com.evtatro.tosipai.ui.home.coversation.chat.ReportActivity;
import com.evtatro.tosipai.ui.home.mine.edite.UserEditeActivity;
import com.evtatro.tosipai.ui.home.toshow.event.ShowUpdateEvent;
import com.evtatro.tosipai.ui.home.toshow.showdetail.comment.ToshowCommentBottomSheetDialog;
import com.evtatro.tosipai.ui.home.toshow.showdetail.mvp.ShowDetailPresenter;
import com.evtatro.tosipai.ui.home.toshow.showdetail.mvp.ShowDetailView;
import com.evtatro.tosipai.ui.home.toshow.showdetail.video.VideoPlayerPresenter;
import com.evtatro.tosipai.ui.user.model.UserIdHolder;
import com.evtatro.tosipai.ui.user.mvpuserinfo.UserinfoActivityNew;
import com.evtatro.tosipai.ui.util.transform.BlurTransform;
import com.evtatro.tosipai.ui.util.transform.CircleTransform;
import com.evtatro.tosipai.ui.util.share.ShareUtils;
import com.evtatro.tosipai.util.AppUtil;
import com.evtatro.tosipai.util.analytics.EventTracker;
import com.evtatro.tosipai.widget.bdplayer.BDCloudVideoView;
import com.wang.avi.AVLoadingIndicatorView;

public class ShowDetailFragment2 extends MvpFragment<ShowDetailView,ShowDetailPresenter>
        implements Handler.Callback , View.OnClickListener , ShowDetailView , VideoPlayerPresenter.VideoStatusListener{


    /**
     * Kept so onDestroyView can release the ButterKnife bindings; the bound view fields must not
     * be used after that call.
     */
    public Unbinder unbinder;

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.loadingview)
    AVLoadingIndicatorView loadingview;

    @BindView(R.id.ll_head_image_Cell)
    RelativeLayout llHeadImageCell;
    @BindView(R.id.iv_toshow_icon)
    ImageView ivToshowIcon;
    @BindView(R.id.tv_user_leave)
    TextView tvUserLeave;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.ll_control_btn)
    LinearLayout llControlBtn;

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_look_count)
    TextView tvLookCount;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.tv_buy_count)
    TextView tvBuyCount;
    @BindView(R.id.pb_playprogress)
    ProgressBar pbPlayprogress;
    @BindView(R.id.tv_start_chat)
    TextView tvStartChat;


    @BindView(R.id.tv_video_more)
    TextView tvVideoMore;

    @BindView(R.id.fm_video_info)
    FrameLayout fmVideoInfo;
    @BindView(R.id.rl_click_pause)
    View rlClickPause;

    /**
     * Set from the arguments; when true, onViewCreated opens the comment sheet as soon as the view
     * exists.
     */
    private boolean showCommentDialog = false;

    /**
     * Current show data, replaced by each presenter callback; null until arguments or a load
     * supply it.
     */
    private ToShowInfo showInfo;
    private long showId;
    private boolean autoStartPlay;

    /**
     * Built lazily by showCustomDialog and reused, so playback completing again does not stack up
     * new dialogs.
     */
    private AlertDialog customDialog;

    /**
     * Posts progress from player callbacks to the thread that created the handler, which is the
     * one that ran onCreateView.
     */
    private Handler handler = null;

    @BindView(R.id.iv_thumb)
    ImageView ivThumb;
    @BindView(R.id.iv_star_play)
    ImageView ivStarPlay;

    private VideoPlayerPresenter playerController;
    private BDCloudVideoView videoView;

    /**
     * The argument keys written here must match the ones read back in onAttach; info may be null,
     * in which case onViewCreated loads the show itself.
     */
    public static ShowDetailFragment2 newInstance(long show_id, boolean autoStartPlay,boolean showCommentDialog, ToShowInfo info) {
        Bundle args = new Bundle();
        ShowDetailFragment2 fragment = new ShowDetailFragment2();
        args.putLong("showid", show_id);
        args.putBoolean("isAutoStarPlay", autoStartPlay);
        args.putBoolean("isShowCommentDilaog", showCommentDialog);
        args.putSerializable("info", info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // getArguments() is assumed non-null, which holds when the fragment is built through
        // newInstance.
        super.onAttach(activity);
        if (getArguments().containsKey("info")) {
            showInfo = (ToShowInfo) getArguments().getSerializable("info");
        }
        // showId falls back to 0 and both flags fall back to false when their keys are absent.
        showId = getArguments().getLong("showid", 0);
        autoStartPlay = getArguments().getBoolean("isAutoStarPlay", false);
        showCommentDialog = getArguments().getBoolean("isShowCommentDilaog", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_detial_layout, container, false);
        // Binding has to come first because addVideoView adds to the bound rlVideoFram.
        unbinder = ButterKnife.bind(this, view);
        handler = new Handler(this);
        // The video view must exist before the player presenter is constructed, since the
        // presenter receives it.
        addVideoView();
        playerController = new VideoPlayerPresenter(videoView, this);
        return view;
    }

    /**
     * Creates the video view in code and centres it, stretched to fill the bound video frame
     * container.
     */
    public void addVideoView() {
        videoView = new BDCloudVideoView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlVideoFram.addView(videoView, lp);
    }

    @Override
    public ShowDetailPresenter createPresenter() {
        return new ShowDetailPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With cached info the page is drawn and may start playing at once, and loadShowInfo then
        // refreshes it in the background; without info the load shows a progress UI and the
        // showInfo callback does the drawing.
        if (showInfo != null) {
            bindInfo(showInfo);
            if (autoStartPlay && isPlayable()) {
                startPlayback();
            }
            getPresenter().loadShowInfo(showId);
        } else {
            getPresenter().loadShowInfoWithProgress(getContext(), showId);
        }
        ivClose.setOnClickListener(this);

        if (showCommentDialog) {
            // The third argument is passed as true here, while the comment-count click passes
            // isPlayable() instead.
            ToshowCommentBottomSheetDialog commentDialog = ToshowCommentBottomSheetDialog.newInstance(showId, UserSessionStore.getInstance().getUserId(), true);
            commentDialog.show(getChildFragmentManager(), ToshowCommentBottomSheetDialog.class.getSimpleName());
        }

    }

    @BindView(R.id.rl_video_fram)
    RelativeLayout rlVideoFram;

    /**
     * Three outcomes: no data yet triggers a load; data without a file URL opens the purchase
     * flow; a URL starts playback, shows the spinner and hides the play icon until the PLAYING
     * state arrives.
     */
    public void startPlayback() {
        if (showInfo == null) {
            getPresenter().loadShowInfoWithProgress(getContext(), showId);
        } else {
            if (TextUtils.isEmpty(showInfo.file_url)) {
                showBuyDialog();
            } else {
                playerController.play(showInfo.file_url);
                loadingview.setVisibility(View.VISIBLE);
                ivStarPlay.setVisibility(View.GONE);
            }
            // Tracked whenever data is present, whether playback started or the buy dialog opened.
            EventTracker.getInstance().trackClickPlayVideoSuccess(getContext());
        }
    }

    @Override
    public void onDeleted(ToShowInfo showInfo) {
        // The -1 code in the update event is how other screens are told this show was removed; the
        // activity is then closed.
        de.greenrobot.event.EventBus.getDefault().post(new ShowUpdateEvent(-1, showInfo));
        onError("删除成功");
        getActivity().finish();
    }


    /**
     * Copied from the show info in bindInfo and forwarded unchanged with every buyShow request.
     */
    private int not_buy = 0;

    /**
     * Shows with a price below 1 are bought at once with no dialog. Otherwise a dialog offers
     * cancel, a paid confirm, and, when free views remain, a third button. Example: price 5,
     * reg_show_num 2, not a male under 65 profile completeness gives a button for a free view with
     * 2 left.
     */
    public void showBuyDialog() {
        if (showInfo != null) {
            int pointsCount = showInfo.price_points;
            if (pointsCount < 1) {
                getPresenter().buyShow(showId, not_buy);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("私房视频");
                builder.setMessage("查看私房视频需要" + pointsCount + "朵鲜花!");
                builder.setNegativeButton("取消", null);

                //有免费额度
                int freeShowCount = AppSettingsStore.getInstance().getSelfConfig().reg_show_num;
                // Male users whose profile completeness is below 65 are sent to the profile editor
                // instead of using a free view.
                if (freeShowCount > 0) {
                    //没有完善资料
                    if (UserSessionStore.getInstance().isMale() && UserSessionStore.getInstance().getPerfect() < 65) {
                        builder.setNeutralButton("完善资料免费查看", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(getActivity(), UserEditeActivity.class);
                                startActivity(intent);
                                dialogInterface.cancel();
                            }
                        });
                    } else {
                        builder.setNeutralButton("免费查看(余" + freeShowCount + "次)", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                getPresenter().buyFreeShow(showId);
                                dialogInterface.cancel();
                            }
                        });
                    }
                }


                builder.setPositiveButton("确定查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getPresenter().buyShow(showId, not_buy);
                        dialogInterface.cancel();
                    }

                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    public boolean isOwner() {
        // Compares the show's owner id with the signed-in user's id; false while no info is
        // loaded.
        return showInfo != null && showInfo.user_id == UserSessionStore.getInstance().getUserId();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A null bar means the views are already unbound, so late messages are ignored.
        if (pbPlayprogress != null) {
            // Zero values are skipped, so a message with no new buffering or position leaves the
            // bar untouched.
            if (msg.arg1 > 0) {
                pbPlayprogress.setSecondaryProgress(msg.arg1);
            }
            if (msg.arg2 > 0) {
                if (msg.arg2 >= 70) {
                    pbPlayprogress.setSecondaryProgress(100);
                }
                pbPlayprogress.setProgress(msg.arg2);
                hideLoading();
            }
        }
        // Returning false lets the Handler run its own handleMessage afterwards as well.
        return false;
    }

    @Override
    public void showInfo(ToShowInfo toShowInfo) {
        this.showInfo = toShowInfo;
        if (showInfo.status == 4) {
            onError("该视频已经被删除");
            getActivity().finish();
        } else {
            if (autoStartPlay) {
                startPlayback();
            }
            bindInfo(showInfo);
        }
    }

    @Override
    public void onError(String e) {
        Toast.makeText(getContext(), e, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void playVideo(String url) {
        showInfo.isUserBuyToshow = 1;
        showInfo.file_url = url;
        loadThumb();
        startPlayback();
        // Code 0 tells listeners that this show changed; the owner id is broadcast separately
        // through UserIdHolder.
        de.greenrobot.event.EventBus.getDefault().post(new ShowUpdateEvent(0, showInfo));
        de.greenrobot.event.EventBus.getDefault().post(new UserIdHolder(showInfo.user_id));
    }

    @Override
    public void showLoading() {
        if (loadingview != null) {
            loadingview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingview != null) {
            loadingview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgressChanged(int bufferingProgress, int position) {
        if (handler == null) {
            handler = new Handler(this);
        }
        Message message = handler.obtainMessage();
        message.arg2 = position;
        message.arg1 = bufferingProgress;
        handler.sendMessage(message);
    }

    @Override
    public void onPlayerStateChanged(BDCloudVideoView.PlayerState state) {
        Log.e("video_play","on-----------"+state+":\n"+Thread.currentThread().getName());
        // A null progress bar means the views are unbound, and a detached fragment ignores further
        // states.
        if (pbPlayprogress != null){
            if (isDetached()) {
                return;
            } else {
                if (state == BDCloudVideoView.PlayerState.STATE_PLAYING) {
                    // The shown id goes into a shared application field while playing and is reset
                    // to 0 on pause and completion.
                    MyApplication.lastActiveTime = showId;
                    hideLoading();
                    ivStarPlay.setVisibility(View.GONE);
                    ivThumb.setVisibility(View.GONE);

                    // The chat button stays visible for owners only when bindInfo has not hidden
                    // it; non-owners lose it while playing and get it back on pause or completion.
                    if (!isOwner()) {
                        tvStartChat.setVisibility(View.GONE);
                    }
                    Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.anim_video_control_out);
                    llControlBtn.startAnimation(animation);
                    // Mode 2 also hides the caption during playback; the pause branch shows it
                    // again.
                    if(showInfo.video_ratio_mode ==2){
                        tvContent.setVisibility(View.GONE);
                    }
                    // The listener applies the final GONE state when the fade-out ends, since a
                    // view animation alone leaves the controls laid out.
                    animation.setAnimationListener(new ControlAnimationListener(true));

                    //GONE 视频控制面板
                } else if (state == BDCloudVideoView.PlayerState.STATE_PAUSED) {
                    MyApplication.lastActiveTime = 0;
                    ivStarPlay.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.anim_video_control_in);
                    llControlBtn.startAnimation(animation);
                    animation.setAnimationListener(new ControlAnimationListener(false));
                    tvContent.setVisibility(View.VISIBLE);
                    if (!isOwner()) {
                        tvStartChat.setVisibility(View.VISIBLE);
                    }
                    // VISIBLE 视频控制面板

                } else if (state == BDCloudVideoView.PlayerState.STATE_PLAYBACK_COMPLETED) {
                    MyApplication.lastActiveTime = 0;
                    pbPlayprogress.setProgress(100);
                    ivThumb.setVisibility(View.VISIBLE);
                    ivStarPlay.setVisibility(View.VISIBLE);
                    if (!isOwner()) {
                        tvStartChat.setVisibility(View.VISIBLE);
                    }
                    // Completion shows the thumbnail and play icon again and may ask the
                    // end-of-video question.
                    showCustomDialog();
                } else if (state == BDCloudVideoView.PlayerState.STATE_PREPARING) {
                    showLoading();
                } else if (state == BDCloudVideoView.PlayerState.STATE_ERROR) {
                    ivThumb.setVisibility(View.VISIBLE);
                    ivStarPlay.setVisibility(View.VISIBLE);
                    hideLoading();
                }
            }

        }
    }

    private void checkBindPhone() {
        if (!UserSessionStore.getInstance().hasValidMobile()) {
            BindPhoneNumDialog dialog = BindPhoneNumDialog.newInstance();
            dialog.show(getChildFragmentManager(), "zz");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here stops sound when the screen leaves the foreground; playback only resumes
        // through a later tap.
        if (playerController != null) {
            playerController.pausePlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Only runs while the setting allows it; the neutral button turns that setting off, so the
     * dialog is not offered again.
     */
    public void showCustomDialog() {
        if (AppSettingsStore.getInstance().isShowVideoEndAlert()) {
            if (customDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("是否定制Ta此时此刻的现拍视频?")
                        .setNegativeButton("取消", null)
                        .setNeutralButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppSettingsStore.getInstance().disableVideoEndAlert();
                            }
                        })
                        .setPositiveButton("去定制", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens a chat with the show's owner, passing the owner id as
                                // chat_name, and closes this screen.
                                if (showInfo != null) {
                                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                                    intent.putExtra("chat_name", String.valueOf(showInfo.user_id));
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        });
                customDialog = builder.create();
            }
            // Guards against a second show call when completion fires while the dialog is already
            // open.
            if (!customDialog.isShowing()) {
                customDialog.show();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releasing the player in onDetach, rather than onDestroyView, keeps it alive for the
        // whole time the fragment is attached.
        if (playerController != null) {
            playerController.releasePlayer();
        }
    }

    public void bindInfo(final ToShowInfo info) {
        // A null fmVideoInfo means views are not bound yet, so nothing is drawn; a later showInfo
        // call redraws.
        if (!isHidden() && !isDetached() && fmVideoInfo != null) {

            FrameLayout.LayoutParams infoParams = (FrameLayout.LayoutParams) fmVideoInfo.getLayoutParams();

            // Mode 1 is a square frame the width of the screen, for example 1080 by 1080 on a 1080
            // pixel wide screen; every other mode fills the whole screen.
            if (info.video_ratio_mode == 1) {
                infoParams.width = MyApplication.screenWidth;
                infoParams.height =  MyApplication.screenWidth;
            } else {
                infoParams.width = MyApplication.screenWidth;
                infoParams.height = MyApplication.screenHeight;
            }
            fmVideoInfo.setLayoutParams(infoParams);

            not_buy = info.not_buy;
            // The avatar is loaded into a circle and becomes clickable to open the owner's
            // profile.
            Glide.with(getActivity())
                    .load(showInfo.headimg)
                    .transform(new BitmapTransformation[]{new CircleTransform(getActivity())})
                    .into(ivToshowIcon);
            ivToshowIcon.setOnClickListener(this);
            tvUserLeave.setText(info.nickname);
            String timeInfo = AppUtil.formatTimeAgo(showInfo.createdate);
            // The time line reads as age plus trimmed region, or age plus the fixed UFO text when
            // the address is empty.
            if (!TextUtils.isEmpty(showInfo.addr)) {
                timeInfo = timeInfo + " | " + AppUtil.trimRegion(showInfo.addr);
            } else {
                timeInfo = timeInfo + " | UFO";
            }
            tvTime.setText(timeInfo);
            //播放第一帧图片
            loadThumb();
            tvContent.setText(info.content);
            // A price of 1 or less shows the view count; above that, for example 10, the view
            // count is hidden and earnings are shown instead.
            if (info.price_points <= 1) {
                tvBuyCount.setVisibility(View.GONE);
                tvLookCount.setText(info.num_views + "");
            } else {
                tvLookCount.setVisibility(View.GONE);
                tvBuyCount.setText(info.earn_points + "");
            }
            tvCommentCount.setText(info.num_comments + "");
            ivStarPlay.setOnClickListener(this);
            tvCommentCount.setOnClickListener(this);
            tvVideoMore.setOnClickListener(this);
            rlClickPause.setOnClickListener(this);
            // Owners get no chat button; for others the button opens a chat with the owner and
            // closes this screen.
            if (isOwner()) {
                tvStartChat.setVisibility(View.GONE);
            } else {
                tvStartChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("chat_name", String.valueOf(info.user_id));
                        startActivity(intent);
                        getActivity().finish();
                    }
                });
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                getActivity().finish();
                break;
            case R.id.iv_star_play:
            case R.id.rl_click_pause:
                if (!isPlayable()) {
                    showBuyDialog();
                } else {
                    BDCloudVideoView.PlayerState playerState = videoView.getCurrentPlayerState();
                    if (playerState == BDCloudVideoView.PlayerState.STATE_IDLE || playerState == BDCloudVideoView.PlayerState.STATE_ERROR) {
                        startPlayback();
                    } else if (playerState == BDCloudVideoView.PlayerState.STATE_PAUSED) {
                        playerController.resumePlayback();
                    } else if (playerState == BDCloudVideoView.PlayerState.STATE_PLAYING) {
                        playerController.pausePlayback();
                    } else if (playerState == BDCloudVideoView.PlayerState.STATE_PLAYBACK_COMPLETED) {
                        // After completion playback is resumed and the bar is reset to 0 for the
                        // new run.
                        playerController.resumePlayback();
                        pbPlayprogress.setProgress(0);
                    }
                }
                break;
            case R.id.iv_toshow_icon:
                Intent intent = new Intent(getActivity(), UserinfoActivityNew.class);
                // The profile screen receives the owner id as a string extra.
                intent.putExtra("user_id", showInfo.user_id + "");
                startActivity(intent);
                break;
            case R.id.tv_comment_count:
                // The comment sheet is told whether the viewer may currently play the show.
                ToshowCommentBottomSheetDialog commentDialog = ToshowCommentBottomSheetDialog.newInstance(showInfo.id, UserSessionStore.getInstance().getUserId(), isPlayable());
                commentDialog.show(getChildFragmentManager(), ToshowCommentBottomSheetDialog.class.getSimpleName());
                break;
            case R.id.tv_video_more:
                showMoreMenu(v);
                break;

        }
    }

    @Override
    public void onRecSet(int is_rec) {
        showInfo.is_rec = is_rec;
    }


    public void showMoreMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_to_show_video, popupMenu.getMenu());
        MenuItem deleteItem = popupMenu.getMenu().findItem(R.id.action_delete);
        // Delete is hidden only when the viewer is neither the owner nor in admin mode; the
        // recommend toggle is shown only in admin mode.
        if (showInfo.user_id != UserSessionStore.getInstance().getUserId() && !MyApplication.getInstance().isAdminMode()) {
            deleteItem.setVisible(false);
        } else {
            deleteItem.setVisible(true);
        }
        MenuItem recItem= popupMenu.getMenu().findItem(R.id.action_rec);
        if(MyApplication.getInstance().isAdminMode()){
            recItem.setVisible(true);
            if(showInfo.is_rec==1) {
                recItem.setTitle("取消推荐");
            }else{
                recItem.setTitle("设置推荐");
            }
        }else{
            recItem.setVisible(false);
        }

        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_share) {
                    ShareUtils.shareUrl(getActivity(), showInfo.share_url, null);
                } else if (menuItem.getItemId() == R.id.action_report) {
                    Intent intent = new Intent(getContext(), ReportActivity.class);
                    intent.putExtra("type_id", showInfo.user_id);
                    intent.putExtra("to_id", showInfo.id);
                    intent.putExtra("type", "toshow");
                    startActivity(intent);
                } else if (menuItem.getItemId() == R.id.action_delete) {
                    getPresenter().deleteShow(showId, getContext());
                }else if(menuItem.getItemId() == R.id.action_rec){
                    // Sends off when the show is currently recommended and on otherwise, matching
                    // the title chosen above.
                    getPresenter().setShowRec2(showId,showInfo.is_rec == 1 ?"off":"on");
                }
                return true;
            }
        });

    }

    /**
     * Not yet playable shows get a blurred thumbnail; once playable, the same image loads
     * unblurred, with the same placeholder and error images either way.
     */
    public void loadThumb(){
        if (!isPlayable()) {
            Glide.with(getActivity())
                    .load(showInfo.thumb_url)
                    .placeholder(R.drawable.error_toshow)
                    .error(R.drawable.error_toshow)
                    .bitmapTransform(new BlurTransform(getActivity(), 23, 2))
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                    .into(ivThumb);
        } else {
            Glide.with(getActivity())
                    .load(showInfo.thumb_url)
                    .placeholder(R.drawable.error_toshow)
                    .error(R.drawable.error_toshow)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                    .into(ivThumb);
        }
    }

    /**
     * With file_url non-empty the grouped alternatives hold because the last one repeats that
     * check, so the result is true exactly when info is loaded and has a file URL.
     */
    public boolean isPlayable() {
        return showInfo != null &&
                !TextUtils.isEmpty(showInfo.file_url)
                && (showInfo.isUserBuyToshow == 1
                || showInfo.user_id == UserSessionStore.getInstance().getUserId()
                || showInfo.price_points <= 99
                || !TextUtils.isEmpty(showInfo.file_url)
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (ivThumb != null) {
            // Glide requests are cleared before unbinding, since unbinding sets ivThumb to null.
            Glide.clear(ivThumb);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }

    }

    /**
     * Sets the control panel's visibility once its animation ends: GONE after the fade-out started
     * on play, VISIBLE after the fade-in started on pause.
     */
    public class ControlAnimationListener implements Animation.AnimationListener {

        public ControlAnimationListener(boolean hideControlsOnEnd){
            this.hideControlsOnEnd = hideControlsOnEnd;
        }
        public boolean hideControlsOnEnd = false;

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if(hideControlsOnEnd){
                llControlBtn.setVisibility(View.GONE);
            }else{
                llControlBtn.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

}
