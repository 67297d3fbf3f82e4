/*
 * Shows the "rec" list of shows as a two-column grid using ShowAdapter and the shared gridSpacing.
 * Both loading paths call the presenter's loadHotShows with "rec"; refreshData always passes false
 * as the third flag, while loadData passes true only when a network is available. Selecting an
 * item opens ShowVerticalPageActivity, with autoplay only for a bought show that has a file URL.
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

public class HomeShowListFragment extends BaseShowListFragment {

    @Override
    protected void onItemSelected(ToShowInfo item) {
        openShowPage((ToShowInfo) item);
    }

    public static HomeShowListFragment newInstance() {
        Bundle args = new Bundle();
        HomeShowListFragment fragment = new HomeShowListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseQuickAdapter<ToShowInfo, ? extends BaseViewHolder> createAdapter() {
        return new ShowAdapter(getContext());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns; the item decoration below spaces them.
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Spacing comes from the static gridSpacing shared with the base class.
        return new GridItemDecoration(gridSpacing);
    }

    protected void openShowPage(ToShowInfo item) {
        super.onItemSelected(item);
        // Same rule as the image click in the base class: for example isUserBuyToshow 1 with an
        // empty file_url goes to the detail page without autoplay.
        if (item.isUserBuyToshow == 1 && !TextUtils.isEmpty(item.file_url)) {
            Intent intent1 = new Intent(getActivity(), ShowVerticalPageActivity.class);
            ShowVerticalModel model1 = new ShowVerticalModel(false);
            model1.setNowShowid(item.id);
            model1.setInfo(item);
            model1.setAutoPlay(true);
            intent1.putExtra("verticalModel", model1);
            startActivity(intent1);
        } else{//文件为空或者状态不正确不选择播放, 直接选择进入详情界面.
            Intent intent1_2 = new Intent(getActivity(), ShowVerticalPageActivity.class);
            ShowVerticalModel model_2 = new ShowVerticalModel(false);
            model_2.setInfo(item);
            model_2.setNowShowid(item.id);
            intent1_2.putExtra("verticalModel", model_2);
            startActivity(intent1_2);
        }
    }

    @Override
    public void refreshData() {//最热的数据需要单独的接口.
        // The third flag is always false here, unlike loadData.
        getPresenter().loadHotShows(false,"rec",false);
    }

    @Override
    public void loadData(boolean isLoadMore) {
        // The cached page is dropped only while there is a network; refreshData never drops it.
        getPresenter().loadHotShows(isLoadMore,"rec",!isNetworkNone());
    }

}
