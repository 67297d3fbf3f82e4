/*
 * Shows a list of online users with a banner header, asking UserListPresenter for pages and
 * banners and receiving them back through showUsers and showBanners. The stored sort gender picks
 * the layout: any value other than "male" gives a single-column UserListAdapter with
 * UserIistDecoration, while "male" gives a two-column grid with 7dp spacing. For later pages, the
 * last online time of the final loaded user, read by getLastOnlineDate, is sent along with the
 * page index that the presenter keeps. The banner view has to come from getHeaderView before
 * showBanners runs, because only that method assigns it.
 */
package com.evtatro.tosipai.ui.home.newuserlist;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.aliyun.common.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.a.b_2;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.http.data.bean.Banner;
import com.evtatro.tosipai.http.data.user.UserInfo;
import com.evtatro.tosipai.http.data.user.UserInfoWithAlbum;
import com.evtatro.tosipai.ui.home.newuserlist.adapter.UserGridAdapter;
import com.evtatro.tosipai.ui.home.newuserlist.adapter.UserListAdapter;
import com.evtatro.tosipai.ui.home.newuserlist.decoration.UserIistDecoration;
import com.evtatro.tosipai.ui.home.newuserlist.decoration.UserLikeVideoItemDecoration;
import com.evtatro.tosipai.ui.home.newuserlist.mvp.UserListPresenter;
import com.evtatro.tosipai.ui.util.WebViewActivity;
import com.evtatro.tosipai.util.analytics.EventTracker;

import java.util.List;

public class UserListOnLineFragment extends BaseUserListFragment {

	/**
	 * Set only by getHeaderView. showBanners uses it without a null check, so the header must be
	 * built before banners arrive.
	 */
	private BGABanner banner;

	/**
	 * The arguments bundle is empty, so the fragment reads no parameters from it.
	 */
	public static UserListOnLineFragment newInstance() {
		Bundle args = new Bundle();
		UserListOnLineFragment fragment = new UserListOnLineFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View getHeaderView() {
		// Inflated without a parent view, so the root's XML layout parameters are not applied
		// here. The banner inside is kept for showBanners.
		View headerView = LayoutInflater.from(getContext()).inflate(R.layout.head_chatlist_layout, null);
		banner = (BGABanner) headerView.findViewById(R.id.banner_guide_content);
		return headerView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Banners are requested once the view exists. The result comes back later through
		// showBanners, or through showError on failure.
		getPresenter().loadBanners();
		// The animators returned here scale a view on both axes from 0.85 up to 1.07 and back to
		// 1, a small overshoot before settling.
		getAdapter().a(new b_2() {
			@Override
			public Animator[] a(View view) {
				return new Animator[]{
						ObjectAnimator.ofFloat(view, "scaleY", 0.85f, 1.07f, 1),
						ObjectAnimator.ofFloat(view, "scaleX", 0.85f, 1.07f, 1),
				};

			}
		});
	}

	@Override
	protected void requestData(boolean isRefresh, boolean showLoading) {
		super.requestData(isRefresh,showLoading);
		// The same isRefresh flag is used both as the presenter's append argument and as
		// getLastOnlineDate's argument. When it is false, the presenter restarts at page 1 and no
		// date is sent.
		getPresenter().loadOnlineUsers(isRefresh, getOppositeSexParam(), getLastOnlineDate(isRefresh),showLoading);
	}

	/**
	 * 判断排序性别是否不是男性
	 */
	public boolean isFemale() {
		// The comparison is exact and case-sensitive. Any stored value other than "male",
		// including the default argument, returns true and selects the single-column layout.
		if (AppSettingsStore.getInstance().getSortGender("").equals("male")) {
			return false;
		}
		return true;
	}

	/**
	 * Calls setupRecyclerView before loadData, then requests banners again and shows the
	 * swipe-refresh indicator. The create methods below check isFemale each time they run, so a
	 * changed sort gender only shows once they are called again.
	 */
	public void refreshData() {
		setupRecyclerView();
		loadData();
		getPresenter().loadBanners();
		swipeContainer.setRefreshing(true);
	}

	@Override
	public BaseQuickAdapter createAdapter() {
		BaseQuickAdapter adapter;
		// Must agree with createLayoutManager and createItemDecoration, which branch on the same
		// check: the list adapter goes with a linear manager, and the grid adapter goes with a
		// two-column grid.
		if (isFemale()) {
			adapter = new UserListAdapter(getContext());
		} else {
			// 7dp converted to pixels, for example about 21 px on a screen with density 3.
			// createItemDecoration derives the same spacing for the grid.
			int itemSpace = DensityUtil.dip2px(getContext(), 7f);
			adapter = new UserGridAdapter(getContext(), itemSpace);
		}
		return adapter;
	}

	@Override
	public void showUsers(List<UserInfoWithAlbum> data, boolean append, boolean hasMoreData) {
		super.showUsers(data, append, hasMoreData);
	}

	@Override
	protected RecyclerView.LayoutManager createLayoutManager() {
		if (isFemale()) {
			return new LinearLayoutManager(getContext());
		} else {
			return new GridLayoutManager(getContext(), 2);
		}
	}

	@Override
	protected RecyclerView.ItemDecoration createItemDecoration() {
		if (isFemale()) {
			return new UserIistDecoration(3);
		} else {
			int itemSpace = DensityUtil.dip2px(getContext(), 7f);
			return new UserLikeVideoItemDecoration(itemSpace, true);
		}
	}

	@Override
	public void showBanners(List<Banner> data) {
		// An empty list leaves the banner untouched, so it keeps whatever visibility it already
		// had.
		if (!data.isEmpty()) {
			banner.setVisibility(View.VISIBLE);
			banner.setAdapter(new BGABanner.Adapter<ImageView, Banner>() {
				@Override
				public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable Banner model, int position) {
					// Each page's ImageView is filled by Glide with model.img, center-cropped.
					Glide
							.with(getContext())
							.load(model.img)
							.centerCrop()
							.into(itemView);
				}
			});
			banner.setData(data, null);
			banner.setDelegate(new BGABanner.Delegate<ImageView, Banner>() {
				@Override
				public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable Banner model, int position) {
					// The click is tracked before navigating, in both branches.
					EventTracker.getInstance().trackClickBanner(getContext());

					// When web is 1, model.url is handed to any app that handles ACTION_VIEW. Any
					// other value opens the URL inside WebViewActivity with a fixed title extra.
					if (model.web == 1) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(model.url);
						intent.setData(content_url);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), WebViewActivity.class);
						intent.putExtra("url", model.url);
						intent.putExtra("title", "官方活动");
						startActivity(intent);

					}
				}
			});
		}
	}


	/**
	 * 获取最后一个人的登录时间
	 */
	public String getLastOnlineDate(boolean append) {
		// Returns "" unless the flag is true, the adapter and its y() list exist, and that list
		// holds at least UserListPresenter.pageSize items. With pageSize 30, 45 items give
		// lastIndex 44 and that user's date_lastonline as text, while 20 items give "".
		if (!append) {
			return "";
		}
		if (getAdapter() == null) {
			return "";
		}
		if (getAdapter().y() == null) {
			return "";
		}
		if (getAdapter().y().size() < UserListPresenter.pageSize) {
			return "";
		}

		int lastIndex = getAdapter().y().size() - 1;
		// Elements are cast to UserInfo, and date_lastonline is turned into text with
		// String.valueOf.
		return String.valueOf(((UserInfo) getAdapter().y().get(lastIndex)).date_lastonline);
	}

}
