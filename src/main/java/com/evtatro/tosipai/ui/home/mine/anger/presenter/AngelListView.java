/*
 * Defines what the angel-list view must provide: paged item display, plus a callback once the row
 * at a given position is deleted.
 */
package com.evtatro.tosipai.ui.home.mine.anger.presenter;

import com.evtatro.tosipai.http.data.bean.AngelUserInfo;
import com.evtatro.tosipai.ui.base.basemvplist.list.PagedListView;

public interface AngelListView extends PagedListView<AngelUserInfo> {
    void onAngelDeleted(int position);
}
