/*
 * Shows the user's chat conversations in a list whose header holds a ban countdown banner, a
 * network-error strip, a task notice and up to three liked-video avatars. The MVP presenter loads
 * local conversations and syncs remote ones, then calls back into showConversations, showUsers or
 * showUpdateDone; showUpdateDone reloads the local list. The fragment owns conversationList, which
 * the adapter reads, so each change to it is followed by notifyDataSetChanged and updateEmptyView.
 * EventBus events, incoming messages and a Handler keep the header and list current. EventBus
 * registration happens in onAttach and is undone in onDetach, where the ban timer is also
 * cancelled.
 */
package com.evtatro.tosipai.ui.home.coversation;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.adapter.ChatHistoryAdapter;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.data.chat.ConvPostInfo;
import com.evtatro.tosipai.http.data.user.UserInfoWithAlbum;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.ui.dialog.DialogUserTask;
import com.evtatro.tosipai.ui.home.HomeActivity;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.home.UserSearchActivity;
import com.evtatro.tosipai.ui.home.coversation.chat.ChatActivity;
import com.evtatro.tosipai.ui.home.coversation.chat.agora.VideoChatViewActivity;
import com.evtatro.tosipai.ui.home.coversation.presenter.ConversationPresenter;
import com.evtatro.tosipai.ui.home.coversation.presenter.ConversationView;
import com.evtatro.tosipai.ui.home.coversation.b.MessageUtils;
import com.evtatro.tosipai.ui.home.newuserlist.likevideo.LikeVideoChatListActivity;
import com.evtatro.tosipai.ui.home.toshow.repeatvideo.RepeatVideoToAngerActivity;
import com.evtatro.tosipai.ui.util.event.FlaggedResult;
import com.evtatro.tosipai.ui.util.event.StatusResult;
import com.evtatro.tosipai.ui.util.transform.CircleTransform;
import com.evtatro.tosipai.util.RelativeTime;
import com.evtatro.tosipai.util.SoundPlayer;
import com.evtatro.tosipai.util.UrlConfig;
import com.evtatro.tosipai.util.network.NetWorkStatusService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragemnt extends MvpFragment<ConversationView, ConversationPresenter>
        implements Handler.Callback,ConversationView {

    /**
     * Backing list shared with ChatHistoryAdapter; it is changed in place (cleared and refilled,
     * or items removed), not replaced, so the adapter keeps reading the same instance.
     */
    private ArrayList<ConvPostInfo> conversationList = new ArrayList<>();

    /**
     * Header avatar slots filled in order by showUsers; a slot past the end of the user list keeps
     * whatever image it had.
     */
    ImageView avatarImg1, avatarImg2, avatarImg3;
    /**
     * Header views; they are null until createHeaderView runs, which is why the methods that
     * update them check for null first.
     */
    RelativeLayout banLayout,netErrorLayout,taskNotiLayout;
    TextView banInfoText;
    /**
     * Only one ban countdown is kept at a time: updateBanInfo cancels the old one before replacing
     * it, and onDetach cancels it.
     */
    private BanCountdownTimer banTimer;
    public static final int MSG_REFRESH = 11;
    /**
     * Created in onCreateView on the main thread with this fragment as callback, so MSG_REFRESH
     * sent from onMessageReceived is handled on the main thread.
     */
    private Handler handler = null;


    /**
     * Builds the fragment with an empty argument bundle; the shown code reads no arguments.
     */
    public static ConversationFragemnt createInstance() {
        Bundle bundle = new Bundle();
        ConversationFragemnt fragment = new ConversationFragemnt();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.frgment_convesation_layout, container, false);
        // Binding needs the inflated view; the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, fragmentView);
        handler = new Handler(this);
        return fragmentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration pairs with unregister in onDetach, so StatusResult events arrive for as
        // long as the fragment is attached, even while it has no view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-checks the ban banner, queues a list redraw through the handler, starts a
        // remote sync and updates the network strip.
        updateBanInfo();
        handler.sendEmptyMessage(MSG_REFRESH);
        getPresenter().syncConversations();
        setNetErrorVisible((MyApplication.getInstance().getNetworkType()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 切回消息标签时刷新禁言提示
        if (!hidden) {
            updateBanInfo();
        }
    }

    /**
     * Treats its argument as a NetWorkStatusService network type: only NETWORK_NONE shows the
     * error strip, and any other value hides it. Does nothing before the header exists or after
     * detach.
     */
    public void setNetErrorVisible(int netType){
        if(netErrorLayout != null && !isDetached()){
            if(netType == NetWorkStatusService.NETWORK_NONE){
                netErrorLayout.setVisibility(View.VISIBLE);
            } else {
                netErrorLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatches on result.code: 110 re-checks the ban banner, 111 re-checks the task notice, and
     * any other code is passed on as a network type to setNetErrorVisible.
     */
    @UiThread
    public void onEventMainThread(StatusResult result) {
        if(result.code == 110){
            updateBanInfo();
        } else if(result.code == 111){
            updateTaskNotiVisibility();
        } else {
            setNetErrorVisible(result.code);
        }
    }

    /**
     * Inflates the list header, stores its views in the fields the update methods use, wires its
     * clicks and applies the current ban and task state. Each call builds a new header and
     * reassigns those fields, so they refer to the header from the latest call.
     */
    public View createHeaderView() {
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.head_fenghao, null);
        banLayout = (RelativeLayout) headerView.findViewById(R.id.ll_fenghaoview);
        netErrorLayout = (RelativeLayout) headerView.findViewById(R.id.rl_net_error);
        taskNotiLayout = (RelativeLayout) headerView.findViewById(R.id.rl_task_noti);
        banLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) (getActivity())).showGagDialog();
            }
        });
        banInfoText = (TextView) headerView.findViewById(R.id.tv_gaginfo);
        avatarImg1 = (ImageView) headerView.findViewById(R.id.iv_img1_1);
        avatarImg2 = (ImageView) headerView.findViewById(R.id.iv_img1_2);
        avatarImg3 = (ImageView) headerView.findViewById(R.id.iv_img1_3);
        headerView.findViewById(R.id.ll_what_video)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 点击跳转到视频聊天列表
                        startActivity(new Intent(getContext(), LikeVideoChatListActivity.class));
                    }
                });
        // Applied at once so a new header starts in the current state instead of waiting for the
        // next event or resume.
        updateBanInfo();
        updateTaskNotiVisibility();
        return headerView;
    }

    private void showUserTaskDialog(){
        // Shown through the child fragment manager, so the dialog is tied to this fragment.
        DialogUserTask dialogUserTask = DialogUserTask.newInstance(UserSessionStore.getInstance().getUserIdString());
        dialogUserTask.show(getChildFragmentManager(),"");
    }

    /**
     * The notice shows only when the level is exactly 4 and the task value is below 100. For
     * example, level 4 with task 99 shows it, while task 100 or any other level hides it. The
     * click listener is set again each time the notice becomes visible.
     */
    private void updateTaskNotiVisibility() {
        if(taskNotiLayout != null){
            if(UserSessionStore.getInstance().getLevel() != 4){
                taskNotiLayout.setVisibility(View.GONE);
            } else {
                int task = UserSessionStore.getInstance().getTask();
                if(task < 100){
                    taskNotiLayout.setVisibility(View.VISIBLE);
                    taskNotiLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showUserTaskDialog();
                        }
                    });
                } else {
                    taskNotiLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the banner only when the application reports a gag and the stored gag time is still
     * ahead. getGag() is multiplied by 1000 and compared with currentTimeMillis, so it is read in
     * seconds. For example, a gag value 90 s ahead of now gives remainingTime 90000 and a
     * countdown of about 90 one-second ticks.
     */
    public void updateBanInfo() {
        if(banLayout != null && ! isDetached()){
            if (!MyApplication.getInstance().isGagged()) {
                banLayout.setVisibility(View.GONE);
            } else {
                long banTime = UserSessionStore.getInstance().getGag();
                long remainingTime = banTime * 1000 - System.currentTimeMillis();
                // More than 2 ms must remain; a zero or past gag time hides the banner even while
                // the application still reports a gag.
                if (banTime > 0 && remainingTime > 2) {
                    banLayout.setVisibility(View.VISIBLE);
                    banInfoText.setText("当前账号违反云帆规则,被禁言" + RelativeTime.formatDuration(remainingTime, true, true));
                    // Any running timer is cancelled and a new one starts with the remaining time
                    // at this moment.
                    if(banTimer != null){
                        banTimer.cancel();
                    }
                    banTimer = new BanCountdownTimer(remainingTime,1000);
                    banTimer.start();
                } else {
                    banLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Counts down once a second for the ban. As an inner class it updates this fragment's text
     * view. Each tick recomputes the remaining time from the stored gag value instead of using
     * millisUntilFinished, so a changed gag time shows on the next tick.
     */
    public class BanCountdownTimer extends CountDownTimer {

        public long millisInFuture;

        public BanCountdownTimer(long millisInFuture,long countDownInterval){
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Skips the text update while the fragment is not visible or the header has not been
            // built.
            if(banInfoText != null && isVisible()) {
                long banToTime = UserSessionStore.getInstance().getGag();
                long rTime = banToTime * 1000 - System.currentTimeMillis();
                banInfoText.setText("当前账号违反云帆规则,被禁言" + RelativeTime.formatDuration(rTime, true, true));
            }
        }

        @Override
        public void onFinish() {
            // At the end the banner is checked again against the current gag state, and a
            // FlaggedResult is posted for other EventBus subscribers.
            updateBanInfo();
            EventBus.getDefault().post(new FlaggedResult());
        }
    }

    @Override
    public void showConversations(List<ConvPostInfo> list) {
        // An empty result is ignored: the old list, refresh spinner and empty view stay as they
        // are. A non-empty result replaces the shared list in place, redraws the adapter and stops
        // the pull-to-refresh spinner.
        if (!list.isEmpty()){
            conversationList.clear();
            conversationList.addAll(list);
            conversationAdapter.notifyDataSetChanged();
            hideRefreshing();
            updateEmptyView();
        }
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getContext(),error,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showUsers(List<UserInfoWithAlbum> list) {
        // Fills avatar slots by position from the first three users; extra users are ignored, and
        // a shorter list leaves the later slots unchanged. UrlConfig makes each image URL
        // absolute, and CircleTransform crops it to a circle.
        hideRefreshing();
        if (list.size() > 0) Glide.with(getContext()).load(UrlConfig.getFullUrl(list.get(0).image_url)).bitmapTransform(new CircleTransform(getContext())).into(avatarImg1);
        if (list.size() > 1) Glide.with(getContext()).load(UrlConfig.getFullUrl(list.get(1).image_url)).bitmapTransform(new CircleTransform(getContext())).into(avatarImg2);
        if (list.size() > 2) Glide.with(getContext()).load(UrlConfig.getFullUrl(list.get(2).image_url)).bitmapTransform(new CircleTransform(getContext())).into(avatarImg3);

    }

    @Override
    public void showUpdateDone() {
        // Called when a sync is done; the list is rebuilt from the local store and comes back
        // through showConversations.
        getPresenter().loadLocalConversations();
    }

    /**
     * The bound fields below are set by ConversationFragemnt_ViewBinding in onCreateView and set
     * to null again in onDestroyView.
     */
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_send_video_to_angel)
    ImageView ivSendVideoToAngel;

    @BindView(R.id.baselistview)
    ListView baselistview;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;

    @BindView(R.id.error_img)
    ImageView errorImg;

    @BindView(R.id.ll_empty_other)
    LinearLayout llEmptyOther;

    @BindView(R.id.error_title)
    TextView errorTitle;
    /**
     * Found by hand in initViews rather than bound; updateEmptyView checks it for null because it
     * can run before the view exists.
     */
    View emptyView;

    @BindView(R.id.progress_bar_loading_layout)
    LinearLayout progressBarLoadingLayout;
    @BindView(R.id.container)
    FrameLayout container;

    /**
     * Created in onViewCreated over conversationList; handleMessage checks it for null because a
     * MSG_REFRESH can arrive before then.
     */
    private ChatHistoryAdapter conversationAdapter;
    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public ConversationPresenter createPresenter() {
        return new ConversationPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViews needs the bound views, the adapter must exist before
        // setAdapter, and on older platform versions ListView accepts a header only before
        // setAdapter.
        initViews(view);
        conversationAdapter = new ChatHistoryAdapter(getActivity(), conversationList);
        // createHeaderView runs twice here, once for the null test and once for the header that is
        // added, so the header fields end up on the added one.
        if (createHeaderView() != null && baselistview.getHeaderViewsCount() < 1) {

            baselistview.addHeaderView(createHeaderView());
        }
        baselistview.setAdapter(conversationAdapter);
        // The presenter then loads the local list, the liked-video users without a refresh, and a
        // remote sync.
        getPresenter().loadLocalConversations();
        getPresenter().loadLikedVideoUsers(false);
        getPresenter().syncConversations();
    }

    /**
     * Builds the long-press menu labels: pin or unpin, delete, cancel. It returns null for a null
     * item or the admin conversation, and null means no menu. Delete is offered only for status 0,
     * 3 or 4. user_in_top 0 gives the pin label and any other value gives unpin. For example,
     * status 1 with user_in_top 1 gives unpin and cancel.
     */
    public String[] getMenuItems(ConvPostInfo convPostInfo) {

        if (convPostInfo == null || convPostInfo.chatname.equals("admin")) {
            return null;
        }
        if (convPostInfo.status == 0 || convPostInfo.status == 4 || convPostInfo.status == 3) {
            if (convPostInfo.user_in_top == 0) {
                return new String[]{"置顶", "删除", "取消"};
            }
            return new String[]{"取消置顶", "删除", "取消"};
        }
        if (convPostInfo.user_in_top == 0) {
            return new String[]{"置顶", "取消"};
        }
        return new String[]{"取消置顶", "取消"};
    }

    public void initViews(View view) {
        swipeContainer.setColorSchemeResources(R.color.theme_purple,R.color.pink,R.color.blue,R.color.green);
        emptyView = view.findViewById(R.id.empty_view);
        // Hidden at first; updateEmptyView decides later whether it shows.
        emptyView.setVisibility(View.GONE);
        baselistview.setLongClickable(true);
        baselistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions count the header row. The header was added without data, so getItem
                // returns null for it, getMenuItems returns null and no menu opens.
                final ConvPostInfo convPostInfo = (ConvPostInfo) adapterView.getAdapter().getItem(i);
                final String[] items = getMenuItems(convPostInfo);
                if (items != null) {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Branches on the chosen label text, so these strings must match the
                            // ones getMenuItems returns.
                            String strItem = items[i];
                            if (strItem.equals("删除")) {
                                //删除会话
                                getPresenter().getConvDao().delete(convPostInfo);
                                EMClient.getInstance().chatManager().deleteConversation(convPostInfo.chatname, false);
                                conversationList.remove(convPostInfo);
                                conversationAdapter.notifyDataSetChanged();
                                updateEmptyView();
                                dialogInterface.dismiss();

                            } else if (strItem.equals("取消")) {
                                dialogInterface.dismiss();
                            } else {
                                //取消置顶， 置顶
                                if (convPostInfo.user_in_top == 0) {
                                    getPresenter().getConvDao().setTop(convPostInfo.chatname);
                                } else {
                                    getPresenter().getConvDao().cancelTop(convPostInfo.chatname);
                                }
                                getPresenter().loadLocalConversations();
                            }
                        }
                    });
                    alertDialog.create();
                    alertDialog.show();
                }

                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        baselistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ConvPostInfo convPostInfo = (ConvPostInfo) adapterView.getAdapter().getItem(i);
                if (convPostInfo != null) {
                    // While gagged, every conversation except admin opens the gag dialog instead
                    // of the chat.
                    if(MyApplication.getInstance().isGagged() && !convPostInfo.chatname.equals("admin")){
                        ((BaseActivity) (getActivity())).showGagDialog();
                    } else {
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("chat_name", convPostInfo.chatname);
                        startActivity(intent);
                        // After the chat opens, the last message is checked, and if it is a
                        // video-chat invitation the call screen is started on top of the chat.
                        tryStartCallFromMessage(convPostInfo.chatname, convPostInfo);
                    }
                }
            }
        });

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showRefreshing();
                getPresenter().loadLikedVideoUsers(true);
                updateBanInfo();
                getPresenter().syncConversations();
                updateTaskNotiVisibility();
                SoundPlayer.getInstance().playSound(SoundPlayer.SOUND_PULL_DOWN);
                ((HomeActivity)getActivity()).updateUnreadBadges();
                setNetErrorVisible(MyApplication.getInstance().getNetworkType());
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), UserSearchActivity.class));
            }
        });

        // The send-video button is shown and wired only for users not reported as male.
        if (UserSessionStore.getInstance().isMale()) {
            ivSendVideoToAngel.setVisibility(View.GONE);
        } else {
            ivSendVideoToAngel.setVisibility(View.VISIBLE);
            ivSendVideoToAngel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), RepeatVideoToAngerActivity.class));
                }
            });
        }
    }

    /**
     * Returns true only when the SDK has a conversation for uId whose last message creates a video
     * chat. That message's chat_room_id attribute (empty if absent) is passed on with call status
     * 1.
     */
    public boolean tryStartCallFromMessage(String uId, final ConvPostInfo convPostInfo) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(uId);
        if (conversation == null) {
            return false;
        }
        EMMessage lastMessage = conversation.getLastMessage();
        if (lastMessage == null) {
            return false;
        } else {
            if (MessageUtils.isVideoChatCreate(lastMessage)) {
                startVideoChat(
                        lastMessage.getStringAttribute("chat_room_id", ""),
                        1,
                        convPostInfo);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Passes the room, the call status and the peer's nickname, avatar and id as extras to
     * VideoChatViewActivity.
     */
    public void startVideoChat(String roomId, int status, ConvPostInfo convPostInfo) {
        Intent intent = new Intent(getActivity(), VideoChatViewActivity.class);
        intent.putExtra("chatRoom", roomId);
        intent.putExtra("call_status", status);
        intent.putExtra("call_name", convPostInfo.chat_user_nick);
        intent.putExtra("call_avatar", convPostInfo.image_url);
        intent.putExtra("target_id", convPostInfo.chatname);
        startActivity(intent);
    }

    /**
     * Shows the empty-list placeholder with the conversation image and text; a failed lookup is
     * caught and ignored, and the placeholder stays visible.
     */
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        try {
            ImageView avatarView = (ImageView) emptyView.findViewById(R.id.error_img);
            avatarView.setImageResource(R.drawable.empty_conversations);

            TextView errorView = (TextView) emptyView.findViewById(R.id.error_title);
            errorView.setText("你还没有聊天消息哦");
        } catch (Exception e) {
        }
    }

    public void scrollToTop(){
        // Checked for null because the bound list is cleared after onDestroyView.
        if(baselistview != null){
            baselistview.setSelection(0);
        }
    }

    /**
     * Both this method and hideRefreshing hide the loading layout, so it stays hidden once either
     * has run.
     */
    public void showRefreshing(){
        swipeContainer.setRefreshing(true);
        progressBarLoadingLayout.setVisibility(View.GONE);
    }

    public void hideRefreshing(){
        swipeContainer.setRefreshing(false);
        progressBarLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * Queues a redraw through the handler, which runs it on the main thread, and starts a sync
     * only while the fragment is attached and has a presenter.
     */
    public void onMessageReceived(EMMessage message) {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_REFRESH);
        }
        if(!isDetached() && isAdded() && presenter != null){
            getPresenter().syncConversations();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only MSG_REFRESH redraws the adapter, but the empty view is re-checked for any message,
        // and returning true marks every message as handled.
        if (msg.what == MSG_REFRESH && conversationAdapter != null) {
            conversationAdapter.notifyDataSetChanged();
        }
        updateEmptyView();
        return true;
    }

    /**
     * The empty view shows exactly when the shared list has no items.
     */
    public void updateEmptyView(){
        if(emptyView != null){
            if (conversationList.size() == 0) {
                showEmptyView();
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling here stops further ticks that would touch this fragment after detach.
        if(banTimer != null){
            banTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }
}
