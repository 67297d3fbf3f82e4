/*
 * Extends the paged game-list view with the callback the presenter uses once a game order is
 * created.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.gamepk.fragment.mvp;

import com.evtatro.tosipai.http.data.bean.GameInfo;
import com.evtatro.tosipai.http.data.bean.GameOrder;
import com.evtatro.tosipai.ui.base.basemvplist.list.PagedListView;

public interface GameListView extends PagedListView<GameInfo> {
    void openGame(GameOrder gameOrder);
}
