/*
 * Shows the "angel" list of shows in a single-column list and, for male users whose list is empty,
 * adds a panel of recommended users. loadData and refreshData both ask ShowListPresenter for
 * "angel" shows, differing only in the third flag. On empty results showNoData inflates the panel
 * into the inherited container and asks the presenter for recommendations; showRecommendAngels
 * fills the panel with round avatars tagged by user id, and its button submits all those ids at
 * once. onAngelAdded, or a FlagHolder event with flag true while the panel is showing, reloads the
 * list and removes the panel.
 */
package com.evtatro.tosipai.ui.home.toshow.showlist;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.common.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.data.user.UserInfo;
import com.evtatro.tosipai.http.data.video.ToShowInfo;
import com.evtatro.tosipai.ui.home.toshow.showlist.adapter.AngelShowListAdapter;
import com.evtatro.tosipai.ui.home.toshow.showlist.presenter.ShowListPresenter;
import com.evtatro.tosipai.ui.util.event.FlagHolder;
import com.evtatro.tosipai.ui.util.image.CircleTransform;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AngelShowListFragment extends BaseShowListFragment {

    /**
     * Panel view set by showAngelLayout; hideAngelLayout resets it to null once it is removed from
     * container.
     */
    private View angelLayout;

    /**
     * Looked up inside the current panel; these two fields are not cleared by hideAngelLayout, so
     * they keep pointing at the last panel.
     */
    private LinearLayout angelListLayout = null;

    private TextView setAngersButton = null;

    /**
     * Takes no arguments; the empty Bundle only gives the fragment an arguments object.
     */
    public static AngelShowListFragment newInstance() {
        Bundle args = new Bundle();
        AngelShowListFragment fragment = new AngelShowListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ShowListPresenter createPresenter() {
        return new ShowListPresenter();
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
        // Same request as refreshData except that the third flag is true here and false there.
        getPresenter().loadShows(isLoadMore,"angel",true);
    }

    @Override
    public void refreshData() {
        getPresenter().loadShows(false,"angel",false);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_anger_video_listframent_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showResult(boolean success, int totalPage, String message) {
        super.showResult(success, totalPage, message);
    }

    @Override
    public void showNoData() {
        super.showNoData();
        // The recommendation panel is offered only to male users, as reported by UserSessionStore.
        if (UserSessionStore.getInstance().isMale()) {
            showAngelLayout();
        }
    }

    @Override
    public void showRecommendAngels(List<UserInfo> users) {
        // For an empty list nothing changes: the panel keeps no avatars and its button gets no
        // listener.
        if (!users.isEmpty()) {
            angelLayout.setVisibility(View.VISIBLE);
            // Each avatar is a square of 48dp converted to pixels, for example about 96 px at
            // density 2, with a 20 px right margin; the same LayoutParams object is reused for
            // every avatar.
            int VW = DensityUtil.dip2px(getActivity(), 48.0F);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(VW, VW);
            lp.setMargins(0, 0, 20, 0);
            int length = users.size();
            for (int i = 0; i < length; i++) {
                UserInfo d = users.get(i);
                ImageView iv = new ImageView(getActivity());// 显示用户的头像
                Glide.with(this).load(d.image_url).bitmapTransform(new CircleTransform(getActivity())).into(iv);
                // The user id stored as the tag is read back by the button listener below.
                iv.setTag(d.user_id);
                angelListLayout.addView(iv, lp);
            }
            //设置点击设置监听.
            setAngersButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //把所有头像的用户ID用逗号拼接后提交
                    int length = angelListLayout.getChildCount();
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < length; i++) {
                        sb.append(angelListLayout.getChildAt(i).getTag().toString());
                        // A comma goes only between entries: ids 5, 9 and 12 become "5,9,12", with
                        // no trailing comma.
                        if (i < length - 1) {
                            sb.append(",");
                        }
                    }
                    getPresenter().addRecommendAngel(sb.toString(), getContext());
                }
            });
        }
    }

    @Override
    public void showError(String message, int totalPage) {
        // Male users get an empty error message; all others get a fixed prompt to publish videos.
        if (UserSessionStore.getInstance().isMale()) {
            super.showError("", totalPage);
        } else {
            super.showError("发布视频动态赚取鲜花提现", totalPage);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void showAngelLayout() {
        //这里需要从后台取得一些数据.
        hideAngelLayout();
        // Inflated with no parent and then added to container, so its own layout params are not
        // applied from a parent.
        angelLayout = getActivity().getLayoutInflater().inflate(R.layout.layout_add_sys_angel, null);
        container.addView(angelLayout);
        angelListLayout = (LinearLayout) angelLayout.findViewById(R.id.ll_anger_list);
        setAngersButton = (TextView) angelLayout.findViewById(R.id.bt_set_angers);
        // The recommendation request starts after the panel and its two child views are in place.
        getPresenter().loadRecommendAngels();
    }

    public void hideAngelLayout() {
        // A panel that is not attached is left as is and its field stays non-null.
        if (angelLayout != null && angelLayout.getParent() != null) {
            container.removeView(angelLayout);
            angelLayout = null;
        }
    }

    @Override
    public void showItems(List<ToShowInfo> items, boolean isLoadMore, boolean hasNextPage) {
        super.showItems(items, isLoadMore, hasNextPage);
    }

    @UiThread
    public void onEventMainThread(FlagHolder holder) {
        // Only a true flag acts, and only while the panel is attached; otherwise the event is
        // ignored.
        if (holder.flag) {//标记为TRUE时刷新列表并移除推荐布局
            //重新刷新列表.
            if (angelLayout != null && angelLayout.getParent() != null) {
                getPresenter().loadShows(false,"angel", true);
                hideAngelLayout();
            }
        }
    }

    @Override
    public void onAngelAdded() {
        // Hides the empty view, reloads the first page, removes the panel and then broadcasts
        // FlagHolder(false).
        hideEmptyView();//隐藏没有数据的时候展示的内容，刷新列表
        getPresenter().loadShows(false,"angel", true);
        hideAngelLayout();
        EventBus.getDefault().post(new FlagHolder(false));
    }

}
