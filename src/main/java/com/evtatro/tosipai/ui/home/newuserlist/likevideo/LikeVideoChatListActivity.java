package com.evtatro.tosipai.ui.home.newuserlist.likevideo;

import android.os.Bundle;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.base.BaseActivity;

/**
 * 视频聊天用户列表页（消息页头部“视频聊天”入口打开）
 */
public class LikeVideoChatListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_video_chat_list);
        enableHomeAsUp();
        setTitle("视频聊天");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, LikeVideoChatUserListFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }
}
