/*
 * Hosts the four bottom tabs as fragments in one container, created lazily by showTab and tagged
 * so they can be found again after recreation. Tab clicks carry their index in the view tag, the
 * chosen index is saved with the instance state, and badges refresh on create, resume, each
 * incoming chat message and chat login. On a fresh start it also starts config loading, the update
 * check and loading of the user's own info.
 */
package com.evtatro.tosipai.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.storage.ConversationDaoHolder;
import com.evtatro.tosipai.task.AppStartupManager;
import com.evtatro.tosipai.ui.base.basefragment.BaseFragment;
import com.evtatro.tosipai.ui.dialog.DialogUpdateAge;
import com.evtatro.tosipai.ui.home.coversation.ConversationFragemnt;
import com.evtatro.tosipai.ui.home.coversation.chat.BaseEmChatActivity;
import com.evtatro.tosipai.ui.home.mine.MineFragemnt;
import com.evtatro.tosipai.ui.home.mine.presenter.MineRefreshPresenter;
import com.evtatro.tosipai.ui.home.newuserlist.HomeUserTabFragment;
import com.evtatro.tosipai.ui.home.toshow.showlist.HomeShowTabFragment;
import com.evtatro.tosipai.util.ColorUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

/**
 * 首页：底部四个标签（首页用户列表、视频、消息、我的），登录聊天服务器（BaseEmChatActivity），
 * 显示未读消息数和新评论提示
 */
public class HomeActivity extends BaseEmChatActivity implements View.OnClickListener {
    /**
     * Tab indexes; they match the order of TAGS, the fragments and tabTexts arrays, and the view
     * ids in onCreate.
     */
    public static final int TAB_USERS = 0;
    public static final int TAB_SHOWS = 1;
    public static final int TAB_MESSAGES = 2;
    public static final int TAB_MINE = 3;

    private static final String KEY_TAB = "home_tab";
    private static final String TAG_UPDATE_AGE = "dialog_update_age";
    private static final String[] TAGS = {"home_users", "home_shows", "home_messages", "home_mine"};

    private final Fragment[] fragments = new Fragment[4];
    private final TextView[] tabTexts = new TextView[4];
    private TextView tvMessageUnread;
    private View vMineNew;
    /**
     * -1 until the first showTab; after that a valid index, which onSaveInstanceState stores.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        hideActionBar();
        int[] tabIds = {R.id.tab_home_users, R.id.tab_home_shows, R.id.tab_home_messages, R.id.tab_home_mine};
        int[] textIds = {R.id.tv_tab_users, R.id.tv_tab_shows, R.id.tv_tab_messages, R.id.tv_tab_mine};
        for (int i = 0; i < tabIds.length; i++) {
            View tab = findViewById(tabIds[i]);
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabTexts[i] = (TextView) findViewById(textIds[i]);
        }
        tvMessageUnread = (TextView) findViewById(R.id.tv_message_unread);
        vMineNew = findViewById(R.id.v_mine_new);

        // 重建时取回已添加的标签页，避免重复添加
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < TAGS.length; i++) {
            fragments[i] = fm.findFragmentByTag(TAGS[i]);
        }
        // 会话表在主线程先建好，各标签页的线程再打开同一个库
        ConversationDaoHolder.getInstance().upgradeIfNeeded();
        // A recreated activity returns to the tab saved in onSaveInstanceState; a fresh start
        // opens the user list.
        int tab = savedInstanceState == null ? TAB_USERS : savedInstanceState.getInt(KEY_TAB, TAB_USERS);
        showTab(tab);
        updateUnreadBadges();
        // Start-up work runs only without saved state, so rotation or restore after process death
        // does not repeat it.
        if (savedInstanceState == null) {
            AppStartupManager startup = new AppStartupManager(this);
            startup.loadSelfConfig();
            startup.checkUpdate(false);
            // 禁言、价格等个人信息在启动时保存，不必先打开“我的”页
            new MineRefreshPresenter().loadMineInfo();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TAB, currentTab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnreadBadges();
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            showTab((Integer) tag);
        }
    }

    /**
     * 切换到第 index 个标签：首次打开时创建该页，其余页隐藏
     */
    public void showTab(int index) {
        // Out-of-range indexes fall back to the user list, e.g. 7 or -1 opens tab 0.
        if (index < 0 || index >= fragments.length) {
            index = TAB_USERS;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Only visible fragments are hidden, so the transaction carries no redundant hide
            // operations.
            if (i != index && fragments[i] != null && !fragments[i].isHidden()) {
                ft.hide(fragments[i]);
            }
        }
        // A tab is created the first time it is chosen and added under its tag; later it is only
        // shown again, keeping its state.
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            ft.add(R.id.home_container, fragments[index], TAGS[index]);
        } else {
            ft.show(fragments[index]);
        }
        // Allowing state loss lets a switch requested after onSaveInstanceState go through instead
        // of throwing.
        ft.commitAllowingStateLoss();
        currentTab = index;
        for (int i = 0; i < tabTexts.length; i++) {
            // The selected tab's text gets the theme color, every other tab the normal title
            // color.
            tabTexts[i].setTextColor(ColorUtil.getColor(this, i == index ? R.color.theme_new_color : R.color.txt_new_title));
        }
    }

    private Fragment createTab(int index) {
        // Any index other than 1, 2 or 3 yields the user list, matching the fallback in showTab.
        switch (index) {
            case TAB_SHOWS:
                return HomeShowTabFragment.newInstance();
            case TAB_MESSAGES:
                return new ConversationFragemnt();
            case TAB_MINE:
                return MineFragemnt.newInstance();
            default:
                return HomeUserTabFragment.newInstance();
        }
    }

    /**
     * 消息标签显示聊天未读总数，我的标签在有新评论时显示红点
     */
    public void updateUnreadBadges() {
        // Returns early before onCreate has bound the badge views.
        if (tvMessageUnread == null) {
            return;
        }
        int unread = EMClient.getInstance().chatManager().getUnreadMessageCount();
        if (unread > 0) {
            tvMessageUnread.setVisibility(View.VISIBLE);
            // Counts above 99 are capped, e.g. 150 shows as "99+" and 7 as "7".
            tvMessageUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        } else {
            tvMessageUnread.setVisibility(View.GONE);
        }
        vMineNew.setVisibility(UserSessionStore.getInstance().getNewMsg() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 年龄未设置时由“我的”页调用，弹出修改年龄的对话框（已在显示时不再弹出）
     */
    public void showUpdateAgeDialog() {
        FragmentManager fm = getSupportFragmentManager();
        // Skips showing if the dialog is already present or state is saved, since showing a
        // fragment after that would throw.
        if (fm.findFragmentByTag(TAG_UPDATE_AGE) == null && !fm.isStateSaved()) {
            DialogUpdateAge.newInstance().show(fm, TAG_UPDATE_AGE);
        }
    }

    /**
     * 收到新消息：交给已创建的标签页，并刷新未读数
     */
    @Override
    public void onMessage(EMMessage message) {
        super.onMessage(message);
        // Tabs never opened are null and match neither instanceof check, so only created tabs get
        // the message.
        for (Fragment fragment : fragments) {
            if (fragment instanceof ConversationFragemnt) {
                ((ConversationFragemnt) fragment).onMessageReceived(message);
            } else if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onMessageReceived(message);
            }
        }
        updateUnreadBadges();
    }

    /**
     * 聊天服务器登录成功、会话已加载
     */
    @Override
    public void onChatLoginSuccess() {
        super.onChatLoginSuccess();
        updateUnreadBadges();
    }
}
