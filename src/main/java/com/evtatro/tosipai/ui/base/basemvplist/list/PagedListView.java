package com.evtatro.tosipai.ui.base.basemvplist.list;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface PagedListView<T> extends MvpView {

    /**
     * hasMore tells the view whether another page can be loaded after these items.
     */
    void showItems(List<T> items, boolean pushToRefresh, boolean hasMore);

    void showMessage(String msg);

    void showError(String msg, int code);

    void showResult(boolean pullToRefresh, int code, String resultMsg);


}
