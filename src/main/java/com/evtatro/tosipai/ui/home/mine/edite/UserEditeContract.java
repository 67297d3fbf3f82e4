/*
 * Declares the two sides of the profile editing screen: a Presenter that starts loads, uploads and
 * deletions, and a View2 that receives their results. In the presenter shown, results reach the
 * view only through these callbacks, and only while the presenter still holds the view.
 */
package com.evtatro.tosipai.ui.home.mine.edite;

import android.content.Context;

import com.evtatro.tosipai.http.data.user.MineInfo;
import com.evtatro.tosipai.http.data.user.UserAlbum;
import com.evtatro.tosipai.http.data.user.UserLaber;
import com.evtatro.tosipai.http.data.video.ToShowInfo;
import com.evtatro.tosipai.ui.base.Playable;
import com.evtatro.tosipai.ui.base.TypedMarker;

import java.util.List;

public interface UserEditeContract {

    /**
     * Result callbacks; showMessage carries both server error text and success notices from the
     * presenter.
     */
    interface View2 extends TypedMarker<Presenter> {

        void showLabels(List<UserLaber> labers);

        void showToShowList(List<ToShowInfo> toshowList);

        void showMessage(String msg);

        void showWarning(String msgError);

        void onNicknameUpdated(String nickName);

        void onHeadUpdated(String pic);

        void showMineInfo(MineInfo info);

        void hideProgress();

        void showAlbums(List<UserAlbum> albums);

        /**
         * Receives the same id that the caller passed to deleteAlbum3, not a value read from the
         * server response.
         */
        void onAlbumDeleted(long id);
    }

    interface Presenter extends Playable {

        void loadMineInfo();

        void loadToShowList();

        void loadAlbums();

        void loadLabels();

        void deleteLabel(String id);

        void commitDeleteLabel(String id);

        void updateNickname2(String nickName);

        void uploadAlbum(Context context,String desc,String path);

        void uploadHead(Context context,String path);

        void deleteAlbum3(long id);


    }
}
