/*
 * Fetches pages of users for several kinds of list, plus banners and the device location, and
 * reports the results to an attached UserListView. Most loaders build a request from
 * ApiUserService and pass it through a UserListService from CacheClient before observing on the
 * main thread; loadUsers and loadLikeVideoUsers call the API directly. All user loaders share one
 * pageIndex. A call with append false resets it to 1, and each page delivered while a view is
 * attached advances it. hasMoreData is true when a page holds at least the requested size, so a
 * short page marks the end.
 */
package com.evtatro.tosipai.ui.home.newuserlist.mvp;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.c_2;
import com.baidu.location.g_2;
import com.lorrotro.webpay.device.LogUtil;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.cache.CacheClient;
import com.evtatro.tosipai.cache.UserListService;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiUserService;
import com.evtatro.tosipai.http.data.bean.Banner;
import com.evtatro.tosipai.http.data.user.UserInfoWithAlbum;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.util.RxTransformers;

import io.b.h_2;
import io.b.i_2;
import io.b.j_2;
import io.b.q;

import java.util.List;

public class UserListPresenter extends MvpBasePresenter<UserListView> {

    /**
     * Public, static and not final, so it is one value shared by every presenter and also read by
     * UserListOnLineFragment. It sets both the request size and the more-data threshold for every
     * user loader except loadSexLadyUsers.
     */
    public static int pageSize = 30;

    /**
     * Starts at 1 and is shared by every user loader, so the last successful request of any kind
     * sets the next page for all of them. Each request reads the value when it is built, before
     * the increment.
     */
    private int pageIndex = 1;
    /**
     * Created by the first requestLocation call that finds it null, and reused afterwards.
     */
    public g_2 locationClient = null;

    /**
     * Builds a service from CacheClient on every call. synchronized keeps concurrent callers from
     * running it at the same time.
     */
    public static synchronized UserListService getCacheService() {
        return CacheClient.getInstance().createCachedService(UserListService.class);
    }


    public void loadRankList(final boolean append, boolean autoRefresh) {
        // A refresh restarts at page 1. An append keeps the page advanced by the previous
        // successful load.
        if (!append) {
            pageIndex = 1;
        }
        // The API request and a j_2 built from autoRefresh go to the cache service. Threading is
        // applied to the combined stream, and results are then observed on the Android main
        // thread.
        getCacheService().loadUserRankList(HttpManger.getInstance().createApiService(ApiUserService.class)
                        .getUserListRank(pageIndex, pageSize)
                        .compose(RxTransformers.extractData()), new j_2(autoRefresh))
                .compose(RxTransformers.ioSchedulers())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HttpResSubscriber<List<UserInfoWithAlbum>>() {
                    // onSuccess only forwards to handleData, which holds the attached-view check
                    // and the paging step.
                    @Override
                    public void onSuccess(List<UserInfoWithAlbum> data) {
                        handleData(data);
                    }

                    @Override
                    public void onHasError(int code, String message) {
                        // Errors are reported only while a view is attached, and the append flag
                        // is passed along with the message.
                        if (isViewAttached()) {
                            getView().showLoadError(append, message);
                        }
                    }

                    public void handleData(List<UserInfoWithAlbum> data) {
                        if (isViewAttached()) {
                            int count = data.size();
                            // pageIndex advances only when a view is attached, so a page arriving
                            // after detach is dropped without moving the counter. With pageSize
                            // 30, 30 users give hasMoreData true and 12 give false.
                            pageIndex++;
                            getView().showUsers(data, append, count >= pageSize);
                        }
                    }
                });
    }

    /**
     * Same flow as loadRankList, except that the rankings come from getUserListCharm and threading
     * is set on the inner request with subscribeOn io instead of on the cached stream.
     */
    public void loadCharmList(final boolean append, boolean autoRefresh) {
        if (!append) {
            pageIndex = 1;
        }
        getCacheService().loadUserRankListFemale(HttpManger.getInstance().createApiService(ApiUserService.class)
						.getUserListCharm(pageIndex, pageSize)
						.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .compose(RxTransformers.extractData()), new j_2(autoRefresh))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HttpResSubscriber<List<UserInfoWithAlbum>>() {
                    @Override
                    public void onSuccess(List<UserInfoWithAlbum> data) {
                        handleData(data);
                    }

                    @Override
                    public void onHasError(int code, String message) {
                        if (isViewAttached()) {
                            getView().showLoadError(append, message);
                        }
                    }

                    public void handleData(List<UserInfoWithAlbum> data) {
                        if (isViewAttached()) {
                            int count = data.size();
                            pageIndex++;
                            getView().showUsers(data, append, count >= pageSize);
                        }
                    }
                });
    }

    /**
     * lastDate comes from UserListOnLineFragment.getLastOnlineDate and is sent with the page
     * number. It is empty on a refresh or when fewer than pageSize users are loaded.
     */
    public void loadOnlineUsers(final boolean append, String sex, String lastDate, boolean autoRefresh) {
        if (!append) {// 刷新执行
            pageIndex = 1;
        }

        // Besides i_2, an e_2 is built from "_online" followed by sex, together with the current
        // pageIndex, so each sex value and page gives a different string and number.
        getCacheService().loadUserListOnLine(HttpManger.getInstance().createApiService(ApiUserService.class)
                        .getUserListOnLine(sex, lastDate, pageIndex, pageSize)
                        .compose(RxTransformers.ioSchedulers())
                        .compose(RxTransformers.extractData()),
                        new io.b.e_2("_online" + sex, pageIndex), new i_2(autoRefresh))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HttpResSubscriber<List<UserInfoWithAlbum>>() {
                    @Override
                    public void onSuccess(List<UserInfoWithAlbum> data) {
                        handleData(data);
                    }

                    @Override
                    public void onHasError(int code, String message) {
                        if (isViewAttached()) {
                            getView().showLoadError(append, message);
                        }
                    }

                    public void handleData(List<UserInfoWithAlbum> data) {
                        if (isViewAttached()) {
                            int count = data.size();
                            pageIndex++;
                            getView().showUsers(data, append, count >= pageSize);
                        }
                    }
                });
    }

    /**
     * Same paging as loadOnlineUsers without a date. The e_2 string is "loadDataNew" followed by
     * sex.
     */
    public void loadNewUsers(boolean append, String sex, boolean autoRefresh) {
        if (!append) {
            pageIndex = 1;
        }
        getCacheService().loadUserListNew(HttpManger.getInstance().createApiService(ApiUserService.class)
                        .getUserListNew(sex, pageIndex, pageSize)
                        .compose(RxTransformers.ioSchedulers())
                        .compose(RxTransformers.extractData()),
                        new io.b.e_2("loadDataNew" + sex, pageIndex), new i_2(autoRefresh))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HttpResSubscriber<List<UserInfoWithAlbum>>() {
                    @Override
                    public void onSuccess(List<UserInfoWithAlbum> data) {
                        handleData(data);
                    }

                    @Override
                    public void onHasError(int code, String message) {
                        if (isViewAttached()) {
                            getView().showLoadError(append, message);
                        }
                    }

                    public void handleData(List<UserInfoWithAlbum> data) {
                        if (isViewAttached()) {
                            int count = data.size();
                            pageIndex++;
                            getView().showUsers(data, append, count >= pageSize);
                        }
                    }
                });
    }

    /**
     * loginName is forwarded to getUserListHot. Threading uses flowableIoMain on the request, and
     * a j_2 is passed instead of e_2 and i_2.
     */
    public void loadHotUsers(boolean append, String sex, String loginName, boolean autoRefresh) {
        if (!append) {
            pageIndex = 1;
        }
        getCacheService().loadUserListHot(HttpManger.getInstance().createApiService(ApiUserService.class).getUserListHot(sex, loginName, pageIndex, pageSize)
                        .compose(RxTransformers.flowableIoMain())
                        .compose(RxTransformers.extractData()), new j_2(autoRefresh))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HttpResSubscriber<List<UserInfoWithAlbum>>() {
                    @Override
                    public void onSuccess(List<UserInfoWithAlbum> data) {
                        handleData(data);
                    }

                    @Override
                    public void onHasError(int code, String message) {
                        if (isViewAttached()) {
                            getView().showLoadError(append, message);
                        }
                    }

                    public void handleData(List<UserInfoWithAlbum> data) {
                        if (isViewAttached()) {
                            int count = data.size();
                            pageIndex++;
                            getView().showUsers(data, append, count >= pageSize);
                        }
                    }
                });
    }

    public void loadAngelUsers(boolean append, String sex, boolean autoRefresh) {
        if (!append) {
            pageIndex = 1;
        }
        // Calls createCachedService directly rather than through getCacheService, so this path
        // does not go through the synchronized helper.
        CacheClient.getInstance().createCachedService(UserListService.class)
                .loadUserListAngel(HttpManger.getInstance().createApiService(ApiUserService.class)
                        .getUserListAngel(sex, pageIndex, pageSize)
                        .compose(RxTransformers.extractData())
                        .compose(RxTransformers.ioSchedulers()),
                        new io.b.e_2("ListAngel", pageIndex), new i_2(autoRefresh))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HttpResSubscriber<q<List<UserInfoWithAlbum>>>() {
                    @Override
                    public void onSuccess(q<List<UserInfoWithAlbum>> data) {
                        handleData(data);
                    }

                    @Override
                    public void onHasError(int code, String message) {
                        if (isViewAttached()) {
                            getView().showLoadError(append, message);
                        }
                    }

                    // The result arrives wrapped in q, and the user list is read through getData()
                    // for both the count and the view.
                    public void handleData(q<List<UserInfoWithAlbum>> data) {
                        if (isViewAttached()) {
                            int count = data.getData().size();
                            pageIndex++;
                            getView().showUsers(data.getData(), append, count >= pageSize);
                        }
                    }
                });
    }

    public void loadCityUsers(boolean append, String sex, String province, String city, boolean autoRefresh) {
        if (!append) {
            pageIndex = 1;
        }
        // Both province and city must be non-empty, and TextUtils.isEmpty treats null and ""
        // alike. Otherwise no request is made and showEmpty is called, though pageIndex has
        // already been reset on a refresh.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            // Uses createService with false instead of the cached factory. The d_2 string joins
            // "loadDataCity", the page number and sex, so page 3 with sex s gives
            // "loadDataCity3s".
            CacheClient.getInstance().createService(UserListService.class, false)
                    .loadUserListCity(HttpManger.getInstance()
                            .createApiService(ApiUserService.class)
                            .getUserListCity(sex, city, province, pageIndex, pageSize)
                            .compose(RxTransformers.extractData())
                            .compose(RxTransformers.ioSchedulers()),
                            new io.b.d_2("loadDataCity" + pageIndex + sex), new h_2(autoRefresh))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new HttpResSubscriber<List<UserInfoWithAlbum>>() {
                        @Override
                        public void onSuccess(List<UserInfoWithAlbum> data) {
                            handleData(data);
                        }

                        @Override
                        public void onHasError(int code, String message) {
                            if (isViewAttached()) {
                                // Error code 11 is shown as an empty list rather than as a load
                                // error.
                                if (code == 11) {
                                    getView().showEmpty();
                                } else {
                                    getView().showLoadError(append, message);
                                }
                            }
                        }

                        public void handleData(List<UserInfoWithAlbum> data) {
                            if (isViewAttached()) {
                                int count = data.size();
                                pageIndex++;
                                getView().showUsers(data, append, count >= pageSize);
                            }
                        }
                    });
        } else {
            getView().showEmpty();
        }
    }

    public void loadUsers(boolean append, String sex, String province, String city) {
        if (!append) {
            pageIndex = 1;
        }
        // No cache service is used here: the API result goes straight to the subscriber, and
        // flowableIoMain handles threading instead of a separate observeOn.
        HttpManger.getInstance().createApiService(ApiUserService.class)
                .getUserList(sex, province, city, pageIndex, pageSize)
                .compose(RxTransformers.flowableIoMain())
                .compose(RxTransformers.extractData())
                .subscribe(new HttpResSubscriber<List<UserInfoWithAlbum>>() {
            @Override
            public void onSuccess(List<UserInfoWithAlbum> data) {
                handleData(data);
            }


            @Override
            public void onHasError(int code, String message) {
                if (isViewAttached()) {
                    getView().showLoadError(append, message);
                }
            }

            public void handleData(List<UserInfoWithAlbum> data) {
                if (isViewAttached()) {
                    int count = data.size();
                    pageIndex++;
                    getView().showUsers(data, append, count >= pageSize);
                }
            }
        });
    }

    public void loadLikeVideoUsers(boolean append, String likes) {
        if (!append) {
            pageIndex = 1;
        }
        // Same direct, uncached flow as loadUsers, with the likes value forwarded to
        // getLikeVideoUserList.
        HttpManger.getInstance().createApiService(ApiUserService.class)
                .getLikeVideoUserList(likes, pageIndex, pageSize)
                .compose(RxTransformers.flowableIoMain())
                .compose(RxTransformers.extractData())
                .subscribe(new HttpResSubscriber<List<UserInfoWithAlbum>>() {
            @Override
            public void onSuccess(List<UserInfoWithAlbum> data) {
                handleData(data);
            }


            @Override
            public void onHasError(int code, String message) {
                if (isViewAttached()) {
                    getView().showLoadError(append, message);
                }
            }

            public void handleData(List<UserInfoWithAlbum> data) {
                if (isViewAttached()) {
                    int count = data.size();
                    pageIndex++;
                    getView().showUsers(data, append, count >= pageSize);
                }
            }
        });
    }

    public void loadSexLadyUsers(boolean append, String sex, boolean showLoading) {
        if (!append) {
            pageIndex = 1;
        }
        // Requests 100 users per page instead of pageSize and judges hasMoreData against 100 as
        // well. showLoading goes into the j_2.
        getCacheService().loadSexLadyListData(HttpManger.getInstance().createApiService(ApiUserService.class)
                        .getSexLadyUserList(sex, pageIndex, 100)
                        .compose(RxTransformers.flowableIoMain())
                        .compose(RxTransformers.extractData()), new j_2(showLoading))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HttpResSubscriber<List<UserInfoWithAlbum>>() {
                    @Override
                    public void onSuccess(List<UserInfoWithAlbum> data) {
                        handleData(data);
                    }


                    @Override
                    public void onHasError(int code, String message) {
                        if (isViewAttached()) {
                            getView().showLoadError(append, message);
                        }
                    }

                    public void handleData(List<UserInfoWithAlbum> data) {
                        if (isViewAttached()) {
                            int count = data.size();
                            pageIndex++;
                            getView().showUsers(data, append, count >= 100);
                        }
                    }
                });
    }

    public void loadBanners() {
        // Banners are not paged and leave pageIndex alone. Failures go to showError instead of
        // showLoadError, and the d_2 string is fixed at "banner".
        getCacheService().getBannerChache(HttpManger.getInstance()
                        .getApiService()
                        .getBanner()
                        .compose(RxTransformers.extractData())
                        .compose(RxTransformers.ioSchedulers()), new io.b.d_2("banner"))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HttpResSubscriber<List<Banner>>() {
                    @Override
                    public void onSuccess(List<Banner> data) {
                        handleData(data);
                    }

                    @Override
                    public void onHasError(int code, String message) {
                        if (isViewAttached()) {
                            getView().showError(message);
                        }
                    }

                    // The banner list is passed on even when empty;
                    // UserListOnLineFragment.showBanners does nothing with an empty list.
                    public void handleData(List<Banner> data) {
                        if (isViewAttached()) {
                            getView().showBanners(data);
                        }
                    }
                });
    }

    /**
     * The client is created and configured only while locationClient is null. Later calls reuse it
     * and just call av() and then start().
     */
    public void requestLocation(final LocationCallback callback) {
        if (locationClient == null) {
            locationClient = new g_2(MyApplication.getInstance());
            // Options are applied once, before the listener is registered and before the first
            // start.
            com.baidu.location.i_2 option = new com.baidu.location.i_2();
            option.a(com.baidu.location.i_2.a_2.Battery_Saving);
            option.z("bd09ll");
            option.af(3000);
            option.x(true);
            option.F(true);
            locationClient.a(option);
            locationClient.b(new c_2() {
                @Override
                public void a(final BDLocation location) {
                    // The client is stopped on each result, so requestLocation must run start
                    // again before another result is reported.
                    if (locationClient != null) {
                        locationClient.stop();
                    }
                    // A non-empty af() counts as success. An empty one passes null to the callback
                    // and logs af().
                    if (!TextUtils.isEmpty(location.af())) {
                        Double latitude = location.getLatitude();
                        Double longitude = location.getLongitude();
                        // Coordinates are saved as strings before the callback runs, so a list request it starts reads them.
                        AppSettingsStore.getInstance().setLatitude(String.valueOf(location.getLatitude()));
                        AppSettingsStore.getInstance().setLongitude(String.valueOf(location.getLongitude()));
                        callback.onLocation(location);
                    } else {
                        callback.onLocation(null);
                        LogUtil.e("定位失败:", location.af());
                    }
                }
            });
        }
        locationClient.av();
        locationClient.start();
    }

    public void cancelLocation(boolean isEnter) {

    }

    /**
     * Receives the located BDLocation, or null when af() of the result was empty.
     */
    public interface LocationCallback {
        void onLocation(BDLocation location);
    }

}
