/*
 * Lists users in a single column, loaded through loadNewUsers with the opposite-sex parameter and
 * the cache flag. Rows appear with a scale bounce, and the banner hook is left empty.
 * getLastOnlineDate computes a cursor from the last loaded row, but requestData here passes no
 * cursor to the presenter.
 */
package com.evtatro.tosipai.ui.home.newuserlist;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.evtatro.tosipai.http.data.bean.Banner;
import com.evtatro.tosipai.http.data.user.UserInfo;
import com.evtatro.tosipai.ui.home.newuserlist.adapter.UserListNewUserAdapter;
import com.evtatro.tosipai.ui.home.newuserlist.decoration.UserIistDecoration;
import com.evtatro.tosipai.ui.home.newuserlist.mvp.UserListPresenter;

import java.util.List;

public class UserListNewFragment extends BaseUserListFragment {

    public static UserListNewFragment newInstance(){
        Bundle args = new Bundle();
        UserListNewFragment fragment = new UserListNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getAdapter().openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                // Rows scale from 85% up to 107% and back to 100% on both axes as they load.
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
        // Only isRefresh, the opposite-sex parameter and hasCache are passed; no last-online value
        // reaches the presenter from this call.
        getPresenter().loadNewUsers(isRefresh, getOppositeSexParam(), hasCache);
    }

    @Override
    public void showBanners(List<Banner> banners) {
        // pass
    }


    @Override
    public BaseQuickAdapter createAdapter() {
        return new UserListNewUserAdapter(getContext());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The decoration gets 3; its meaning is set inside UserIistDecoration.
        return new UserIistDecoration(3);
    }

    /**
     * Gives "" unless isRefresh is true and at least pageSize items are loaded. Then it gives the
     * last item's date_lastonline as text, which needs every item to be a UserInfo.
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
