package com.evtatro.tosipai.ui.home.newuserlist.likevideo;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aliyun.common.utils.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evtatro.tosipai.http.data.bean.Banner;
import com.evtatro.tosipai.ui.home.newuserlist.BaseUserListFragment;
import com.evtatro.tosipai.ui.home.newuserlist.adapter.LikeVideoChatUserAdapter;
import com.evtatro.tosipai.ui.home.newuserlist.decoration.UserLikeVideoItemDecoration;

import java.util.List;

/**
 * 可以视频聊天的用户：两列卡片（空闲/忙线、每分钟鲜花价），按筛选的性别请求
 */
public class LikeVideoChatUserListFragment extends BaseUserListFragment {

    public static LikeVideoChatUserListFragment newInstance() {
        Bundle args = new Bundle();
        LikeVideoChatUserListFragment fragment = new LikeVideoChatUserListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void requestData(boolean isRefresh, boolean hasCache) {
        super.requestData(isRefresh, hasCache);
        getPresenter().loadLikeVideoUsers(isRefresh, getOppositeSexParam());
    }

    @Override
    public void showBanners(List<Banner> banners) {
        // pass
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        int dp7 = DensityUtil.dip2px(getContext(), 7);
        return new LikeVideoChatUserAdapter(getContext(), dp7);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        int dp7 = DensityUtil.dip2px(getContext(), 7);
        return new UserLikeVideoItemDecoration(dp7, false);
    }
}
