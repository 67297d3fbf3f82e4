/*
 * Callbacks that ShowDetailPresenter uses to push show info, playback URLs, deletion results,
 * recommendation counts, progress and messages to the screen.
 */
package com.evtatro.tosipai.ui.home.toshow.showdetail.mvp;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.evtatro.tosipai.http.data.video.ToShowInfo;

public interface ShowDetailView extends MvpView {
       void showInfo(ToShowInfo toShowInfo);//展示ToShow基本信息

       void onError(String msg);//错误

       void playVideo(String url);

       void onDeleted(ToShowInfo toShowInfo);

       void onRecSet(int rec);

       void onProgressChanged(int current, int duration);

       void showLoading();

       void hideLoading();
}
