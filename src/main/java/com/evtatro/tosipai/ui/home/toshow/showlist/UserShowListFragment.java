/*
 * Lists one user's shows in a single column, with each page chosen by the target id and sort type
 * given at creation. newInstance stores both values in the argument bundle, onAttach copies them
 * into fields, and loadData passes them to the presenter. Loads therefore see the right values
 * only after the fragment has been attached.
 */
package com.evtatro.tosipai.ui.home.toshow.showlist;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtatro.tosipai.http.data.video.ToShowInfo;
import com.evtatro.tosipai.ui.home.toshow.showlist.adapter.AngelShowListAdapter;

public class UserShowListFragment extends BaseShowListFragment {

    public static UserShowListFragment newInstance(String targetId, String type) {
        Bundle args = new Bundle();
        UserShowListFragment fragment = new UserShowListFragment();
        args.putString("sort_type", type);
        args.putString("targetid", targetId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These defaults stay empty only when there are no arguments at all; Bundle.getString gives
     * null for a key that is missing from a bundle that exists.
     */
    String sortType = "";
    String targetId = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getArguments() != null) {
            sortType = getArguments().getString("sort_type");
            targetId = getArguments().getString("targetid");
        }
    }

    @Override
    public BaseQuickAdapter<ToShowInfo, ? extends BaseViewHolder> createAdapter() {
        return new AngelShowListAdapter(getContext());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void loadData(boolean isLoadMore) {
        // Paging and the reset to page 1 on a fresh load are handled in the presenter.
        getPresenter().loadUserShows(isLoadMore, sortType, targetId);
    }
}
