/*
 * Adds the calls that the show-list presenter makes beyond the paged-list ones: recommended users,
 * removing one row after a delete, an empty state, and confirmation that a recommendation was
 * added.
 */
package com.evtatro.tosipai.ui.home.toshow.showlist.presenter;

import com.evtatro.tosipai.http.data.user.UserInfo;
import com.evtatro.tosipai.http.data.video.ToShowInfo;
import com.evtatro.tosipai.ui.base.basemvplist.list.PagedListView;

import java.util.List;

public interface ShowListView extends PagedListView<ToShowInfo> {
    void showRecommendAngels(List<UserInfo> result);

    /**
     * position is the index that was passed to deleteShow.
     */
    void removeItem(int position);

    void showNoData();

    void onAngelAdded();//推荐大神

}
