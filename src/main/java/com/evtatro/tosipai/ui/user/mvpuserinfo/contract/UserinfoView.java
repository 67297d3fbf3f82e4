package com.evtatro.tosipai.ui.user.mvpuserinfo.contract;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.evtatro.tosipai.http.data.bean.AngelUserInfo;
import com.evtatro.tosipai.http.data.chat.ConvPostInfo;
import com.evtatro.tosipai.http.data.user.UserAlbum;
import com.evtatro.tosipai.http.data.user.UserInfoAll;
import com.evtatro.tosipai.http.data.user.UserLaber;
import com.evtatro.tosipai.http.data.video.ToShowInfo;

import java.util.List;

/**
 * The presenter calls these only while the view is attached.
 */
public interface UserinfoView extends MvpView{

    void showUserInfo(UserInfoAll userInfo);
    void showShowList(List<ToShowInfo> showInfos);
    void showLabers(List<UserLaber> labers);
    void showAlbums(List<UserAlbum> userAlbums);
    void showAngels(List<AngelUserInfo> angels);

    void showMessage(String message);

    // Shown when loading the user info fails with error code 10
    void showUserInfoError(String error);

    void showChat(ConvPostInfo convPostInfo);

    /**
     * Receives the count and value passed to sendFlowers, not values from the server response.
     */
    void onFlowersSent(int flowercount, float flowervalue);

    /**
     * Called only when the delete response reports success.
     */
    void onAngelDeleted();
}
