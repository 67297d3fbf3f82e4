/*
 * Callbacks through which UserListPresenter delivers banners, user pages, empty results and errors
 * to the screen.
 */
package com.evtatro.tosipai.ui.home.newuserlist.mvp;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.evtatro.tosipai.http.data.bean.Banner;
import com.evtatro.tosipai.http.data.user.UserInfoWithAlbum;

import java.util.List;

public interface UserListView extends MvpView {

	void showBanners(List<Banner> data);

	/**
	 * hasMoreData from the presenter is true when the page reached the requested size, for example
	 * 30 of 30.
	 */
	void showUsers(List<UserInfoWithAlbum> data, boolean append, boolean hasMoreData);

	void showEmpty();

	void showLoadError(boolean append, String msg);

	void showError(String msg);

}
