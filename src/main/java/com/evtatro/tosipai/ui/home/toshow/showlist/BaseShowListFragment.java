/*
 * Base list fragment for shows, built on BaseMvpListFragment and implementing ShowListView with
 * mostly empty callbacks that subclasses override. It registers with EventBus in onAttach and
 * unregisters in onDetach, so its onEventMainThread handlers receive events only in between. After
 * the view is created it installs an item child click listener that routes by the clicked view's
 * id to the user page, the vertical show page, sharing or a delete confirmation. ShowUpdateEvent
 * either patches the matching row or removes it, and TextHolder reloads the list for
 * AngelShowListFragment only.
 */
package com.evtatro.tosipai.ui.home.toshow.showlist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.data.bean.ShowVerticalModel;
import com.evtatro.tosipai.http.data.user.UserInfo;
import com.evtatro.tosipai.http.data.video.ToShowInfo;
import com.evtatro.tosipai.ui.base.basemvplist.BaseMvpListFragment;
import com.evtatro.tosipai.ui.home.toshow.event.ShowUpdateEvent;
import com.evtatro.tosipai.ui.home.toshow.showlist.presenter.ShowListPresenter;
import com.evtatro.tosipai.ui.home.toshow.showlist.presenter.ShowListView;
import com.evtatro.tosipai.ui.home.toshow.showverticalpage.ShowVerticalPageActivity;
import com.evtatro.tosipai.ui.user.mvpuserinfo.UserinfoActivityNew;
import com.evtatro.tosipai.ui.util.event.TextHolder;
import com.evtatro.tosipai.ui.util.share.ShareUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public   class BaseShowListFragment extends BaseMvpListFragment<ToShowInfo, ShowListView, ShowListPresenter>  implements ShowListView{

    /**
     * Static and mutable, so the value is shared by every instance; HomeShowListFragment passes it
     * to its GridItemDecoration.
     */
    public static int gridSpacing = 6;

    @Override
    public BaseQuickAdapter<ToShowInfo, ? extends BaseViewHolder> createAdapter() {
        return null;
    }

    @Override
    public ShowListPresenter createPresenter() {
        return new ShowListPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // greenrobot EventBus finds the onEventMainThread methods by name and calls them on the
        // main thread; the matching unregister is in onDetach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void loadData(boolean isLoadMore) {

    }

    @Override
    public void showNoData() {

    }

    @Override
    public void removeItem(int position) {
        // The item leaves the adapter's data before the adapter is notified, so RecyclerView's
        // counts agree.
        if (adapter != null) {
            adapter.y().remove(position);
            adapter.notifyItemRemoved(position);
        }

    }

    @Override
    public void showRecommendAngels(List<UserInfo> users) {
        // do nothing.
    }

    @Override
    public void onAngelAdded() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The click listener is set after the base onViewCreated has run.
        setItemClickListener();
    }

    @Override
    public void showError(String message, int totalPage) {
        super.showError(message,totalPage);
    }

    /**
     * 设置这个item的点击事件
     */
    public void setItemClickListener() {
        // Each click casts the entry at the clicked position to ToShowInfo and skips null entries.
        adapter.a(new BaseQuickAdapter.b_2() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                ToShowInfo info = (ToShowInfo) adapter.y().get(position);
                if (info != null) {
                    handleItemClick(info, view, position);
                }
            }
        });
    }

    /**
     * Deletion is sent to the presenter only after the user confirms; the negative button has no
     * listener, so cancelling just closes the dialog.
     */
    public void deleteShow(final long showId, final int position) {
        AlertDialog.Builder alB = new AlertDialog.Builder(getActivity());
        alB.setTitle("删除视频").setMessage("删除之后无法恢复,确定要删除该视频吗?");
        alB.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getPresenter().deleteShow(getContext(), showId, position);
            }
        }).setNegativeButton("取消",null).create().show();
    }

    /**
     * Dispatches on the id of the clicked child view; ids not listed do nothing.
     */
    public void handleItemClick(ToShowInfo info, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_avatar://点击头像.
                Intent intent = new Intent(getActivity(), UserinfoActivityNew.class);
                // The id is turned into a String by concatenation, so the user page receives a
                // String extra.
                intent.putExtra("user_id", "" + info.user_id);
                startActivity(intent);
                break;
            // Both the item body and the star or comment area fall through to the same detail page
            // without autoplay.
            case R.id.ll_items_view://进入到详情的界面.
            case R.id.ll_star_coment:
                Intent intent1 = new Intent(getActivity(), ShowVerticalPageActivity.class);
                ShowVerticalModel model = new ShowVerticalModel(false);
                model.setInfo(info);
                model.setNowShowid(info.id);
                intent1.putExtra("verticalModel", model);
                startActivity(intent1);
                break;
            case R.id.ll_show_share:
                ShareUtils.shareUrl(getActivity(), info.share_url,null);
                break;
            case R.id.ll_show_delete:
                // Only the owner, whose user_id equals the session user id, gets the delete
                // dialog; anyone else gets a message.
                if (info.user_id == UserSessionStore.getInstance().getUserId()) {
                    deleteShow(info.id, position);
                } else {
                    showMessage("只能删除自己的视频");
                }
                break;
            case R.id.fm_image_content:
                //如果不能播放.肯定跳转到详情界面去看
                if (info.isUserBuyToshow == 1 && !TextUtils.isEmpty(info.file_url)) {//可以播放就直接进入到播放页面中去。
                    Intent intent2 = new Intent(getActivity(), ShowVerticalPageActivity.class);
                    ShowVerticalModel model2 = new ShowVerticalModel(false);
                    model2.setNowShowid(info.id);
                    model2.setInfo(info);
                    model2.setAutoPlay(true);
                    intent2.putExtra("verticalModel", model2);
                    startActivity(intent2);
                } else {//文件为空或者状态不正确不选择播放, 直接选择进入详情界面.
                    Intent intent1_2 = new Intent(getActivity(), ShowVerticalPageActivity.class);
                    ShowVerticalModel model_2 = new ShowVerticalModel(false);
                    model_2.setInfo(info);
                    model_2.setNowShowid(info.id);
                    intent1_2.putExtra("verticalModel", model_2);
                    startActivity(intent1_2);
                }
                break;
            default:
                break;

        }
    }

    @UiThread
    public void onEventMainThread(TextHolder holder){
        // TextHolder events reload the first page only in an AngelShowListFragment; other
        // subclasses ignore them.
        if (this instanceof  AngelShowListFragment){
            loadData(false);
        }
    }

    @UiThread
    public void onEventMainThread(final ShowUpdateEvent event) {
        // Events with null info are ignored, as is any code other than 0 or -1.
        ToShowInfo info = event.info;
        if (info != null) {
            List<ToShowInfo> list = adapter.y();
            // Only the first row with the same id is changed: it takes status and file_url from
            // the event, is marked as bought, and just that row is redrawn.
            if (event.code==0){//更新这一个Mode的数据.
                for (int i = 0;i<list.size();i++) {
                    ToShowInfo item = list.get(i);
                    if (item.id == info.id) {
                        item.status = info.status;
                        item.isUserBuyToshow = 1;
                        item.file_url = info.file_url;
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            } else if (event.code == -1){//-1是有视频被删除了，就删除
                // index ends at the matching position when found, but at size minus one when not,
                // so found decides. For ids [3, 7, 9] and id 7, index is 1; for id 8, index is 2
                // and found stays false.
                int index = -1;
                boolean found = false;
                for (ToShowInfo item : list){
                    index++;
                    if (item.id == info.id) {
                        found = true;
                        break;
                    }
                }

                // The range check keeps remove from throwing; notifying after removal keeps
                // RecyclerView's counts in step with the data.
                if (found && index >= 0 && index < adapter.y().size()) {
                    adapter.y().remove(index);
                    adapter.notifyItemRemoved(index);
                }
            }
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistering here pairs with the register call in onAttach.
        EventBus.getDefault().unregister(this);
    }

}
