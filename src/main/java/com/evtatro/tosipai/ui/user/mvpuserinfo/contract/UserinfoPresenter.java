/*
 * Declares what the user profile screen asks its presenter to do: load the profile's sections,
 * delete entries, send flowers, and open, extend or report a chat.
 */
package com.evtatro.tosipai.ui.user.mvpuserinfo.contract;

import android.content.Context;

public interface UserinfoPresenter {
    void start();

    void loadUserInfo();
    void loadShowList();
    void loadLabers();
    void loadAngels();
    void loadAlbums();

    void deleteAngel3(long uid);
    void deleteAlbum4(String albumid);

    void sendFlowers(int flowercount, float flowervalue);

    void openChat(boolean isinterupt, Context context);
    boolean hasActiveChat();
    void addChatTime(Context context);
    void reportUser(Context context);
}
