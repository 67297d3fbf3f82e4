/*
 * Lists users in a single vertical column, with a 16dp value given to both its adapter and its
 * item decoration. Rows appear with a scale bounce when they load. requestData asks the presenter
 * for this list with an empty second argument, and turns the cache flag off when the network type
 * is 0.
 */
package com.evtatro.tosipai.ui.home.newuserlist;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aliyun.common.utils.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.home.newuserlist.adapter.SexLadyUserAdapter;
import com.evtatro.tosipai.ui.home.newuserlist.decoration.SexLadyItemDecoration;

public class SexLadyFragment extends BaseUserListFragment {

    public static SexLadyFragment newInstance(){
        Bundle args = new Bundle();
        SexLadyFragment fragment = new SexLadyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void requestData(final boolean isRefresh, final boolean hasCache) {
        super.requestData(isRefresh, hasCache);
        boolean needCache;
        // Network type 0 forces needCache to false whatever hasCache was; any other type passes
        // hasCache through unchanged.
        if (MyApplication.getInstance().getNetworkType() == 0){
            needCache = false;
        } else {
            needCache = hasCache;
        }
        getPresenter().loadSexLadyUsers(isRefresh, "", needCache);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        int padding = DensityUtil.dip2px(getContext(), 16);
        return new SexLadyItemDecoration(padding);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getAdapter().openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                // Each row starts at 85% scale, overshoots to 107%, then settles at full size, on
                // both axes together.
                float[] values = new float[]{0.85f, 1.07f, 1f};
                Animator scaleY = ObjectAnimator.ofFloat(view, "scaleY", values);
                Animator scaleX = ObjectAnimator.ofFloat(view, "scaleX", values);
                return new Animator[]{scaleY, scaleX};
            }
        });
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        // 16dp is converted to pixels for the current screen density before it reaches the
        // adapter.
        int bananerHeight = DensityUtil.dip2px(getContext(), 16);
        return new SexLadyUserAdapter(getContext(), bananerHeight);
    }

}
