/*
 * Shows a two-column grid of shows that the presenter loads with sort type "new", and opens a
 * vertical show page for a tapped item. The base list fragment uses the adapter, layout manager
 * and decoration factories here and calls loadData. A selection goes through openShowPage, which
 * runs the base selection handling first and then starts the page activity.
 */
package com.evtatro.tosipai.ui.home.toshow.showlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtatro.tosipai.http.data.bean.ShowVerticalModel;
import com.evtatro.tosipai.http.data.video.ToShowInfo;
import com.evtatro.tosipai.ui.home.toshow.showlist.adapter.ShowAdapter;
import com.evtatro.tosipai.ui.home.toshow.showlist.adapter.itemdecoration.GridItemDecoration;
import com.evtatro.tosipai.ui.home.toshow.showverticalpage.ShowVerticalPageActivity;

public class TimeLineShowListFragment extends BaseShowListFragment {
    @Override
    protected void onItemSelected(ToShowInfo item) {
        // Goes through openShowPage, which calls the base onItemSelected itself, so the base
        // handling runs once per tap.
        openShowPage((ToShowInfo) item);
    }

    public static TimeLineShowListFragment newInstance() {
        Bundle args = new Bundle();
        TimeLineShowListFragment fragment = new TimeLineShowListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseQuickAdapter<ToShowInfo, ? extends BaseViewHolder> createAdapter() {
        return new ShowAdapter(getContext());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two items per row.
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new GridItemDecoration(6);
    }

    /**
     * Both branches start ShowVerticalPageActivity with a ShowVerticalModel built with false that
     * carries the show id and the info under the extra "verticalModel". Only a bought show
     * (isUserBuyToshow 1) with a non-empty file_url also gets autoPlay true. For example, a bought
     * show with an empty file_url takes the second branch and does not autoplay.
     */
    protected void openShowPage(ToShowInfo videoInfo) {
        // This must stay super and not this class's onItemSelected, which calls back into
        // openShowPage and would recurse without end.
        super.onItemSelected(videoInfo);
        if (videoInfo.isUserBuyToshow==1 && !TextUtils.isEmpty(videoInfo.file_url)) {
            Intent showPage = new Intent(getActivity(), ShowVerticalPageActivity.class);
            ShowVerticalModel verticalModel = new ShowVerticalModel(false);
            verticalModel.setNowShowid(videoInfo.id);
            verticalModel.setInfo(videoInfo);
            verticalModel.setAutoPlay(true);
            showPage.putExtra("verticalModel", verticalModel);
            startActivity(showPage);
        } else {
            Intent showPage = new Intent(getActivity(), ShowVerticalPageActivity.class);
            ShowVerticalModel verticalModel = new ShowVerticalModel(false);
            verticalModel.setInfo(videoInfo);
            verticalModel.setNowShowid(videoInfo.id);
            showPage.putExtra("verticalModel", verticalModel);
            startActivity(showPage);
        }
    }

    /**
     * loadShows sends "new" to getShowList and hands the cached service "new" joined with the page
     * number, for example "new1" on a fresh load.
     */
    @Override
    public void loadData(boolean isLoadMore) {
        // The third argument drops the cached page on every load.
        getPresenter().loadShows(isLoadMore, "new", true);
    }
}
