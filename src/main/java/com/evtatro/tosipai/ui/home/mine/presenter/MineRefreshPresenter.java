/*
 * Fetches the current user's MineInfo for a view and polls the video chat list while that view is
 * attached. loadMineInfo stores each result in UserSessionStore before the view sees it.
 * startChatPolling runs a timer whose results are handled on the main thread, ringing once for
 * each caller id this presenter instance has not seen before.
 */
package com.evtatro.tosipai.ui.home.mine.presenter;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiUserService;
import com.evtatro.tosipai.http.api.ApiVideoChatService;
import com.evtatro.tosipai.http.data.chat.VIpLookVideoChatOrderInfo;
import com.evtatro.tosipai.http.data.user.MineInfo;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.util.SoundPlayer;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MineRefreshPresenter extends MvpBasePresenter<MineRefreshView> {
    /**
     * Keys are the fromid values already rung for; values hold the matching toid, but only the
     * keys are read. Nothing shown clears the map, so a caller rings at most once per presenter.
     */
    private HashMap<String, String> notifiedPairs = new HashMap<>();

    /**
     * Errors are ignored. The view only gets the result when isViewAttached() is true.
     */
    public void loadMineInfo() {
        HttpManger.getInstance()
                .createApiService(ApiUserService.class)
                .getMineInfo()
                .compose(RxTransformers.unwrapFlowableData())
                .filter(new Predicate<MineInfo>() {
                    @Override
                    public boolean test(MineInfo mineInfo) throws Exception {
                        UserSessionStore.getInstance().saveMineInfo(mineInfo);
                        return true;
                    }
                })
                .subscribe(new HttpResSubscriber<MineInfo>() {
                    @Override
                    public void onSuccess(MineInfo mineInfo) {
                        if (MineRefreshPresenter.this.isViewAttached()) {
                            MineRefreshPresenter.this.getView().showMineInfo(mineInfo);
                        }
                    }

                    @Override
                    public void onHasError(int i, String str) {
                    }
                });
    }

    /**
     * The predicate below turns true once isViewAttached() is false. Each tick sends the same request with
     * arguments 1 and 10, and only the entries that come back are checked.
     */
    public void startChatPolling() {
        // The first tick comes 50 seconds after subscribing. takeUntil with a predicate still
        // emits the tick that made it true before completing, so one request can follow
        // detachment.
        Flowable.interval(50, TimeUnit.SECONDS).takeUntil(new Predicate<Long>() {
            @Override
            public boolean test(Long l) throws Exception {
                return !MineRefreshPresenter.this.isViewAttached();
            }
        }).flatMap(new Function<Long, org.reactivestreams.Publisher<List<VIpLookVideoChatOrderInfo>>>() {
            @Override
            public org.reactivestreams.Publisher<List<VIpLookVideoChatOrderInfo>> apply(Long l) throws Exception {
                // Each tick makes a new request; a failed one is replaced by an empty stream, so
                // one error does not end the polling.
                return HttpManger.getInstance()
                        .createApiService(ApiVideoChatService.class)
                        .getVideoChatList(1, 10)
                        .compose(RxTransformers.unwrapFlowableData())
                        .onErrorResumeNext(Flowable.<List<VIpLookVideoChatOrderInfo>>empty());
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new HttpResSubscriber<List<VIpLookVideoChatOrderInfo>>() {
            @Override
            public void onHasError(int i, String str) {
            }

            @Override
            public void onSuccess(List<VIpLookVideoChatOrderInfo> list) {
                // Entries are checked in order and the key is stored before the ring. A list with
                // callers A, B, A therefore rings twice, and a later tick holding only A or B does
                // not ring at all.
                if (!list.isEmpty()) {
                    for (VIpLookVideoChatOrderInfo vIpLookVideoChatOrderInfo : list) {
                        // Play the sound only once per caller
                        if (!MineRefreshPresenter.this.notifiedPairs.containsKey(vIpLookVideoChatOrderInfo.fromid)) {
                            MineRefreshPresenter.this.notifiedPairs.put(vIpLookVideoChatOrderInfo.fromid, vIpLookVideoChatOrderInfo.toid);
                            SoundPlayer.getInstance().playSound(SoundPlayer.SOUND_VIDEO_CHAT_RING);
                        }
                    }
                }
            }
        });
    }
}
