/*
 * Callbacks the presenter uses to deliver a page of comments, a load failure or a message;
 * isLoadMore echoes the request that produced each result.
 */
package com.evtatro.tosipai.ui.home.mine.comment.mvp;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.evtatro.tosipai.http.data.video.ShowComment;

import java.util.List;

public interface ShowCommentsView extends MvpView {
  void showComments(List<ShowComment> itemList,boolean isLoadMore,boolean hasNext);
  void onLoadError(boolean isLoadMore ,int errCode, String errMessage);

  void showToast(String msg);
}
