/*
 * Shows users in a two-column grid, loaded through loadHotUsers with the opposite-sex parameter
 * and a last-online cursor. The adapter and the item decoration both get the same 7dp spacing,
 * converted to pixels. The banner hook is left empty, so banners never show on this list.
 */
package com.evtatro.tosipai.ui.home.newuserlist;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aliyun.common.utils.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.evtatro.tosipai.http.data.bean.Banner;
import com.evtatro.tosipai.http.data.user.UserInfo;
import com.evtatro.tosipai.ui.home.newuserlist.adapter.HotUserAdapter;
import com.evtatro.tosipai.ui.home.newuserlist.decoration.UserLikeVideoItemDecoration;
import com.evtatro.tosipai.ui.home.newuserlist.mvp.UserListPresenter;

import java.util.List;

public class UserListHotFragment extends BaseUserListFragment {

    public static UserListHotFragment newInstance(){
        Bundle args = new Bundle();
        UserListHotFragment fragment = new UserListHotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getAdapter().openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                float[] values = new float[]{0.85f, 1.07f, 1f};
                Animator scaleY = ObjectAnimator.ofFloat(view, "scaleY", values);
                Animator scaleX = ObjectAnimator.ofFloat(view, "scaleX", values);
                return new Animator[]{scaleY, scaleX};
            }
        });
    }

    @Override
    protected void requestData(boolean isRefresh, boolean hasCache) {
        super.requestData(isRefresh, hasCache);
        // The cursor is "" unless isRefresh is true and a full page is already loaded; see
        // getLastOnlineDate.
        String lastOnlineDate = getLastOnlineDate(isRefresh);
        getPresenter().loadHotUsers(isRefresh, getOppositeSexParam(), lastOnlineDate, hasCache);
    }

    @Override
    public void showBanners(List<Banner> banners) {
        // pass
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        int dp7 = DensityUtil.dip2px(getContext(), 7);
        return new HotUserAdapter(getContext(), dp7);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns, so rows are filled in pairs from left to right.
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        int dp7 = DensityUtil.dip2px(getContext(), 7);
        // Matches the adapter's 7dp so the gaps and item sizes agree; false is passed as the
        // decoration's second option.
        return new UserLikeVideoItemDecoration(dp7, false);
    }

    /**
     * With isRefresh true and at least pageSize items loaded, returns the last item's
     * date_lastonline as a string. Fewer items, or a null adapter or null data, gives "". Every
     * item must be a UserInfo for the cast.
     */
    public String getLastOnlineDate(boolean isRefresh){
        String lastDataOnline = "";
        if(!isRefresh) {
            return lastDataOnline;
        }
        if(getAdapter() == null){
            return lastDataOnline;
        }
        if(getAdapter().getData() == null){
            return lastDataOnline;
        }
        if(getAdapter().getData().size() < UserListPresenter.pageSize){
            return lastDataOnline;
        }
        int lastIndex = getAdapter().getData().size() -1;
        lastDataOnline =  String.valueOf(((UserInfo) getAdapter().getData().get(lastIndex)).date_lastonline);
        return lastDataOnline;
    }
}
