/*
 * Callbacks through which a paged list presenter hands items, messages, errors and request results
 * to its view, each flagged as load-more or not.
 */
package com.evtatro.tosipai.ui.base.basemvplist.list;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface PagedListView<T> extends MvpView {

    /**
     * hasMore tells the view whether another page can be requested after these items.
     */
    void showItems(List<T> items, boolean isLoadMore, boolean hasMore);

    void showMessage(String msg);

    void showError(String msg, int code);

    void showResult(boolean isLoadMore, int code, String resultMsg);


}
