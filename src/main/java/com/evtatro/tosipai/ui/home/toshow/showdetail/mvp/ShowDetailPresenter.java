/*
 * Sends show-detail requests to the server and passes the results to a ShowDetailView. Each public
 * method creates ApiToShowService through HttpManger, calls one endpoint, unwraps the payload with
 * RxTransformers.unwrapFlowableData and subscribes an anonymous subscriber. The progress variants
 * take a Context for HttpResProgressSubscriber. Every callback checks isViewAttached first, so a
 * response that arrives after the view detaches is dropped. The free-purchase path also updates a
 * counter in AppSettingsStore.
 */
package com.evtatro.tosipai.ui.home.toshow.showdetail.mvp;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiToShowService;
import com.evtatro.tosipai.http.data.video.ToShowInfo;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.ui.util.RxTransformers;

/**
 * Has no fields of its own; the only shared state is the view that Mosby attaches and detaches.
 */
public class ShowDetailPresenter extends MvpBasePresenter<ShowDetailView> {

    public ShowDetailPresenter() {
    }

    /**
     * Fetches the show by id with no progress indicator. On success it calls showInfo; on failure
     * it passes the server message to onError.
     */
    public void loadShowInfo(long showid){
        HttpManger.getInstance().createApiService(ApiToShowService.class)
                .getShowInfo(showid)
                .compose(RxTransformers.<ToShowInfo>unwrapFlowableData( ))
                .subscribe(new HttpResSubscriber<ToShowInfo>() {
                    @Override
                    public void onSuccess(ToShowInfo data) {
                        onInfoLoaded(data);
                    }

                    @Override
                    public void onHasError(int erroCode, String errorMsg) {
                        if (isViewAttached()) {
                            getView().onError(errorMsg);
                        }
                    }

                    // A plain helper inside the subscriber, not an override; only onSuccess calls
                    // it.
                    public void onInfoLoaded(ToShowInfo toShowInfo){
                        if (isViewAttached()) {
                            getView().showInfo(toShowInfo);
                        }
                    }
                });
    }

    /**
     * Same request as loadShowInfo, but subscribed through a progress subscriber built from
     * context, so the caller must pass a usable Context.
     */
    public void loadShowInfoWithProgress(Context context, long showid){
        HttpManger.getInstance().createApiService(ApiToShowService.class)
                .getShowInfo(showid)
                .compose(RxTransformers.<ToShowInfo>unwrapFlowableData( ))
                .subscribe(new HttpResProgressSubscriber<ToShowInfo>(context) {
                    @Override
                    public void onSuccess(ToShowInfo data) {
                        onInfoLoaded(data);
                    }

                    @Override
                    public void onHasError(int erroCode, String errorMsg) {
                        if (isViewAttached()) {
                            getView().onError(errorMsg);
                        }
                    }

                    public void onInfoLoaded(ToShowInfo toShowInfo){
                        if (isViewAttached()) {
                            getView().showInfo(toShowInfo);
                        }
                    }
                });
    }

    /**
     * Buys the show with the given price_id. On success, the file_url of the returned show goes to
     * playVideo, so playback starts only after the purchase replies.
     */
    public void buyShow(long showid, int price_id){
        HttpManger.getInstance().createApiService(ApiToShowService.class)
                .showBuy(showid, price_id)
                .compose(RxTransformers.<ToShowInfo>unwrapFlowableData( ))
                .subscribe(new HttpResSubscriber<ToShowInfo>() {
                    @Override
                    public void onSuccess(ToShowInfo data) {
                        onBought(data);
                    }

                    @Override
                    public void onHasError(int erroCode, String errorMsg) {
                        if (isViewAttached()) {
                            getView().onError(errorMsg);
                        }
                    }

                    public void onBought(ToShowInfo toShowInfo){
                        if (isViewAttached()) {
                            getView().playVideo(toShowInfo.file_url);
                        }
                    }
                });
    }

    /**
     * Claims the show for free through showBuyFree; on success, playback of the returned file_url
     * is requested.
     */
    public void buyFreeShow(long showid){
        HttpManger.getInstance().createApiService(ApiToShowService.class)
                .showBuyFree(showid)
                .compose(RxTransformers.<ToShowInfo>unwrapFlowableData( ))
                .subscribe(new HttpResSubscriber<ToShowInfo>() {
                    @Override
                    public void onSuccess(ToShowInfo data) {
                        onBoughtFree(data);
                    }

                    @Override
                    public void onHasError(int erroCode, String errorMsg) {
                        if (isViewAttached()) {
                            getView().onError(errorMsg);
                            // An error code of 0 resets the stored counter to 0; any other code
                            // only shows the message. Both happen only while a view is attached.
                            if (erroCode == 0) {
                                AppSettingsStore.getInstance()
                                        .setRegShowNum(0);
                            }
                        }
                    }

                    public void onBoughtFree(ToShowInfo toShowInfo){
                        if (isViewAttached()) {
                            getView().playVideo(toShowInfo.file_url);
                            // Each successful free claim lowers the stored counter by one, right
                            // after playback is requested.
                            AppSettingsStore.getInstance()
                                    .decrementRegShowNum();
                        }
                    }
                });
    }

    /**
     * Deletes the show behind a progress subscriber. onDeleted receives the ToShowInfo that the
     * server returns, not the id.
     */
    public void deleteShow(long showid, Context context){
        HttpManger.getInstance().createApiService(ApiToShowService.class)
                .showDelete(showid)
                .compose(RxTransformers.<ToShowInfo>unwrapFlowableData( ))
                .subscribe(new HttpResProgressSubscriber<ToShowInfo>(context) {
                    @Override
                    public void onSuccess(ToShowInfo data) {
                        onShowDeleted(data);
                    }

                    @Override
                    public void onHasError(int erroCode, String errorMsg) {
                        if (isViewAttached()) {
                            getView().onError(errorMsg);
                        }
                    }

                    public void onShowDeleted(ToShowInfo toShowInfo){
                        if (isViewAttached()) {
                            getView().onDeleted(toShowInfo);
                        }
                    }
                });
    }

    /**
     * Sends recons for the show through setShowRec. The Integer the server replies with goes to
     * onRecSet.
     */
    public void setShowRec2(long showid, String recons){
        HttpManger.getInstance().createApiService(ApiToShowService.class)
                .setShowRec(showid, recons)
                .compose(RxTransformers.<Integer>unwrapFlowableData( ))
                .subscribe(new HttpResSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                        onRecUpdated(data);
                    }

                    @Override
                    public void onHasError(int erroCode, String errorMsg) {
                        if (isViewAttached()) {
                            getView().onError(errorMsg);
                        }
                    }

                    public void onRecUpdated(Integer connectCount){
                        if (isViewAttached()) {
                            getView().onRecSet(connectCount);
                            // The success text is sent through onError as well, right after
                            // onRecSet.
                            getView().onError("设置成功");
                        }
                    }
                });
    }

}
