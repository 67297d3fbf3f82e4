/*
 * Serves two requests for the game list screen: loading the game list page by page and creating a
 * game between two users. Both build ApiChatService through HttpManger, unwrap the response with
 * RxTransformers, and report back to the view only while it is still attached. The inherited page
 * counter is reset to 1 on a refresh and advanced after each successful load.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.gamepk.fragment.mvp;

import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiChatService;
import com.evtatro.tosipai.http.data.bean.GameInfo;
import com.evtatro.tosipai.http.data.bean.GameOrder;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.ui.base.basemvplist.list.PagedListPresenter;
import com.evtatro.tosipai.ui.util.RxTransformers;

import java.util.List;

public class GameListPresenter extends PagedListPresenter<GameInfo, GameListView> {
    /**
     * isLoadMore is captured by the subscriber below, so the result is reported with the same
     * refresh or load-more flag that started the request.
     */
    public void loadGameList(boolean isLoadMore) {
        if (!isLoadMore) {
            page = 1;
        }
        HttpManger.getInstance()
                .createApiService(ApiChatService.class)
                .getGameList("s")
                .compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResSubscriber() {

                    @Override
                    public void onSuccess(Object data) {
                        // The unwrapped data is cast unchecked to a list of GameInfo.
                        onListLoaded((List<GameInfo>) data);
                    }

                    @Override
                    public void onHasError(int code, String msg) {
                        if (isViewAttached()) {
                            // The flag lets the view tell a failed refresh from a failed
                            // load-more.
                            getView().showResult(isLoadMore, code, msg);
                        }
                    }

                    public void onListLoaded(List<GameInfo> games) {
                        if (isViewAttached()) {
                            int size = games.size();
                            page++;
                            // More pages are assumed while a full page comes back: if pageSize
                            // were 10, a 10-item result keeps load-more on and a 7-item result
                            // marks the end.
                            getView().showItems(games, isLoadMore, size >= pageSize);
                        }
                    }


                });
    }

    /**
     * asid is the selected game's id as a string, and rule is the text typed in the dialog.
     */
    public void createGame(String from_id, String to_id, String rule, String asid) {
        HttpManger.getInstance()
                .createApiService(ApiChatService.class)
                .createH5game(from_id, to_id, rule, "new", asid)
                .compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResSubscriber() {

                    @Override
                    public void onSuccess(Object data) {
                        handleOrder((GameOrder) data);
                    }

                    @Override
                    public void onHasError(int code, String msg) {
                        if (isViewAttached()) {
                            getView().showMessage(msg);
                        }
                    }

                    public void handleOrder(GameOrder order) {
                        if (isViewAttached()) {
                            // The view launches the game screen from the returned order.
                            getView().openGame(order);
                        }
                    }

                });
    }
}
