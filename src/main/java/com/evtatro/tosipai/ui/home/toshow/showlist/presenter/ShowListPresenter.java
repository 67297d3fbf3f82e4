/*
 * Loads pages of shows for the list screens and runs delete and recommendation requests, reporting
 * each result to the attached ShowListView. The three list loaders share page and pageSize from
 * PagedListPresenter. A fresh load resets page to 1, each successful page moves it on, and the
 * view learns from the size of the returned page whether more may follow. loadHotShows and
 * loadShows pass the API request through a cached video-list service, while loadUserShows calls
 * the API directly. Every callback first checks isViewAttached, so a result that arrives after the
 * view has detached is dropped.
 */
package com.evtatro.tosipai.ui.home.toshow.showlist.presenter;

import android.content.Context;

import com.evtatro.tosipai.cache.CacheClient;
import com.evtatro.tosipai.cache.VideoListService;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiToShowService;
import com.evtatro.tosipai.http.api.ApiUserService;
import com.evtatro.tosipai.http.data.user.UserInfo;
import com.evtatro.tosipai.http.data.video.ToShowInfo;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.ui.base.basemvplist.list.PagedListPresenter;
import com.evtatro.tosipai.ui.util.RxTransformers;

import io.b.d_2;
import io.b.e_2;
import io.b.h_2;
import io.b.i_2;

import java.util.List;

public class ShowListPresenter extends PagedListPresenter<ToShowInfo, ShowListView> {
    public void loadHotShows(boolean isLoadMore, String sortedType, boolean evict) {
        // page goes back to 1 only when isLoadMore is false; otherwise the current page is requested.
        if (!isLoadMore) {
            page = 1;
        }
        // The API request is passed to the cached video-list service along with objects built from
        // "loadHotVideos2" with the page, and from evict. sortedType is not sent here.
        CacheClient.getInstance().createCachedService(VideoListService.class)
                .loadHotVideos2(HttpManger.getInstance().createApiService(ApiToShowService.class).getHotShowList(page, pageSize).compose(RxTransformers.extractData()).compose(RxTransformers.ioSchedulers()), new e_2("loadHotVideos2", page), new i_2(evict))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HttpResSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        onListLoaded((List<ToShowInfo>) result);
                    }

                    @Override
                    public void onHasError(int errcode, String errmsg) {
                        if (isViewAttached()) {
                            getView().showResult(isLoadMore, errcode, errmsg);
                        }
                    }

                    public void onListLoaded(List<ToShowInfo> result) {
                        if (isViewAttached()) {
                            int size = result.size();
                            // page moves on only after a success. A failed load-more leaves it
                            // unchanged, so the next load-more asks for the same page again.
                            page++;
                            // With a pageSize of 10, a page of 7 items tells the view that no more
                            // pages follow; a page of exactly 10 tells it that more may follow.
                            getView().showItems(result, isLoadMore, size >= pageSize);
                        }
                    }
                });
    }

    /**
     * Pages the same way as loadHotShows, but it sends sortedType to getShowList and gives the
     * cached service sortedType joined with the page (for example "new2") together with evict. It
     * also subscribes on the io scheduler.
     */
    public void loadShows(boolean isLoadMore, String sortedType, boolean evict) {
        if (!isLoadMore) {
            page = 1;
        }
        CacheClient.getInstance().createCachedService(VideoListService.class)
                .loadHotVideos(HttpManger.getInstance().createApiService(ApiToShowService.class).getShowList(sortedType, page, pageSize).compose(RxTransformers.extractData()).compose(RxTransformers.ioSchedulers()), new d_2(sortedType + page), new h_2(evict))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HttpResSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        onListLoaded((List<ToShowInfo>) result);
                    }

                    @Override
                    public void onHasError(int errcode, String errmsg) {
                        if (isViewAttached()) {
                            // Error code 5 shows the empty state instead of an error result,
                            // whether the load was fresh or load-more.
                            if (errcode==5) {
                                getView().showNoData();
                            } else {
                                getView().showResult(isLoadMore, errcode, errmsg);
                            }
                        }
                    }

                    public void onListLoaded(List<ToShowInfo> result) {
                        if (isViewAttached()) {
                            int size = result.size();
                            page++;
                            getView().showItems(result, isLoadMore, size >= pageSize);
                        }
                    }
                });
    }

    /**
     * Each page comes straight from getUserShowList with no cache. flowableIoMain is applied
     * before extractData, the opposite order to the cached loaders.
     */
    public void loadUserShows(boolean isLoadMore, String type, String targetid) {
        if (!isLoadMore) {
            page = 1;
        }
        HttpManger.getInstance().createApiService(ApiToShowService.class).getUserShowList(targetid, type, page, pageSize).compose(RxTransformers.flowableIoMain())
                .compose(RxTransformers.extractData())
                .subscribe(new HttpResSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        onListLoaded((List<ToShowInfo>) result);
                    }

                    @Override
                    public void onHasError(int errcode, String errmsg) {
                        if (isViewAttached()) {
                            getView().showResult(isLoadMore, errcode, errmsg);
                        }
                    }

                    public void onListLoaded(List<ToShowInfo> result) {
                        if (isViewAttached()) {
                            int size = result.size();
                            page++;
                            getView().showItems(result, isLoadMore, size >= pageSize);
                        }
                    }
                });
    }

    /**
     * Shows a progress indicator labeled 删除中 while the request runs. On success the row at
     * position is removed, so position must still be that show's index when the reply arrives.
     */
    public void deleteShow(Context context, long showid, int position) {
        HttpManger.getInstance().createApiService(ApiToShowService.class).showDelete(showid).compose(RxTransformers.unwrapFlowableData()).subscribe(new HttpResProgressSubscriber(context, "删除中...") {
            @Override
            public void onSuccess(Object result) {
                onShowDeleted((ToShowInfo) result);
            }

            @Override
            public void onHasError(int errcode, String errmsg) {
                if (isViewAttached()) {
                    getView().showMessage(errmsg);
                }
            }

            public void onShowDeleted(ToShowInfo showInfo) {
                if (isViewAttached()) {
                    getView().removeItem(position);
                }
            }
        });
    }

    /**
     * Always asks for the "female" list. Errors go to showMessage rather than to the list's result
     * display.
     */
    public void loadRecommendAngels() {
        HttpManger.getInstance().createApiService(ApiUserService.class)
                .getRecommendAngelUserList("female")
                .compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        onListLoaded((List<UserInfo>) result);
                    }

                    @Override
                    public void onHasError(int errcode, String errmsg) {
                        if (isViewAttached()) {
                            getView().showMessage(errmsg);
                        }
                    }

                    public void onListLoaded(List<UserInfo> result) {
                        if (isViewAttached()) {
                            getView().showRecommendAngels(result);
                        }
                    }
                });
    }

    /**
     * Success only calls onAngelAdded; the returned string is not passed on.
     */
    public void addRecommendAngel(String anglesid, Context context) {
        HttpManger.getInstance().createApiService(ApiUserService.class)
                .addRecommendAngels(anglesid)
                .compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResProgressSubscriber<String>(context) {
                    @Override
                    public void onHasError(int errcode, String errmsg) {
                        if (isViewAttached()) {
                            getView().showMessage(errmsg);
                        }
                    }

                    @Override
                    public void onSuccess(String o) {
                        if (isViewAttached()) {
                            getView().onAngelAdded();
                        }
                    }
                });
    }
}
