/*
 * Fetches paged lists of AngelUserInfo for a user and deletes entries, reporting the results to an
 * AngelListView. Both load methods share the inherited page counter. A refresh resets it to 1, and
 * each handled response advances it. The view learns whether more pages may exist by comparing the
 * returned count with pageSize. Errors and delete outcomes reach the view only while it is still
 * attached.
 */
package com.evtatro.tosipai.ui.home.mine.anger.presenter;

import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiUserService;
import com.evtatro.tosipai.http.data.bean.AngelUserInfo;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.ui.base.basemvplist.list.PagedListPresenter;
import com.evtatro.tosipai.ui.util.RxTransformers;

import java.util.List;

public class AngelListPresenter extends PagedListPresenter<AngelUserInfo, AngelListView> {
    /**
     * page goes back to 1 only when isLoadMore is false; otherwise the current page value is sent
     * as it stands.
     */
    public void loadAngelList(final boolean isLoadMore, String user_id) {
        if (!isLoadMore)
            page = 1;

        // The page number is read when the request is built, so it reflects any increments made
        // before this call.
        HttpManger.getInstance().createApiService(ApiUserService.class)
                .getAngelList(user_id, page, pageSize)
                .compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResSubscriber<List<AngelUserInfo>>() {
                    @Override
                    public void onSuccess(List<AngelUserInfo> infoList) {
                        onAngelListLoaded(infoList);
                    }

                    @Override
                    public void onHasError(int code, String errorMsg) {
                        // Errors that arrive after the view detaches are dropped. isLoadMore lets
                        // the view tell a failed refresh from a failed load-more.
                        if (isViewAttached())
                            getView().showResult(isLoadMore, code, errorMsg);
                    }

                    public void onAngelListLoaded(List<AngelUserInfo> infoList) {
                        if (isViewAttached()) {
                            int size = infoList.size();
                            // The page advances only while the view is attached, so a response
                            // that arrives after detach leaves the counter unchanged.
                            page++;
                            // A full page signals that more may follow. With pageSize 20, a list
                            // of 20 passes true and a list of 13 passes false. An empty list
                            // passes false but still advances the page.
                            getView().showItems(infoList, isLoadMore, size >= pageSize);
                        }
                    }
                });

    }

    /**
     * Works exactly like loadAngelList but calls getBeAngelList, and it advances the same page
     * counter.
     */
    public void loadBeAngelList(final boolean isLoadMore, String user_id) {
        if (!isLoadMore)
            page = 1;

        HttpManger.getInstance().createApiService(ApiUserService.class)
                .getBeAngelList(user_id, page, pageSize)
                .compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResSubscriber<List<AngelUserInfo>>() {
                    @Override
                    public void onSuccess(List<AngelUserInfo> infoList) {
                        onBeAngelListLoaded(infoList);
                    }

                    @Override
                    public void onHasError(int code, String errorMsg) {
                        if (isViewAttached())
                            getView().showResult(isLoadMore, code, errorMsg);
                    }

                    public void onBeAngelListLoaded(List<AngelUserInfo> infoList) {
                        if (isViewAttached()) {
                            int size = infoList.size();
                            page++;
                            getView().showItems(infoList, isLoadMore, size >= pageSize);
                        }
                    }
                });
    }



    /**
     * position is passed through untouched to onAngelDeleted so the view can remove that row.
     * flowableIoMain keeps the raw HttpResult, so its success flag can be checked here.
     */
    public void deleteAngel2(final int position, long angelId) {
        HttpManger.getInstance().createApiService(ApiUserService.class)
                .deleteAngel(angelId)
                .compose(RxTransformers.flowableIoMain())
                .subscribe(new HttpResSubscriber<HttpResult>() {

                    @Override
                    public void onSuccess(HttpResult followResult) {
                        handleDeleteResult(followResult);
                    }

                    @Override
                    public void onHasError(int code, String errorMsg) {
                        // Request failures show the error message that came with them.
                        if (isViewAttached())
                            getView().showMessage(errorMsg);
                    }

                    public void handleDeleteResult(HttpResult deleteResult) {
                        if (isViewAttached()) {
                            if (deleteResult.isSuccess()) {
                                getView().onAngelDeleted(position);
                            } else {
                                getView().showMessage("删除失败");
                            }
                        }
                    }
                });
    }

}
