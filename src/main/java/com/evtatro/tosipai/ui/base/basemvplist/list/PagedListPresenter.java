/*
 * Holds list paging state: a per-presenter page number and one page size shared by every
 * presenter.
 */
package com.evtatro.tosipai.ui.base.basemvplist.list;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class PagedListPresenter<T, V extends PagedListView<T>> extends MvpBasePresenter<V> {

    /**
     * Starts at 1, so the first request is for page 1 rather than page 0.
     */
    public int page = 1;
    public static int pageSize = 20;

}
