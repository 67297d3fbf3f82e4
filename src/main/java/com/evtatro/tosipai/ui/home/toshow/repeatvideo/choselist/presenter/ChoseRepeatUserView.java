/*
 * Marks the view for the choose-user list as a paged list of user records, adding nothing more.
 */
package com.evtatro.tosipai.ui.home.toshow.repeatvideo.choselist.presenter;

import com.evtatro.tosipai.http.data.bean.AngelUserInfo;
import com.evtatro.tosipai.ui.base.basemvplist.list.PagedListView;

public interface ChoseRepeatUserView extends PagedListView<AngelUserInfo> {
}
