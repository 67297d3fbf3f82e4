/*
 * View contract the conversation presenter drives: it shows conversation and user lists, error
 * text, and a signal that avatars or profiles were updated.
 */
package com.evtatro.tosipai.ui.home.coversation.presenter;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.evtatro.tosipai.http.data.chat.ConvPostInfo;
import com.evtatro.tosipai.http.data.user.UserInfoWithAlbum;

import java.util.List;

public interface ConversationView extends MvpView {

    void showConversations(List<ConvPostInfo> conversations);

    void showUpdateDone();

    void showError(String error);

    void showUsers(List<UserInfoWithAlbum> userInfoWithAlbums);
}
