/*
 * Fetches users for the choose list and hands them to the attached view. loadAngelList pages
 * through a name search 100 users at a time. It advances page only after a successful response and
 * tells the view whether another page may follow. load7DayNewUsers fetches a single unpaged list
 * that replaces the shown items. Both skip the view when it is detached.
 */
package com.evtatro.tosipai.ui.home.toshow.repeatvideo.choselist.presenter;

import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiUserService;
import com.evtatro.tosipai.http.data.bean.AngelUserInfo;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.ui.base.basemvplist.list.PagedListPresenter;
import com.evtatro.tosipai.ui.util.RxTransformers;

import java.util.List;

/**
 * 选择重播用户列表
 */
public class ChoseRepeatUserPresenter extends PagedListPresenter<AngelUserInfo, ChoseRepeatUserView> {
    /**
     * Page size sent to the server; a reply this long is taken to mean more pages may exist.
     */
    private int massPageSize = 100;

    // isLoadMore 为 false 时从第一页重新加载
    public void loadAngelList(boolean isLoadMore, String searchName) {
        // A true isLoadMore keeps the current page, so the call loads the next page after the last
        // successful one.
        if (!isLoadMore) {
            page = 1;
        }

        HttpManger.getInstance().createApiService(ApiUserService.class)
                .getMassAngelList(searchName, page, massPageSize)
                .compose(RxTransformers.flowableIoMain())
                .compose(RxTransformers.extractData())
                .subscribe(new HttpResSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        handleUsers((List<AngelUserInfo>) data);
                    }

                    @Override
                    public void onHasError(int code, String err) {
                        if (isViewAttached()) {
                            // Passing isLoadMore lets the view tell a failed refresh from a failed
                            // next-page load.
                            getView().showResult(isLoadMore, code, err);
                        }
                    }

                    public void handleUsers(List<AngelUserInfo> users) {
                        if (isViewAttached()) {
                            // 列表长度
                            int size = users.size();
                            // Incremented only here, so after an error a repeated load-more asks
                            // for the same page again.
                            page++;
                            a_showItems(users, size);
                        }
                    }

                    private void a_showItems(List<AngelUserInfo> users, int size) {
                        // hasMore is size >= 100, so 100 users returned keeps loading enabled and
                        // 37 ends it.
                        getView().showItems(users, isLoadMore, size >= massPageSize);
                    }
                });

    }

    // 获取7天内的新用户
    public void load7DayNewUsers() {
        HttpManger.getInstance().createApiService(ApiUserService.class)
                .get7DayNewUserlList()
                .compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        handleUsers((List<AngelUserInfo>) data);
                    }

                    @Override
                    public void onHasError(int code, String err) {
                        if (isViewAttached()) {
                            getView().showResult(false, code, err);
                        }
                    }

                    public void handleUsers(List<AngelUserInfo> users) {
                        if (isViewAttached()) {
                            // Not loading more and no next page, so the result replaces the list,
                            // and page is left untouched.
                            getView().showItems(users, false, false);
                        }
                    }
                });

    }

}
