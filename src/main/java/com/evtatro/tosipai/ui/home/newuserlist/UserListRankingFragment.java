/*
 * Shows a ranking list, choosing between two presenter queries by a boolean fragment argument
 * stored under "isReciveFlower" and read in onAttach. The same flag is passed to RankListAdapter,
 * and the list always uses a linear layout with RankListDecoration. A footer view is given to the
 * adapter when the view is created and stays invisible until a non-empty page is shown. showUsers
 * always reports that no further data follows.
 */
package com.evtatro.tosipai.ui.home.newuserlist;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.a.b_2;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.user.UserInfoWithAlbum;
import com.evtatro.tosipai.ui.home.newuserlist.adapter.RankListAdapter;
import com.evtatro.tosipai.ui.home.newuserlist.decoration.RankListDecoration;

import java.util.List;

public class UserListRankingFragment extends BaseUserListFragment {


    private View footView;
    /**
     * Read from the arguments in onAttach, which runs before the view and adapter are created, so
     * createAdapter and requestData see the final value.
     */
    private boolean receiveFlower;

    public static UserListRankingFragment newInstance(boolean receiveFlowerData) {
        Bundle args = new Bundle();
        UserListRankingFragment fragment = new UserListRankingFragment();
        args.putBoolean("isReciveFlower", receiveFlowerData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A missing key defaults to false, which selects loadRankList.
        receiveFlower = getArguments().getBoolean("isReciveFlower", false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getAdapter().a(new b_2() {
            @Override
            public Animator[] a(View view) {
                return new Animator[]{
                        ObjectAnimator.ofFloat(view, "scaleY", 0.85f, 1.07f, 1),
                        ObjectAnimator.ofFloat(view, "scaleX", 0.85f, 1.07f, 1),
                };

            }
        });
        // Inflated without a parent and handed to the adapter through c. It is set INVISIBLE
        // rather than GONE, so it keeps its space while hidden.
        footView = getActivity().getLayoutInflater().inflate(R.layout.foot_rank_layout, null);
        getAdapter().c(footView);
        footView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    protected void requestData(boolean isRefresh, boolean showLoading) {
        super.requestData(isRefresh, showLoading);
        // true calls loadCharmList and false calls loadRankList. Both share the presenter's single
        // page counter.
        if (receiveFlower) {
            getPresenter().loadCharmList(isRefresh, showLoading);
        } else {
            getPresenter().loadRankList(isRefresh, showLoading);
        }
    }

    @Override
    public void showUsers(List<UserInfoWithAlbum> data, boolean append, boolean hasMoreData) {
        // The presenter's hasMoreData is replaced by false, so the base class is told no page
        // follows, whatever the page count was.
        super.showUsers(data, append, false);
        // Once shown, the footer is not hidden again by this class, even if a later page is empty.
        if (!data.isEmpty() && adapter != null) {
            footView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new RankListAdapter(getContext(), receiveFlower);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new RankListDecoration(getContext());
    }

}
