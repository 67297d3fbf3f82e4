/*
 * Loads pages of comments from ApiUserService.getUserCommentList and hands each result or error to
 * the attached ShowCommentsView. A page counter starts at 1 and is reset by every request that is
 * not load-more. It advances only when a successful result reaches an attached view, so a failed
 * page is requested again on retry. A full page signals a successor: 10 items with PAGE_SIZE 10
 * give hasNext true and move page from 1 to 2, while 7 items give false.
 */
package com.evtatro.tosipai.ui.home.mine.comment.mvp;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiUserService;
import com.evtatro.tosipai.http.data.video.ShowComment;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.ui.util.RxTransformers;

import java.util.List;

public class ShowCommentsPresenter extends MvpBasePresenter<ShowCommentsView> {

  private int page = 1;

  public static  int PAGE_SIZE = 10;

  public  void loadComments(boolean isLoadMore) {

    if (!isLoadMore)
      page = 1;

    HttpManger.getInstance().createApiService(ApiUserService.class)
            .getUserCommentList(page, PAGE_SIZE)
            .compose(RxTransformers.<List<ShowComment>>unwrapFlowableData())
            .subscribe(new HttpResSubscriber<List<ShowComment>>() {
              @Override
              public void onSuccess(List<ShowComment> usershowcomment) {
                handleList(usershowcomment);
              }

              @Override
              public void onHasError(int errCode, String errMessage) {
                // Errors arriving after the view has detached are dropped.
                if (isViewAttached()) {
                  getView().onLoadError(isLoadMore,errCode,errMessage);
                }
              }


              public void handleList(List<ShowComment> itemList) {
                if (isViewAttached()) {
                  int size = itemList.size();
                  page++;
                  getView().showComments(itemList,isLoadMore,size>=PAGE_SIZE);
                }
              }
            });
  }

}
