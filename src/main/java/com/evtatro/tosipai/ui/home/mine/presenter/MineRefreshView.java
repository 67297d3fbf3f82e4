/*
 * Receives the MineInfo that MineRefreshPresenter loads for display.
 */
package com.evtatro.tosipai.ui.home.mine.presenter;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.evtatro.tosipai.http.data.user.MineInfo;

public interface MineRefreshView extends MvpView {
    void showMineInfo(MineInfo mineInfo);
}
