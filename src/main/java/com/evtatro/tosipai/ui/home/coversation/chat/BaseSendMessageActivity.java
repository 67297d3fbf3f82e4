/*
 * Implements the shared screen for a one-to-one chat. It reads the peer id from the launching
 * intent, fetches that peer's profile over HTTP, loads cached history from the chat SDK on a
 * background thread, and shows the messages through ChatMessageAdapter2 in the list. Outgoing
 * text, voice, image, video and red-packet messages are built here and all pass through
 * sendWithStatus, which adds user extras, registers a status callback, hands the message to the
 * SDK and refreshes the list; several senders also post a ChatMsgSender notification. Results from
 * pickers, recorders, red-packet screens and burn-after-viewing viewers come back through
 * onActivityResult and the inherited media hooks. Subclasses supply isChatStarted, canSendMessage
 * and reloadChat, and a successful send reaches reloadChat through the MSG_REFRESH handler
 * message.
 */
package com.evtatro.tosipai.ui.home.coversation.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.adapter.ChatMessageAdapter2;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiChatService;
import com.evtatro.tosipai.http.api.ApiToShowService;
import com.evtatro.tosipai.http.api.ApiUserService;
import com.evtatro.tosipai.http.api.ApiVideoChatService;
import com.evtatro.tosipai.http.data.account.SelfConfig;
import com.evtatro.tosipai.http.data.bean.AngelUserInfo;
import com.evtatro.tosipai.http.data.bean.SendChatBeans;
import com.evtatro.tosipai.http.data.chat.ActionChatOrderInfo;
import com.evtatro.tosipai.http.data.chat.ConvPostInfo;
import com.evtatro.tosipai.http.data.chat.MassInfo;
import com.evtatro.tosipai.http.data.chat.VideoChatOrderInfo;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.http.data.user.UserInfo;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.storage.ConversationDaoHolder;
import com.evtatro.tosipai.ui.base.BaseChosePhotosActivity;
import com.evtatro.tosipai.ui.dialog.DialogTakeLaber;
import com.evtatro.tosipai.ui.dialog.DialogUserStartVideoChat;
import com.evtatro.tosipai.ui.guide.GuideShowPrefs;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.home.coversation.b.MessageUtils;
import com.evtatro.tosipai.ui.home.coversation.chat.agora.VideoChatViewActivity;
import com.evtatro.tosipai.ui.home.coversation.chat.message.ChatMsgSender;
import com.evtatro.tosipai.ui.home.coversation.chat.message.ChatMsgType;
import com.evtatro.tosipai.ui.home.coversation.chat.dialog.RepeatVideoDialog;
import com.evtatro.tosipai.ui.home.coversation.chat.gamepk.DialogOpenGamePK;
import com.evtatro.tosipai.ui.home.coversation.chat.gamepk.GameListActivity;
import com.evtatro.tosipai.ui.home.coversation.chat.mediaview.BurnImageActivity;
import com.evtatro.tosipai.ui.home.coversation.chat.mediaview.ShowVideoActivity;
import com.evtatro.tosipai.ui.home.coversation.chat.redpackge.ChatSendRedPackageActivity;
import com.evtatro.tosipai.ui.home.coversation.chat.redpackge.DialogOpenReadPackage;
import com.evtatro.tosipai.ui.home.coversation.chat.redpackge.DialogSelfRedPackage;
import com.evtatro.tosipai.ui.home.coversation.chat.redpackge.RedPackageListener;
import com.evtatro.tosipai.ui.home.mine.edite.UserEditeActivity;
import com.evtatro.tosipai.ui.util.ImageGalleryActivity;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.ui.util.event.FlaggedResult;
import com.evtatro.tosipai.util.FileUtils2;
import com.evtatro.tosipai.util.SoundPlayer;
import com.evtatro.tosipai.util.analytics.EventTracker;
import com.evtatro.tosipai.widget.ChoseMoneyView;
import com.evtatro.tosipai.widget.record.AudioRecordTouchHelper;
import com.evtatro.tosipai.widget.guide.GuideDialog;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import videochat.prd.com.qupai_library.data.RecordResult;
import videochat.prd.com.qupai_library.recoervideo.RecorderLauncher;

/**
 * 普通消息聊天界面
 */
public abstract class BaseSendMessageActivity extends BaseChosePhotosActivity implements
        Handler.Callback,
        DialogUserStartVideoChat.VideoChatListener, RedPackageListener, AudioRecordTouchHelper.RecordListener,
        EmojiconGridFragment.a_2, EmojiconsFragment.b_2 {


    /**
     * Title view used by setTitleText and setTitleColor, which both skip the call when binding
     * left it null.
     */
    @BindView(R.id.titleview)
    TextView titleview;

    /**
     * Handler message code posted after each successful send and after a REQUEST_REFRESH result;
     * handleMessage answers it by refreshing the list and calling the subclass reloadChat.
     */
    public static final int MSG_REFRESH = 88;
    @BindView(R.id.baselistview)
    ListView baselistview;

    @BindView(R.id.line)
    View line;

    /**
     * Peer chat name from the "chat_name" extra. It is the conversation id for every SDK lookup
     * and the recipient of every message built here. onCreate finishes the activity when it is
     * empty, so later code calls equals on it without a null check.
     */
    public String userId;
    /**
     * Set from ActionChatOrderInfo.create_id only when an add-time result or order update arrives
     * with status 1; any other status leaves the previous value in place.
     */
    public String create_id;
    @BindView(R.id.tv_send)
    TextView tvSend;
    public String pendingText = "";

    @BindView(R.id.iv_emojin)
    ImageView ivEmojin;


    @BindView(R.id.frams_emojin)
    FrameLayout framsEmojin;
    @BindView(R.id.ed_emojin)
    EmojiconEditText edEmojin;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.iv_chat_m_video)
    ImageView ivChatMVideo;
    @BindView(R.id.iv_chat_m_video_call)
    ImageView ivChatMVideoCall;
    @BindView(R.id.iv_chat_m_image)
    ImageView ivChatMImage;
    @BindView(R.id.iv_chat_m_game)
    ImageView ivChatMGame;
    @BindView(R.id.iv_chat_m_flower)
    ImageView ivChatMFlower;
    @BindView(R.id.iv_chat_m_camera)
    ImageView ivChatMCamera;
    @BindView(R.id.iv_chat_m_dingzhi)
    ImageView ivChatMDingzhi;
    @BindView(R.id.iv_chat_m_voice)
    ImageView ivChatMVoice;
    @BindView(R.id.iv_chat_m_emojin)
    ImageView ivChatMEmojin;


    @BindView(R.id.tv_press_recoder)
    TextView tvPressRecoder;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Paging guards for the scroll listener: loadingMore blocks a second page request while one
     * runs, and hasMoreHistory turns false once a page comes back shorter than HISTORY_PAGE_SIZE.
     */
    boolean loadingMore = false;
    boolean hasMoreHistory = true;
    public ChatMessageAdapter2 adapter;

    @BindView(R.id.outside_touchview)
    View outsideTouchview;

    @BindView(R.id.input_view)
    RelativeLayout inputView;

    @BindView(R.id.iv_add)
    ImageView ivAdd;

    @BindView(R.id.tv_haveunread)
    TextView tvHaveunread;

    @BindView(R.id.iv_sendvoice)
    ImageView ivSendvoice;

    @BindView(R.id.chat_layout)
    LinearLayout chatLayout;

    /**
     * Cleared in onCreate before the first local load and set back to true only when MSG_REFRESH
     * is handled with an adapter present.
     */
    public boolean listReady = true;
    /**
     * Stored conversation record for this peer. It stays null for system chats and until
     * saveConvPostInfo or updateChatOrder fills it; its image_url supplies the peer avatar to the
     * adapter and the label dialog.
     */
    public ConvPostInfo convPostInfo;

    /**
     * Built in onCreate with this activity as its callback, so posted messages land in
     * handleMessage on the main thread; it also runs the delayed scroll and guide runnables.
     */
    public Handler handler = null;
    /**
     * Request codes for startActivityForResult. onActivityResult has branches for red packet, burn
     * image, burn video and refresh; REQUEST_GAME and REQUEST_CODE_EXTRA are used as codes but get
     * no branch there.
     */
    public static final int REQUEST_RED_PACKAGE = 502;
    public static final int REQUEST_GAME = 503;
    public static final int REQUEST_CODE_EXTRA = 604;
    public static final int REQUEST_REFRESH = 601;
    public static final int REQUEST_BURN_IMAGE = 603;
    public static final int REQUEST_BURN_VIDEO = 618;

    /**
     * Page size for reading local history, used for the first load and for each scroll-to-top
     * page; a page shorter than this marks the end of history.
     */
    public static final int HISTORY_PAGE_SIZE = 10;
    /**
     * Peer profile from loadUserInfo. It is null until that request succeeds, and
     * showVideoChatDialog and startVideoChatView both check it before reading the price, nickname
     * or avatar.
     */
    public UserInfo userInfo = null;

    /**
     * Holds only the guide built by showDingzhiGuide so onKeyDown can dismiss it on back; the
     * repeat-video guide uses a local instance instead.
     */
    private GuideDialog guideHelper;

    /**
     * Returns false for every message, so the Handler still runs its own handleMessage afterwards.
     * On MSG_REFRESH with an adapter it redraws and scrolls to the end, lets the subclass reload
     * chat state, then marks the list ready; without an adapter nothing changes.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_REFRESH: {
                if (adapter != null) {
                    adapter.refreshAndScrollToEnd();

                    reloadChat();
                    listReady = true;
                }
            }
            break;
        }
        return false;
    }


    /**
     * Step order matters: views are bound before listeners are attached, the handler exists before
     * anything posts to it, and convPostInfo is looked up before the adapter is built so avatars
     * can be set at once. A missing chat_name ends the activity right after binding, before any
     * listener, network call or adapter is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_send_message);
        ButterKnife.bind(this);
        userId = getIntent().getStringExtra("chat_name");
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        bindClickListeners();

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        handler = new Handler(this);
        // System chats keep no conversation record, so convPostInfo stays null for them and every
        // later avatar step is skipped.
        if (!isSystemChat()) {
            convPostInfo = ConversationDaoHolder.getInstance().findByChatName(userId);
        }

        loadUserInfo(userId);
        markConversationRead();

        // Fills the emoji container before it is ever shown; the panel itself stays hidden until
        // ivEmojin is tapped.
        showEmojiFragment(false);
        adapter = new ChatMessageAdapter2(this, userId);
        getListView().setAdapter(adapter);
        if (convPostInfo != null) {
            adapter.setAvatarUrls(convPostInfo.image_url,
                    UserSessionStore.getInstance().getImageUrl());
        }
        // Stays false until a MSG_REFRESH comes back through the handler.
        listReady = false;
        loadLocalMessages();

        // Runs last so the guide can anchor on the fully laid-out custom-story button.
        showDingzhiGuide();

    }

    /**
     * 加载本地缓存消息
     */
    public void loadLocalMessages() {
        // Reads the database on the io scheduler and refreshes on the main thread. The mapper
        // returns false when there is no conversation or it holds no messages; otherwise it pages
        // up to HISTORY_PAGE_SIZE messages older than the last one into the SDK's conversation.
        // The subscriber ignores that flag and always refreshes and scrolls to the end, so an
        // empty chat still draws its list.
        Flowable.just(userId)
                .map(new Function() {
                    @Override
                    public Object apply( Object t) throws Exception {
                        return loadMoreFromDb((String) t);
                    }

                    private Boolean loadMoreFromDb( String id) throws Exception {

                        EMConversation conversation = EMClient.getInstance()
                                .chatManager().getConversation(id);
                        if (conversation == null) {
                            return false;
                        } else {
                            if (conversation.getAllMsgCount() > 0) {

                                EMMessage last = conversation
                                        .getLastMessage();
                                conversation.loadMoreMsgFromDB(last.getMsgId(),
                                        HISTORY_PAGE_SIZE);
                                return true;

                            } else {
                                return false;
                            }
                        }
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept( Object o) throws Exception {
                        onLoaded((Boolean)o);
                    }

                    private void onLoaded(Boolean o) throws Exception {
                        // 滚动到底部

                        adapter.refreshAndScrollToEnd();
                    }
                });
    }

    /**
     * 标记会话list为已读
     */
    public void markConversationRead() {
        // Clears the unread count of this peer in the SDK; a peer with no conversation yet is
        // skipped. Called on open and whenever a message from this peer arrives.
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation(userId);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
    }

    /**
     * 视频复拍
     */
    public void showRepeatVideoGuide() {
        // Walks child indices from one past the last visible position down to 1 and anchors the
        // guide on the first child holding an iv_repeat_video view, then stops. getChildAt returns
        // null for indices past the end, which the null check skips; when no child matches, no
        // guide appears.
        int last = baselistview.getLastVisiblePosition();
        for (int i = last + 1; i > 0; i--) {
            View itemView = baselistview.getChildAt(i);
            if (itemView != null) {
                // 轮循可见视频元素
                ImageView repeatView = (ImageView) itemView.findViewById(R.id.iv_repeat_video);
                if (repeatView != null) {
                    showDzGuide(repeatView);
                    return;
                }
            }
        }
    }

    /**
     * Builds a one-off guide highlighting the given anchor. Its dismissal records in
     * GuideShowPrefs that the repeat-video guide was seen, which sendWithStatus checks before
     * scheduling it again after a DZ_VIDEO send.
     */
    public void showDzGuide(View anchor) {
        GuideDialog guideHelper = new GuideDialog(this);
        GuideDialog.Highlight highlight = new GuideDialog.Highlight(
                R.drawable.ic_guide_repeat_video, Gravity.TOP, anchor);
        highlight.setOffset(40, 0);
        guideHelper.addStep(highlight);
        guideHelper.setCallback(new GuideDialog.GuideDismissListener() {
            @Override
            public void onGuideDismissed() {
                GuideShowPrefs.dismissRepeatVideoGuide();
            }
        });
        guideHelper.addStep(highlight);
        guideHelper.showDialog(false);
    }

    /**
     * Two fixed peer ids count as system chats: they get no conversation record, hide the bottom
     * button row and the custom-story guide, and skip the insert-time update on send. userId must
     * already be non-null when this runs.
     */
    public boolean isSystemChat() {
        return userId.equals("admin") || userId.equals("19000000");
    }

    /**
     * Wires every input control: one shared toolbar listener, the press-to-talk recorder, the
     * text/voice mode switch, emoji panel, send button, outside-touch dismissal and the history
     * pager.
     */
    private void bindClickListeners() {
        // 聊天工具栏
        ChatToolbarClickListener chatToolbarClickListener = new ChatToolbarClickListener();
        ivChatMVideo.setOnClickListener(chatToolbarClickListener);
        ivChatMVideoCall.setOnClickListener(chatToolbarClickListener);
        ivChatMImage.setOnClickListener(chatToolbarClickListener);
        ivChatMGame.setOnClickListener(chatToolbarClickListener);
        ivChatMCamera.setOnClickListener(chatToolbarClickListener);
        ivChatMDingzhi.setOnClickListener(chatToolbarClickListener);
        ivChatMFlower.setOnClickListener(chatToolbarClickListener);

        // This activity is the recorder's RecordListener, so finished recordings come back through
        // onVoiceRecorded.
        AudioRecordTouchHelper mRecordListener = new AudioRecordTouchHelper(this, this);
        tvPressRecoder.setOnTouchListener(mRecordListener.getTouchListener());

        // 语音
        ivSendvoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches between typing and press-to-talk. Entering voice mode hides the input
                // row, keyboard and emoji panel; returning shows the keyboard, focuses the box and
                // scrolls to the newest message.
                if (inputView.getVisibility() == View.VISIBLE) {
                    inputView.setVisibility(View.GONE);
                    tvPressRecoder.setVisibility(View.VISIBLE);
                    hideKeyboard(edEmojin);
                    ivSendvoice
                            .setImageResource(R.drawable.chatting_setmode_voice_btn);
                    framsEmojin.setVisibility(View.GONE);
                    ivEmojin.setSelected(false);

                } else {
                    inputView.setVisibility(View.VISIBLE);
                    tvPressRecoder.setVisibility(View.GONE);
                    showKeyboardAtView(edEmojin);
                    ivSendvoice
                            .setImageResource(R.drawable.chatting_setmode_keyboard_btn);
                    edEmojin.requestFocus();
                    scrollToBottom();
                }
            }
        });


        // 点击消息列表框要隐藏表情
        edEmojin.setClickable(true);
        // Tapping the text box closes the emoji panel so the soft keyboard and the panel never
        // cover the list together.
        edEmojin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                framsEmojin.setVisibility(View.GONE);
                ivEmojin.setSelected(false);
                scrollToBottom();
            }
        });

        edEmojin.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // A 20 ms delay lets the keyboard resize the layout before the list jumps to
                    // its last item.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getListView().setSelection(adapter.getCount() - 1);
                        }
                    }, 20);

                }

            }
        });
        edEmojin.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Send is enabled only while the box holds text, and the mode icon follows it;
                // clearing the box after a send disables the button again.
                if (s.length() > 0) {
                    tvSend.setEnabled(true);
                    ivSendvoice
                            .setImageResource(R.drawable.chatting_setmode_keyboard_btn);
                } else {
                    tvSend.setEnabled(false);
                    ivSendvoice
                            .setImageResource(R.drawable.chatting_setmode_voice_btn);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Returns false so the touch still reaches the views underneath after the panel and
        // keyboard are dismissed.
        outsideTouchview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                framsEmojin.setVisibility(View.GONE);
                ivEmojin.setSelected(false);
                hideKeyboardFromFocus();
                return false;
            }
        });


        ivEmojin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opening the panel hides the keyboard but keeps focus in the text box, so picked
                // emoji land there.
                if (framsEmojin.getVisibility() == View.VISIBLE) {
                    framsEmojin.setVisibility(View.GONE);
                    ivEmojin.setSelected(false);
                } else {
                    ivEmojin.setSelected(true);
                    framsEmojin.setVisibility(View.VISIBLE);
                    edEmojin.requestFocus();
                    hideKeyboard(edEmojin);
                    scrollToBottom();
                }


            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is ignored; sendWithStatus empties the box once the message is handed
                // to the SDK.
                String s = edEmojin.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    sendTextMessage(s, null);
                    ivEmojin.setSelected(false);
                }
            }
        });

        // 加载历史
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging starts only when the list settles with its first row visible and no page
                // is running. The first loaded message is the anchor, so each page reads messages
                // older than it. With 10 per page, a page of 7 refreshes with the list positioned
                // at index 6 and clears hasMoreHistory, which stops further loads; a full page of
                // 10 keeps paging on.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getFirstVisiblePosition() == 0 && !loadingMore &&
                            hasMoreHistory) {
                        loadingMore = true;


                        EMConversation conversation = EMClient.getInstance()
                                .chatManager().getConversation(userId);

                        // No conversation, or one with no messages, leaves nothing to page from.
                        if (conversation == null || conversation.getAllMsgCount() < 1) {
                            return;
                        }

                        List<EMMessage> msgs = conversation.loadMoreMsgFromDB(conversation
                                .getAllMessages().get(0).getMsgId(), HISTORY_PAGE_SIZE);
                        // An empty page leaves the list where it is instead of refreshing.
                        if (msgs.size() > 0) {
                            adapter.refreshAndScrollTo(msgs.size() - 1);
                        }
                        if (msgs.size() < HISTORY_PAGE_SIZE) {
                            hasMoreHistory = false;
                        } else {
                            hasMoreHistory = true;
                        }
                        loadingMore = false;
                        SoundPlayer.getInstance().playSound(SoundPlayer.SOUND_PINNED_GROUP_CREATE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int
                    visibleItemCount, int totalItemCount) {
            }
        });
        // System chats cannot use the toolbar actions, so the whole bottom button row is hidden.
        if (isSystemChat()) {
            findViewById(R.id.sc_chat_bottom_buttons).setVisibility(View.GONE);//隐藏底层按键
        }

    }


    /**
     * Shown only while the GuideShowPrefs flag asks for it and never in system chats. The emoji
     * panel is closed first so the highlighted custom-story button sits in place, and dismissal
     * clears the flag so it appears once.
     */
    public void showDingzhiGuide() {
        //首次 引导定制story
        if (GuideShowPrefs.shouldShowDingZhiGuide() && !isSystemChat()) {
            framsEmojin.setVisibility(View.GONE);
            ivEmojin.setSelected(false);
            scrollToBottom();
            guideHelper = new GuideDialog(this);
            GuideDialog.Highlight highlight = new GuideDialog.Highlight(
                    R.drawable.ic_guide_dz, Gravity.TOP, ivChatMDingzhi);
            highlight.setOffset(400, 0);
            guideHelper.addStep(highlight);
            guideHelper.setCallback(new GuideDialog.GuideDismissListener() {
                @Override
                public void onGuideDismissed() {
                    GuideShowPrefs.dismissDingZhiGuide();
                }
            });
            guideHelper.addStep(highlight);
            guideHelper.showDialog(false);
        }

    }


    /**
     * Waits 200 ms so a keyboard or panel change can finish laying out first; does nothing until
     * the list, handler and adapter all exist.
     */
    public void scrollToBottom() {
        if (baselistview != null && handler != null && adapter != null) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    baselistview.setSelection(adapter.getCount() - 1);
                }
            }, 200);
        }
    }

    /**
     * The peer id "admin" is never fetched, so userInfo stays null for it. A 404 shows the server
     * message and closes the screen; other errors are dropped. On success the profile goes to
     * userInfo and to the conversation store through saveUserInfo.
     */
    public void loadUserInfo(String userId) {

        if (TextUtils.isEmpty(userId)) {
            finish();
        } else if (!userId.equals("admin")) {
            HttpManger.getInstance().createApiService(ApiUserService.class)
                    .getUserInfoSample(userId)
                    .compose(RxTransformers.unwrapFlowableData())
                    .subscribe(new HttpResSubscriber<UserInfo>() {
                        @Override
                        public void onSuccess(UserInfo o) {
                            handleUserInfo(o);
                        }
                        @Override
                        public void onHasError(int code, String message) {
                            if (code == 404) {
                                showToast(message);
                                finish();
                            }
                        }

                        private void handleUserInfo(UserInfo ret) {
                            BaseSendMessageActivity.this.saveUserInfo(ret);
                        }
                    });
        }
    }


    /**
     * Asks the server for an "addtime" action between the current user and the peer. A result
     * updates the stored conversation record and broadcasts a FlaggedResult; status 1 also sets
     * create_id. The loading text is dismissed on both success and failure.
     */
    public void addChatTime() {
        showLoadingText("创建聊天");
        HttpManger.getInstance().createApiService(ApiChatService.class).actionChatAddTime(UserSessionStore.getInstance().getUserIdString(), userId, "addtime")
                .compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResSubscriber<ActionChatOrderInfo>() {
                    @Override
                    public void onSuccess(ActionChatOrderInfo actionChatOrderInfo) {
                        handleAddTimeResult(actionChatOrderInfo);
                    }
                    @Override
                    public void onHasError(int code, String message) {
                        showToast(message);
                        dismissLoading();
                    }
                    public void handleAddTimeResult(ActionChatOrderInfo ret) {
                        dismissLoading();
                        applyActionOrder(ret);
                        if (ret.status == 1) {
                            create_id = ret.create_id;
                        }
                    }
                });
    }

    /**
     * Converts the order into a conversation record keyed by the current user, saves it, then
     * posts FlaggedResult(false) on the default EventBus so listening screens can react.
     */
    protected void applyActionOrder(ActionChatOrderInfo ret) {

        saveConvPostInfo(ret.convert2ConvPostInfo(
                UserSessionStore.getInstance().getUserId()));
        de.greenrobot.event.EventBus.getDefault().post(new FlaggedResult(false));
    }

    /**
     * An existing record gets its status and time range updated; a new one is stamped with the
     * current time and inserted. Either way the field then points at the given object. Null input
     * changes nothing.
     */
    public void saveConvPostInfo(ConvPostInfo convPostInfo) {
        if (convPostInfo == null) {
            return;
        }
        if (ConversationDaoHolder.getInstance().hasConversation(convPostInfo)) {
            ConversationDaoHolder.getInstance().updateStatus(
                    convPostInfo.chatname, convPostInfo.status,
                    convPostInfo.starttime, convPostInfo.endtime);
        } else {
            convPostInfo.insertTime = System.currentTimeMillis();
            ConversationDaoHolder.getInstance()
                    .insert(convPostInfo);
        }
        this.convPostInfo = convPostInfo;
    }

    /**
     * Writes the new status and times for this peer, then re-reads the record so convPostInfo
     * matches the store; create_id changes only on status 1.
     */
    public void updateChatOrder(ActionChatOrderInfo ret) {
        ConversationDaoHolder.getInstance().updateStatus(userId,
                ret.status, ret.starttime, ret.endtime);

        convPostInfo = ConversationDaoHolder.getInstance().findByChatName(
                userId);

        if (ret.status == 1) {
            create_id = ret.create_id;
        }
    }

    /**
     * The chooser is filled from the stored flower prices. On confirm the chosen flower count goes
     * to the server; only a success records the flower count and chosen money in analytics and
     * shows the success toast, while an error shows the server message.
     */
    public void showSendFlowerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("守护Ta");
        View view = getLayoutInflater().inflate(R.layout.dolaog_give_fllowser,
                null);
        final ChoseMoneyView moneyView = (ChoseMoneyView) view
                .findViewById(R.id.chose_money_view);
        moneyView.setUpdateData(AppSettingsStore.getInstance().getAngelFlowerPrices());
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HttpManger.getInstance().createApiService(ApiUserService.class)
                        .sendFlowers(
                                UserSessionStore.getInstance().getUserIdString(), userId,
                                moneyView.getFllowers())
                        .compose(RxTransformers.unwrapFlowableData())
                        .subscribe(new HttpResSubscriber<List<AngelUserInfo>>() {
                            @Override
                            public void onSuccess(List<AngelUserInfo> angelUserInfos) {
                                handleSendFlowerSuccess(angelUserInfos);
                            }
                            @Override
                            public void onHasError(int code, String message) {
                                showToast(message);
                            }

                            public void handleSendFlowerSuccess(List<AngelUserInfo> ret) {
                                EventTracker.getInstance().sumForAnger(getActivityContext(), moneyView.getFllowers(), (int)moneyView.getChoseMoney());
                                showToast("守护成功");
                            }
                        });
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();

    }

    /**
     * Confirmation from the start-video dialog goes straight to the server request.
     */
    @Override
    public void onVideoChatConfirmed(int price) {
        requestVideoChat();
    }

    /**
     * Does nothing while userInfo is still null, because the dialog needs the peer's
     * video_unit_money.
     */
    public void showVideoChatDialog() {
        if (userInfo != null) {
            DialogUserStartVideoChat dialog = DialogUserStartVideoChat.newInstance(userId, userInfo.video_unit_money);
            dialog.show(getSupportFragmentManager(), DialogUserStartVideoChat.class.getSimpleName());
        }
    }

    /**
     * Only a successfully sent message carrying a redpackage_itemid can be forwarded; an unknown
     * id, missing item or unsent status shows the same toast. The mass info for the item and
     * message id is fetched, with progress shown, before the dialog opens.
     */
    public void showRepeatVideoDialog(final String msgId) {
        EMMessage message = EMClient.getInstance().chatManager().getMessage(msgId);
        if (message == null) {
            showToast("该视频无法转发");
            return;
        }
        String itemId = message.getStringAttribute("redpackage_itemid", "");
        if (TextUtils.isEmpty(itemId) || message.status() != EMMessage.Status.SUCCESS) {
            showToast("该视频无法转发");
            return;
        }
        HttpManger.getInstance().createApiService(ApiToShowService.class)
                .getMassInfo(itemId, msgId)
                .compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResProgressSubscriber<MassInfo>(this) {
                    @Override
                    public void onSuccess(MassInfo massInfo) {
                        handleMassInfo(massInfo);
                    }

                    @Override
                    public void onHasError(int code, String message) {
                        showToast(message);
                    }

                    public void handleMassInfo(MassInfo ret) {
                        RepeatVideoDialog.newInstance(msgId, ret, userId).
                                show(getSupportFragmentManager(), RepeatVideoDialog.class.getSimpleName());
                    }
                });

    }


    /**
     * Caches the profile for the call and price checks and writes it to the stored conversation
     * for this peer.
     */
    protected void saveUserInfo(UserInfo ret) {
        userInfo = ret;
        ConversationDaoHolder.getInstance().updateUserInfo(userId, ret);
    }


    /**
     * Re-applies avatars in case the conversation record changed while the screen was hidden, then
     * refreshes the list.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (convPostInfo != null) {
            adapter.setAvatarUrls(convPostInfo.image_url,
                    UserSessionStore.getInstance().getImageUrl());
        }

        adapter.refresh();

    }

    /**
     * While the emoji panel is open, any key closes it and the event never reaches super, so back
     * closes the panel instead of the screen. Otherwise back also dismisses the stored guide
     * before normal handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (framsEmojin.getVisibility() == View.VISIBLE) {
            framsEmojin.setVisibility(View.GONE);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK && guideHelper != null) {
                guideHelper.dismiss();
            }
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    public ListView getListView() {
        return baselistview;
    }


    //表情
    private void showEmojiFragment(boolean isEmoji2) {
        // Replaces whatever the emoji container holds, so calling again swaps the fragment instead
        // of stacking a second one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frams_emojin, EmojiconsFragment.a(isEmoji2))
                .commit();
    }

    /**
     * An empty s routes the emojicon to EmojiconsFragment.a, any other s goes to
     * EmojiconsFragment.b; both write into the text box.
     */
    @Override
    public void a(com.rockerhieu.emojicon.a.a_2 emojicon, String s) {
        if (s.isEmpty()) {
            EmojiconsFragment.a(edEmojin, emojicon);
        } else {
            EmojiconsFragment.b(edEmojin, s);
        }
    }


    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.c(edEmojin);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Nothing runs once the activity is finishing or destroyed. A message from another peer only
     * updates the unread badge from the SDK's global count. One from this peer refreshes the list
     * on the UI thread, hides the badge, plays the incoming sound, checks a video_chat_rc message
     * for a call invite, marks the conversation read and moves its insert time to now.
     */
    protected void handleIncomingMessage(EMMessage message) {

        if (isFinishing() || isDestroyed()) {
            return;
        }
        // 该消息可能不属于当前会话列表
        if (!userId.equals(message.getFrom())) {

            if (tvHaveunread != null) {
                // The count covers every conversation, e.g. 3 unread elsewhere shows the badge as
                // 未读(3), while 0 hides it.
                int unread = EMClient.getInstance().chatManager()
                        .getUnreadMsgsCount();
                if (unread > 0) {
                    tvHaveunread.setVisibility(View.VISIBLE);
                    tvHaveunread.setText("未读(" + unread + ")");
                } else {
                    tvHaveunread.setVisibility(View.GONE);
                }
            }

        } else {

            // 插入后滚动到底部
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.refreshAndScrollToEnd();
                }
            });

            tvHaveunread.setVisibility(View.GONE);
            SoundPlayer.getInstance().playSound(SoundPlayer
                    .SOUND_MESSAGE_IN);

            // 判断通知消息
            if (message.getStringAttribute("type", "").equals("video_chat_rc")) {
                // Opens the call screen only when MessageUtils confirms the message is a
                // video-chat create.
                checkVideoChatInvite(message);
            }

            // 更新会话列表
            markConversationRead();
            ConversationDaoHolder.getInstance().updateInsertTime(userId, System.currentTimeMillis());
        }
    }

    protected void setTitleText(String title) {
        if (titleview != null) titleview.setText(title);
    }

    public void setTitleColor(int color) {
        if (titleview != null) titleview.setTextColor(color);
    }

    /**
     * Sends an already built message, choosing the status type from its body and "type" attribute:
     * a video marked redbag_video goes as DZ_VIDEO, any other video as VIDEO, and everything else
     * as TXT. The whole call is dropped when the subclass disallows sending.
     */
    public void addOutgoingMessage(EMMessage message) {
        if (!canSendMessage()) {
            return;
        }
        if (message.getType() == EMMessage.Type.VIDEO) {
            // 视频 子类型判断
            if (message.getStringAttribute("type", "").equals("redbag_video")) {
                sendWithStatus(message, ChatMsgType.DZ_VIDEO);
            } else {
                sendWithStatus(message, ChatMsgType.VIDEO);
            }
        } else {
            sendWithStatus(message, ChatMsgType.TXT);
        }
        message.setStatus(EMMessage.Status.INPROGRESS);
        adapter.refresh();
    }

    /**
     * Reads the picked path from the image_path extra. A path with no file shows a toast; an
     * existing file is sent as an image only when sending is allowed.
     */
    @Override
    protected void handlePickedMedia(Bundle bundle, PhotoSource source,
                                     int requestCode) {
        super.handlePickedMedia(bundle, source, requestCode);

        String imagePath = bundle.getString("image_path");


        File file = new File(imagePath);
        if (!file.exists()) {
            showToast("选择文件不存在");
            return;
        } else {
            if (canSendMessage()) {
                sendImage(imagePath, source);
            }
        }
    }

    /**
     * The base class handles the recording first; sendRecordResult then picks between a red packet
     * video and a plain video.
     */
    @Override
    protected void onVideoRecorded(RecordResult result, int
            requestCode) {
        super.onVideoRecorded(result, requestCode);
        sendRecordResult(result);

    }

    /**
     * The length is cut to a whole number by the int cast, e.g. 4.8 becomes 4. The voice message
     * gets a push title, a copy for the admin chat and a ChatMsgSender audio notification.
     */
    @Override
    public void onVoiceRecorded(String voicePath, float length) {
        if (canSendMessage()) {
            EMMessage message = EMMessage.createVoiceSendMessage(voicePath, (int) length, userId);
            attachPushTitle(message, "[语音]");
            sendWithStatus(message, ChatMsgType.VOICE);
            sendAdminChat("[语音]");

            // 发送通知
            ChatMsgSender.sendChatMsg(SendChatBeans.MsgType.AUDIO, "", message.getMsgId(), userId);
        }
    }

    /**
     * Token and channel pass unchanged, with the current user id, to the recorder launcher.
     */
    @Override
    public void onAction(String token, int channel) {
        RecorderLauncher.startRecorderWithOptions(this, UserSessionStore.getInstance().getUserIdString(), token, channel);

    }

    /**
     * A red packet result copies the creation screen's extras into message attributes under type
     * "redbag" and sends them as a text message with a fixed label. Burn image and burn video
     * results remove the viewed message unless its id is empty, the adapter is absent or the app
     * is in admin mode. REQUEST_REFRESH refreshes at once and again through MSG_REFRESH.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RED_PACKAGE) {
            if (resultCode == Activity.RESULT_OK) {
                String itemId = data.getStringExtra("_id");
                String money = data.getStringExtra("money");
                String dsc = data.getStringExtra("dsc");
                String ratio = data.getStringExtra("video_ratio_mode");
                Map<String, String> extras = new HashMap<>();
                extras.put("type", "redbag");
                extras.put("_id", itemId);
                extras.put("money", money);
                extras.put("dsc", dsc);
                extras.put("video_ratio_mode", ratio);
                sendTextMessage("[私人定制]", extras);
            }

        } else if (requestCode == REQUEST_BURN_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                String id = data.getStringExtra("msg_id");
                // 如果登陆了，就不删除消息
                if (TextUtils.isEmpty(id) || adapter == null || MyApplication.instance.isAdminMode()) {
                } else {
                    removeMessage(id);
                    adapter.refresh();
                }
            }

        } else if (requestCode == REQUEST_BURN_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                String id = data.getStringExtra("msg_id");
                if (TextUtils.isEmpty(id) || adapter == null ||
                        MyApplication.instance.isAdminMode()) {

                } else {
                    removeMessage(id);
                    adapter.refresh();
                }
            }
        } else if (requestCode == REQUEST_REFRESH) {
            if (adapter != null) adapter.refresh();
            handler.sendEmptyMessage(MSG_REFRESH);

        }
    }

    /**
     * An empty id or a missing conversation makes this a no-op.
     */
    public void removeMessage(String msgid) {
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation(userId);
        if (!TextUtils.isEmpty(msgid) && conversation != null) {
            conversation.removeMessage(msgid);
        }
    }

    /**
     * Opens the game PK dialog between the current user and the peer, only when sending is
     * allowed.
     */
    public void showGamePkDialog(EMMessage eMmsgBody, String name) {
        if (!canSendMessage()) {
            return;
        }
        DialogOpenGamePK.newInstance(UserSessionStore.getInstance().getUserIdString(),
                userId, name).show(getSupportFragmentManager(), DialogOpenGamePK.class.getSimpleName());
    }

    /**
     * Opens the same screen as the toolbar's custom-story button but only when sending is allowed;
     * the result returns under REQUEST_RED_PACKAGE.
     */
    public void openRedPacketSend() {
        if (canSendMessage()) {
            Intent intent = new Intent(this, ChatSendRedPackageActivity.class);
            intent.putExtra("fromid", MyApplication.getInstance().getUserIdString());
            intent.putExtra("toid", userId);
            startActivityForResult(intent, REQUEST_RED_PACKAGE);
        }
    }

    /**
     * A message without an _id attribute is rejected with a toast; otherwise the dialog receives
     * the given sender, the message's from and to ids and the item id.
     */
    public void openRedPacket(EMMessage eMmsgBody, String from) {
        String item_id = eMmsgBody.getStringAttribute("_id", "");
        if (TextUtils.isEmpty(item_id)) {
            showToast("无效红包");
            return;
        }
        DialogOpenReadPackage.newInstance(from, eMmsgBody.getFrom(),
                eMmsgBody.getTo(), item_id)
                .show(getSupportFragmentManager(), DialogOpenReadPackage.class.getSimpleName());

    }

    /**
     * Same _id check as openRedPacket; the dialog shows the current user's avatar with the item.
     */
    public void showSelfRedPacket(EMMessage eMmsgBody) {
        String item_id = eMmsgBody.getStringAttribute("_id", "");
        if (TextUtils.isEmpty(item_id)) {
            showToast("无效红包");
            return;
        }
        DialogSelfRedPackage.newInstance(UserSessionStore.getInstance().getImageUrl(), item_id)
                .show(getSupportFragmentManager(), DialogSelfRedPackage.class.getSimpleName());
    }


    /**
     * Images go to BurnImageActivity and any other type to ShowVideoActivity flagged as burn; each
     * has its own request code so onActivityResult can delete the message after viewing.
     */
    public void openBurnMedia(EMMessage msg) {
        if (msg.getType() == EMMessage.Type.IMAGE) {
            Intent intent = new Intent(this, BurnImageActivity.class);
            intent.putExtra("msg", msg);
            startActivityForResult(intent, REQUEST_BURN_IMAGE);
        } else {
            Intent intent = new Intent(this, ShowVideoActivity.class);
            intent.putExtra("msg", msg);
            intent.putExtra("isburn", true);
            intent.putExtra("msgid", msg.getMsgId());
            startActivityForResult(intent, REQUEST_BURN_VIDEO);

        }

    }

    /**
     * The item id comes from _id, or from item_id when _id is empty; the peer avatar is read from
     * convPostInfo.
     */
    public void showLabelDialog(EMMessage eMmsgBody) {
        String itemId = eMmsgBody.getStringAttribute("_id", "");
        if (TextUtils.isEmpty(itemId)) {
            itemId = eMmsgBody.getStringAttribute("item_id", "");
        }
        DialogTakeLaber.newInstance(userId, itemId, convPostInfo.image_url)
                .show(getSupportFragmentManager(), "laber");
        EventTracker.getInstance().trackClickTakeLabel(this);
    }


    /**
     * Creates a video-chat order with progress shown. Error code 20 opens the insufficient-balance
     * dialog and other errors show their message. On success, any status other than 5 starts the
     * call screen as caller (call status 0) with the returned channel key and room, while 5 only
     * shows a busy toast. The VIDEO_CHAT_CREATE notification is sent right away, before the server
     * answers.
     */
    public void requestVideoChat() {

        HttpManger.getInstance().createApiService(ApiVideoChatService.class).actionVideoChat(userId, "", "create")
                .compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResProgressSubscriber<VideoChatOrderInfo>(this) {
                    @Override
                    public void onSuccess(VideoChatOrderInfo videoChatOrderInfo) {
                        handleVideoChatOrder(videoChatOrderInfo);
                    }

                    @Override
                    public void onHasError(int code, String message) {
                        if (code == 20) {
                            showInsufficientBalanceDialog();
                        } else {
                            showToast(message);
                        }
                    }

                    public void handleVideoChatOrder(VideoChatOrderInfo ret) {
                        if (ret.getStatus() != 5) {
                            startVideoChatView(ret.getChannelKey(), ret.getChat_room_id(), 0);
                            return;
                        } else {
                            showToast("对方正在聊天");
                        }
                    }
                });

        //发video_chat_create
        ChatMsgSender.sendChatMsg(SendChatBeans.MsgType.VIDEO_CHAT_CREATE, "", "", userId);
    }

    public void checkVideoChatInvite(EMMessage eMmsgBody) {
        if (MessageUtils.isVideoChatCreate(eMmsgBody)) {
            startVideoChatView("", eMmsgBody.getStringAttribute("chat_room_id", ""), 1);
        }
    }

    /**
     * Needs userInfo for the name and avatar; when it is missing the profile is requested again
     * and the user is asked to retry instead of starting the call. Invites arriving through
     * checkVideoChatInvite use call status 1 and an empty channel key.
     */
    public void startVideoChatView(String channelKey, String chatRoomId, int
            callStatus) {
        if (userInfo == null) {
            loadUserInfo(userId);
            showToast("网络异常....请重试!");
            return;
        }
        Intent intent = new Intent(getActivityContext(),
                VideoChatViewActivity.class);
        intent.putExtra("chatRoom", chatRoomId);
        intent.putExtra("call_status", callStatus);
        intent.putExtra("call_name", userInfo.nickname);
        intent.putExtra("call_avatar", userInfo.image_url);
        intent.putExtra("target_id", userId);
        intent.putExtra("channelKey", channelKey);

        startActivityForResult(intent, VideoChatViewActivity.CALL_RESULT_CODE);

    }

    /**
     * A missing item id, sender or receiver name stops with an order-error toast. Packets already
     * delivered and packets this user sent open directly. A received, unopened one shows a
     * confirmation whose confirm button accepts the packet on the server before opening it.
     */
    public void handleRedPacketClick(EMMessage chatMsg) {

        final String itemId = chatMsg.getStringAttribute(
                "redpackage_itemid", "");
        final String username = chatMsg.getStringAttribute(
                "redpackage_username", "");
        final String toName = chatMsg.getStringAttribute(
                "redpackage_toname", "");
        final String subtype = chatMsg.getStringAttribute("sub_type", "");

        if (TextUtils.isEmpty(itemId) || TextUtils.isEmpty(username)
                || TextUtils.isEmpty(toName)) {
            showToast("订单错误");
            return;
        }
        // 已查看过
        if (chatMsg.isDelivered()) {
            viewMedia(chatMsg);

        } else {// 未领取
            if (chatMsg.direct() == EMMessage.Direct.SEND) {
                viewMedia(chatMsg);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("查看无悔");
                // A non-empty sub_type uses the message's own alert text and may offer free views.
                // Other packets offer a free peek only in admin mode.
                if (!TextUtils.isEmpty(subtype)) {
                    builder.setMessage(chatMsg.getStringAttribute("alert_msg", "确定查看Ta分享的内容?"));
                    // The cached self config holds the count shown on the free-view button; zero
                    // or less adds no free-view button.
                    int canView = AppSettingsStore.getInstance().getSelfConfig().redbag_video_mass;
                    if (canView > 0) {
                        // Below a profile score of 65 the button leads to profile editing instead
                        // of a free view; e.g. 60 opens UserEditeActivity, while 70 offers the
                        // free view.
                        int perfect = UserSessionStore.getInstance().getPerfect();
                        //完善信息免费查看次数
                        if (perfect < 65) {
                            builder.setNeutralButton("完善资料免费查看", new DialogInterface
                                    .OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int
                                        which) {
                                    Intent intent = new Intent(getActivityContext(), UserEditeActivity.class);
                                    startActivity(intent);
                                }
                            });

                        } else {
                            //可以查看视频
                            builder.setNeutralButton("免费查看(" + canView + ")次", new DialogInterface
                                    .OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    loadFreeViewCount(chatMsg);

                                }
                            });

                        }
                    }
                } else {
                    builder.setMessage("确定查看Ta分享的内容?\n查看之后鲜花将赠送给Ta");
                    // Without a sub_type, the extra neutral button appears only in admin mode and
                    // opens the media with no server call.
                    if (MyApplication.getInstance().isAdminMode()) {
                        builder.setNeutralButton("偷偷看", new DialogInterface
                                .OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                viewMedia(chatMsg);
                            }
                        });
                    }

                }

                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The loading text set here is dismissed by acceptRedPacket on success and
                        // on error.
                        showLoadingText("正在查看");
                        acceptRedPacket(chatMsg, username, toName,
                                itemId);
                    }
                });
                builder.create().show();
            }
        }
    }

    /**
     * Requests the redbag_video_mass config with progress shown. On success the message is marked
     * delivered and acked and saved through the SDK, so later taps open it directly; the media
     * opens and the returned config replaces the cached one.
     */
    private void loadFreeViewCount(final EMMessage chatMsg) {
        HttpManger.getInstance().getApiService().SelfConfig("redbag_video_mass")
                .compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResProgressSubscriber<SelfConfig>(getActivityContext()) {
                    @Override
                    public void onSuccess(SelfConfig selfConfig) {
                        handleSelfConfig(selfConfig);
                    }

                    @Override
                    public void onHasError(int code, String message) {
                        showToast(message);
                    }

                    public void handleSelfConfig(SelfConfig ret) {
                        chatMsg.setDelivered(true);
                        chatMsg.setAcked(true);
                        EMClient.getInstance().chatManager().updateMessage(chatMsg);
                        viewMedia(chatMsg);
                        AppSettingsStore.getInstance().saveSelfConfig(ret);
                    }
                });

    }

    /**
     * For images, a sent message tries its local file first; a received one, or a local path whose
     * file is gone, falls back to the thumbnail URL. Any other type opens the video viewer without
     * burn.
     */
    private void viewMedia(EMMessage chatMsg) {
        if (chatMsg.getType() == EMMessage.Type.IMAGE) {
            EMImageMessageBody body = (EMImageMessageBody) chatMsg.getBody();
            Intent intent = new Intent(this, ImageGalleryActivity.class);
            String fileLocalPath = "";
            if (chatMsg.direct() == EMMessage.Direct.SEND) {
                fileLocalPath = body.getLocalUrl();
            }
            if (!FileUtils2.isFileExists(fileLocalPath)) {
                fileLocalPath = body.getThumbnailUrl();
            }
            intent.putExtra("images", new String[]{fileLocalPath});
            intent.putExtra("pos", 0);
            startActivity(intent);

        } else {
            Intent intent = new Intent(BaseSendMessageActivity.this,
                    ShowVideoActivity.class);
            intent.putExtra("msg", chatMsg);
            intent.putExtra("isburn", false);
            intent.putExtra("msgid", chatMsg.getMsgId());
            startActivity(intent);

        }
    }

    /**
     * On success the message is marked delivered and acked, saved through the SDK and opened.
     * Error code 32 marks it delivered and acked in memory and opens it anyway; code 20 opens the
     * insufficient-balance dialog.
     */
    public void acceptRedPacket(final EMMessage chatMsg, final String username, final String toName, final String itemId) {
        HttpManger.getInstance().createApiService(ApiChatService.class).acceptredpacket(
                username, toName, itemId, "accept").compose(RxTransformers.flatMapHttpResult())
                .subscribe(new HttpResProgressSubscriber<HttpResult>(this) {
                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        handleAcceptResult(httpResult);
                    }

                    @Override
                    public void onHasError(int code, String message) {
                        dismissLoading();
                        showToast(message);
                        if (code == 32) {
                            chatMsg.setDelivered(true);
                            chatMsg.setAcked(true);
                            viewMedia(chatMsg);
                        } else if (code == 20) {
                            showInsufficientBalanceDialog();
                        } else {
                            showToast(message);
                        }
                    }

                    public void handleAcceptResult(HttpResult ret) {
                        chatMsg.setDelivered(true);
                        chatMsg.setAcked(true);
                        EMClient.getInstance().chatManager().updateMessage(chatMsg);
                        dismissLoading();
                        viewMedia(chatMsg);
                    }
                });
        ChatMsgSender.sendChatMsg(SendChatBeans.MsgType.REDPACKAGE_OK, "", "", toName);
    }

    /**
     * 发送文本消息
     *
     * @param content    message content
     * @param attributes 消息扩展属性
     */
    public void sendTextMessage(String content, Map<String, String> attributes) {
        if (!canSendMessage()) {
            return;
        }
        // The message is addressed to the peer id, so every text in this screen goes to the same
        // conversation.
        EMMessage message = EMMessage.createTxtSendMessage(content, userId);

        //发送消息的扩展属性
        if (attributes != null && attributes.size() > 0) {
            // Each attribute is copied as a string; a null or empty map adds nothing.
            for (String key : attributes.keySet()) {
                message.setAttribute(key, attributes.get(key));
            }
        }
        // The push title uses the raw content, so a red packet shows its fixed label, not the
        // attributes.
        attachPushTitle(message, content);
        sendWithStatus(message, ChatMsgType.TXT);

        // 系统聊天抄送
        sendAdminChat(content);

        // The notification carries the text and the new message id, so it refers to the exact
        // message just sent.
        ChatMsgSender.sendChatMsg(SendChatBeans.MsgType.TXT, content, message.getMsgId(), userId);
    }

    // 私信客服
    public void sendAdminChat(String content) {
        // Only the peer id "admin" gets a copy posted to the admin-chat endpoint; the reply is
        // ignored and failures are only printed.
        if (userId.equals("admin")) {
            HttpManger.getInstance().createApiService(ApiChatService.class).adminChat(content)
                    .compose(RxTransformers.ioSchedulers())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            onAdminSent((HttpResult) o);
                        }

                        private void onAdminSent(HttpResult result) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Every message through sendWithStatus carries the current avatar URL and the fixed app_ver
     * attribute.
     */
    public void attachUserExtras(EMMessage emMessage) {
        emMessage.setAttribute("user_image", UserSessionStore.getInstance().getImageUrl());
        emMessage.setAttribute("app_ver", 511);
    }

    /**
     * The callback runs when the SDK reports the outcome. Success refreshes and posts MSG_REFRESH,
     * and for DZ_VIDEO schedules the repeat-video guide one second later if it has not been
     * dismissed; failure only refreshes so the failed state shows. The text box is cleared and the
     * list scrolled after every send, whatever its type.
     */
    public void sendWithStatus(final EMMessage sendMessage, final ChatMsgType msgType) {
        attachUserExtras(sendMessage);
        sendMessage.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                adapter.refresh();
                handler.sendEmptyMessage(MSG_REFRESH);

                if (msgType == ChatMsgType.DZ_VIDEO) {
                    if (GuideShowPrefs.shouldShowRepeatVideoGuide()) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showRepeatVideoGuide();
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String error) {
                adapter.refresh();
            }
        });
        EMClient.getInstance().chatManager()
                .sendMessage(sendMessage);
        edEmojin.setText("");
        adapter.refreshAndScrollToEnd();

        // System chats keep no conversation record, so no insert time is written for them.
        if (!isSystemChat()) {
            ConversationDaoHolder.getInstance().updateInsertTime(userId, System.currentTimeMillis());
        }
    }


    /**
     * A result with type 201 is sent as a red packet video. Any other result is sent as a
     * normal camera video.
     */
    public void sendRecordResult(RecordResult result) {
        if (result.getType() == 201) {
            sendRedPacketVideo(result);
        } else {
            // The quality is sent as the video ratio.
            sendVideo(result.getVideoPath(), result.getCoverPath(), result.getDuration(), result.getQuality());
        }

    }

    /**
     * Requires the recorded file to exist and a non-empty output path, which becomes
     * redpackage_itemid; the peer is stored as redpackage_username and the current user as
     * redpackage_toname. No push title or ChatMsgSender notification is added in this path.
     */
    public void sendRedPacketVideo(RecordResult result) {
        File file = new File(result.getVideoPath());
        if (file.exists() && !TextUtils.isEmpty(result.getOutputPath())) {
            // 直接生成红包消息
            EMMessage sendMessage = EMMessage.createVideoSendMessage(result.getVideoPath(), result.getCoverPath(), result.getDuration(), userId);
            sendMessage.setAttribute("redpackage_itemid", result.getOutputPath()); //item_id
            sendMessage.setAttribute("redpackage_username", userId);
            sendMessage.setAttribute("redpackage_toname", UserSessionStore.getInstance().getUserIdString());
            sendMessage.setAttribute("type", "redbag_video");
            sendMessage.setAttribute("app_ver", 511);
            sendMessage.setAttribute("video_ratio", result.getQuality());
            sendWithStatus(sendMessage, ChatMsgType.DZ_VIDEO);
        } else {
            showToast("红包状态异常");
        }
    }

    /**
     * A missing file is silently skipped. The video is tagged burn_pic with camera source and the
     * given ratio, gets a push title and a ChatMsgSender video notification.
     */
    public void sendVideo(String filePath, String thumbPath, int length, int
            videoRatio) {
        if (new File(filePath).exists()) {
            EMMessage sendMessage = EMMessage.createVideoSendMessage(filePath, thumbPath, length, userId);
            attachUserExtras(sendMessage);
            sendMessage.setAttribute("type", "burn_pic");
            sendMessage.setAttribute("source", "camera");
            sendMessage.setAttribute("video_ratio", videoRatio);
            attachPushTitle(sendMessage, "[视频]");
            sendWithStatus(sendMessage, ChatMsgType.VIDEO);
            ChatMsgSender.sendChatMsg(SendChatBeans.MsgType.VIDEO, "", sendMessage.getMsgId(), userId);
        }
    }

    /**
     * 设置环信推送标题
     */
    public EMMessage attachPushTitle(EMMessage sendMessage, String content) {
        // The title is the current nickname, a colon and the content, e.g. nickname "Lin" and
        // "[图片]" give "Lin:[图片]", nested under em_apns_ext as JSON. A JSON failure leaves the
        // message without it and the same message is still returned.
        try {
            JSONObject extObject = new JSONObject();
            extObject.put("em_push_title", UserSessionStore.getInstance().getNickname() + ":"
                    + content);
            sendMessage.setAttribute("em_apns_ext", extObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sendMessage;
    }

    /**
     * Tagged burn_pic; the source is camera for camera captures and photo for every other source.
     */
    private void sendImage(String filePath, PhotoSource source) {
        if (canSendMessage()) {

            EMMessage sendMessage = EMMessage.createImageSendMessage(filePath, true, userId);
            sendMessage.setAttribute("type", "burn_pic");
            if (source == BaseChosePhotosActivity.PhotoSource.CAMERA) {
                sendMessage.setAttribute("source", "camera");
            } else {
                sendMessage.setAttribute("source", "photo");
            }
            attachPushTitle(sendMessage, "[图片]");
            sendWithStatus(sendMessage, ChatMsgType.IMAGE);


            // 发送通知
            ChatMsgSender.sendChatMsg(SendChatBeans.MsgType.IMAGE, "", sendMessage.getMsgId(), userId);
        }
    }

    /**
     * Subclass hook: the video-call button opens its dialog only when this is true.
     */
    protected abstract boolean isChatStarted();

    /**
     * Subclass hook checked by most send paths; when false the send is dropped without any message
     * here.
     */
    protected abstract boolean canSendMessage();

    //////////////////////////////模板钩子方法//////////////////////////////////////////////////////

    protected abstract void reloadChat();

    /**
     * One listener for all toolbar buttons, dispatching on view id. The game and red-packet
     * screens return through startActivityForResult, and only the video-call button checks
     * isChatStarted.
     */
    public class ChatToolbarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.iv_chat_m_video:  //阅后视频

                    //发起阅后视频
                    startVideoRecord(200, userId);
                    EventTracker.getInstance().trackClickChatSendBurnVideo(getActivityContext());
                    break;

                case R.id.iv_chat_m_video_call: //视频聊天
                    if (isChatStarted()) {
                        showVideoChatDialog();
                        EventTracker.getInstance().trackClickStartVideoChat(getActivityContext());
                    } else
                        showToast("聊天还没有开始哦");
                    break;

                case R.id.iv_chat_m_image:  // 照片

                    pickImageWithRequest(0);
                    EventTracker.getInstance().trackClickChatSendAlbum(getActivityContext());
                    break;

                case R.id.iv_chat_m_game:   // 游戏

                    Intent intent = new Intent(BaseSendMessageActivity.this, GameListActivity.class);
                    intent.putExtra("fromid", MyApplication.getInstance().getUserIdString());
                    intent.putExtra("toid", userId);
                    startActivityForResult(intent, REQUEST_GAME);
                    EventTracker.getInstance().trackClickChatSendGame(getActivityContext());
                    break;

                case R.id.iv_chat_m_camera: //拍摄照片

                    takeCameraPhoto();
                    break;

                // Unlike openRedPacketSend, this button opens the screen without checking
                // canSendMessage; the result is still gated when sendTextMessage builds the
                // message.
                case R.id.iv_chat_m_dingzhi: // 红包
                    Intent intent2 = new Intent(BaseSendMessageActivity.this, ChatSendRedPackageActivity.class);
                    intent2.putExtra("fromid", MyApplication.getInstance().getUserIdString());
                    intent2.putExtra("toid", userId);
                    startActivityForResult(intent2, REQUEST_RED_PACKAGE);
                    EventTracker.getInstance().trackClickSendRedPackage(getActivityContext());
                    break;
                // Flowers are sent from a dialog within this screen, so no activity result is
                // involved.
                case R.id.iv_chat_m_flower:   // 鲜花
                    showSendFlowerDialog();
                    break;
            }
        }
    }
}
