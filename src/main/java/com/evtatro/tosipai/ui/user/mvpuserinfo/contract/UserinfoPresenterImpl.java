/*
 * Fetches one user's profile data from HTTP services and hands each result to the attached view.
 * It also manages opening a chat with that user through a local conversation store. start fires
 * five separate requests, and each one updates its own part of the screen. Before touching the
 * view, every callback checks that a view is attached, and most also check that the subscriber is
 * not disposed. For chats, openChat reads the stored conversation and either shows it or calls
 * addChatTime. addChatTime converts the server reply, and saveConvPost inserts or updates the
 * stored row and then shows the chat.
 */
package com.evtatro.tosipai.ui.user.mvpuserinfo.contract;

import android.content.Context;
import android.content.Intent;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiChatService;
import com.evtatro.tosipai.http.api.ApiToShowService;
import com.evtatro.tosipai.http.api.ApiUserService;
import com.evtatro.tosipai.http.data.bean.AngelUserInfo;
import com.evtatro.tosipai.http.data.chat.ActionChatOrderInfo;
import com.evtatro.tosipai.http.data.chat.ConvPostInfo;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.http.data.user.UserAlbum;
import com.evtatro.tosipai.http.data.user.UserInfoAll;
import com.evtatro.tosipai.http.data.user.UserLaber;
import com.evtatro.tosipai.http.data.video.ToShowInfo;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.storage.ConversationDao;
import com.evtatro.tosipai.storage.ConversationDaoHolder;
import com.evtatro.tosipai.ui.home.coversation.chat.ReportActivity;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserinfoPresenterImpl extends MvpBasePresenter<UserinfoView>
        implements UserinfoPresenter{

    /**
     * The profile owner. It is used in every load request, as the chat name key in the
     * conversation store, and as the recipient for flowers and chat time.
     */
    private String userId;
    /**
     * The other party. It is passed first to sendFlowers and actionChatAddTime, ahead of userId.
     */
    private String senderId;

    /**
     * Set in the constructor. saveConvPost fetches the holder's instance again if this field is
     * null.
     */
    protected ConversationDao convPostDb = null;

    public UserinfoPresenterImpl(String userId, String senderId){
        this.userId = userId;
        this.senderId = senderId;
        convPostDb = ConversationDaoHolder.getInstance();
    }

    /**
     * No request here waits on another, so the screen's sections can be filled in any order as
     * their replies arrive.
     */
    @Override
    public void start() {
        loadUserInfo();
        loadAlbums();
        loadLabers();
        loadShowList();
        loadAngels();
    }

    @Override
    public void loadUserInfo() {
        // The reply is unwrapped to its data payload before the subscriber sees it, so onSuccess
        // receives the user info object and not the wrapper.
        HttpManger.getInstance().createApiService(ApiUserService.class)
                .getUserInfo(userId)
                .compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResSubscriber(){

                    @Override
                    public void onSuccess(Object o) {
                        handleUserInfo((UserInfoAll) o);
                    }

                    @Override
                    public void onHasError(int code, String msg) {
                        // The view may detach while the request is in flight, so both checks run
                        // before any view call. Error code 10 gets its own view method, and any
                        // other code shows as a plain message.
                        if(isViewAttached() && !isDisposed()) {
                            if(code == 10) {
                                getView().showUserInfoError(msg);
                            }else {
                                getView().showMessage(msg);
                            }
                        }
                    }

                    public void handleUserInfo(UserInfoAll userInfoAll) {
                        if(isViewAttached() && !isDisposed()) {
                            getView().showUserInfo(userInfoAll);
                        }
                    }
                });

    }

    @Override
    public void loadShowList() {
        // Requests the user's show list with fixed arguments. Callers cannot change what is
        // fetched.
        HttpManger.getInstance().createApiService(ApiToShowService.class)
                .getUserShowList(userId, "new",1, 3)
                .compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResSubscriber(){
                    @Override
                    public void onSuccess(Object o) {
                        handleShowList((List<ToShowInfo>)o);
                    }

                    @Override
                    public void onHasError(int code, String msg) {
                        if(isViewAttached() && !isDisposed())
                        getView().showMessage(msg);
                    }

                    public void handleShowList(List<ToShowInfo> toShowInfos) {
                        if(isViewAttached() && !isDisposed())
                        getView().showShowList(toShowInfos);
                    }
                });
    }

    @Override
    public void loadAlbums() {
        // The subscriber is typed to String, so the unwrapped payload arrives as raw JSON text and
        // is parsed here, not mapped to objects upstream.
        HttpManger.getInstance().createApiService(ApiUserService.class)
                .getUserAlbums(userId, 1, 1)
                .compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResSubscriber<String>(){

                    @Override
                    public void onHasError(int code, String msg) {
                        if(isViewAttached() && !isDisposed())
                        getView().showMessage(msg);
                    }

                    @Override
                    public void onSuccess(String s) {
                        if(isViewAttached() && !isDisposed()) {
                            // The array is taken from the text through JsonUtils, with userId as
                            // the first argument.
                            JSONArray array = JsonUtils.getJsonArray(userId, s);
                            int len = array.length();
                            List<UserAlbum> list = new ArrayList<>();
                            // Builds one UserAlbum per array element in server order. An empty
                            // array still reaches the view as an empty list.
                            for (int i = 0; i < len; i++) {
                                JSONObject obj = array.optJSONObject(i);
                                list.add(new UserAlbum(obj));
                            }
                            getView().showAlbums(list);
                        }
                    }
                });
    }

    @Override
    public void loadLabers() {
        HttpManger.getInstance().createApiService(ApiUserService.class)
                .getUserLabers(userId)
                .compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResSubscriber(){

                    @Override
                    public void onSuccess(Object o) {
                        handleLabers((List<UserLaber>)o);
                    }

                    @Override
                    public void onHasError(int code, String msg) {
                        if(isViewAttached() && !isDisposed())
                        getView().showMessage(msg);
                    }

                    public void handleLabers(List<UserLaber> labers) {
                        if(isViewAttached() && !isDisposed())
                        getView().showLabers(labers);
                    }
                });
    }

    @Override
    public void loadAngels() {
        // Errors from this request are dropped: onHasError does nothing, so the view gets neither
        // a message nor a list.
        HttpManger.getInstance().createApiService(ApiUserService.class)
                .getAngelList(userId, 1, 3)
                .compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResSubscriber(){

                    @Override
                    public void onSuccess(Object o) {
                        handleAngels((List<AngelUserInfo>)o);
                    }

                    @Override
                    public void onHasError(int code, String msg) {

                    }

                    public void handleAngels(List<AngelUserInfo> angels) {

                        if(isViewAttached() && !isDisposed())
                        getView().showAngels(angels);
                    }
                });
    }
    @Override
    public void deleteAngel3(long uid){
        // Uses flowableIoMain instead of unwrapping, so the success callback gets the whole
        // HttpResult and checks isSuccess itself. A false result shows a fixed failure message
        // instead of calling onAngelDeleted.
        HttpManger.getInstance().createApiService(ApiUserService.class)
                .deleteAngel(uid)
                .compose(RxTransformers.flowableIoMain())
                .subscribe(new HttpResSubscriber(){
                    @Override
                    public void onSuccess(Object o) {
                        handleDeleteResult((HttpResult)o);
                    }

                    @Override
                    public void onHasError(int code, String msg) {
                        // Only attachment is checked here, unlike the load callbacks, which also
                        // check disposal.
                        if(isViewAttached())
                        getView().showMessage(msg);
                    }

                    public void handleDeleteResult(HttpResult result) {
                        if (isViewAttached()) {
                            if (result.isSuccess()) {
                                getView().onAngelDeleted();
                            } else {
                                getView().showMessage("删除失败");
                            }
                        }
                    }
                });
    }

    @Override
    public void deleteAlbum4(String albumid) {
        // After a successful delete, the album list is fetched again, not edited locally. The view
        // then shows whatever the server now returns.
        HttpManger.getInstance().createApiService(ApiUserService.class).deleteAlbum(userId, albumid)
                .compose(RxTransformers.flatMapHttpResult())
                .subscribe(new HttpResSubscriber(){
                    @Override
                    public void onSuccess(Object o) {
                        handleDeleteAlbumResult((HttpResult) o);
                    }

                    @Override
                    public void onHasError(int code, String msg) {
                        if(isViewAttached() && !isDisposed())
                        getView().showMessage(msg);
                    }

                    public void handleDeleteAlbumResult(HttpResult result){
                        if(isViewAttached() && !isDisposed()){
                            getView().showMessage("删除成功");
                            loadAlbums();//重新请求相册数据
                        }
                    }
                });
    }
    @Override
    public void sendFlowers(final int flowercount, final float flowervalue) {
        // The count and value are final so the callback can pass the same two numbers to
        // onFlowersSent after the server replies.
        HttpManger.getInstance().createApiService(ApiUserService.class)
                .sendFlowers(senderId, userId, flowercount)
                .compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResSubscriber(){
                    @Override
                    public void onSuccess(Object o) {
                        handleFlowersResult((List<AngelUserInfo>)o);
                    }

                    @Override
                    public void onHasError(int code, String msg) {
                        if(isViewAttached() && !isDisposed())
                        getView().showMessage(msg);
                    }

                    // The returned list is not used. The view gets the count and value that were
                    // passed into sendFlowers.
                    public void handleFlowersResult(List<AngelUserInfo> angels) {
                        if(isViewAttached() && !isDisposed())
                        getView().onFlowersSent(flowercount, flowervalue);
                    }
                });
    }

    @Override
    public void openChat(boolean isinterupt, Context context) {
        // Does nothing without an attached view. With no stored conversation, or one with status 3
        // or 4, it asks the server for chat time. Any other stored status, for example 2, shows
        // the stored conversation straight away.
        if(isViewAttached()){
            ConvPostInfo convPostInfo = convPostDb.findByChatName(this.userId);
            if(convPostInfo == null){
                addChatTime(context);
            }else if(convPostInfo.status == 4 || convPostInfo.status == 3){
                addChatTime(context);
            }else {
                getView().showChat(convPostInfo);
            }
        }
    }

    @Override
    public boolean hasActiveChat() {
        ConvPostInfo convPostInfo = convPostDb.findByChatName(this.userId);
        if(convPostInfo == null)return false;
        if(convPostInfo.status == 2){
            return true;
        }
        return false;
    }

    @Override
    public void reportUser(Context context) {
        Intent intent = new Intent(context, ReportActivity.class)
                .putExtra("to_id", userId)
                .putExtra("type_id", userId)
                .putExtra("type", "user");
        context.startActivity(intent);
    }

    /**
     * Returns early without a view or a conversation. Otherwise it makes sure the store is
     * available before reading or writing it.
     */
    public void saveConvPost(ConvPostInfo convPostInfo){
        if(!isViewAttached() || convPostInfo == null)return;
        if(convPostDb == null){
            convPostDb = ConversationDaoHolder.getInstance();
        }

        // An existing conversation has only its status and start and end times updated. A new one
        // is stamped with the current time as insertTime and then inserted.
        if(convPostDb.hasConversation(convPostInfo)){
            convPostDb.updateStatus(convPostInfo.chatname, convPostInfo.status,
                    convPostInfo.starttime, convPostInfo.endtime);
        }else {
            convPostInfo.insertTime = System.currentTimeMillis();
            convPostDb.insert(convPostInfo);
        }
        // The view is given the object passed in, not a row read back from the store.
        getView().showChat(convPostInfo);
    }
    @Override
    public void addChatTime(Context context) {
        // Uses a subscriber built with the given context, unlike the load requests, so a context
        // must be supplied.
        HttpManger.getInstance().createApiService(ApiChatService.class)
                .actionChatAddTime(senderId, userId, "addtime")
                .compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResProgressSubscriber(context){
                    @Override
                    public void onSuccess(Object o) {
                        handleAddTimeResult((ActionChatOrderInfo)o);
                    }

                    @Override
                    public void onHasError(int code, String msg) {
                        if(isViewAttached() && !isDisposed())
                        getView().showMessage(msg);
                    }

                    public void handleAddTimeResult(ActionChatOrderInfo actionChatOrderInfo) {
                        // The reply is turned into a conversation record using the logged-in
                        // user's id from the session store, and then saved and shown through
                        // saveConvPost.
                        if(isViewAttached() && !isDisposed())
                        saveConvPost(actionChatOrderInfo.convert2ConvPostInfo(UserSessionStore.getInstance().getUserId()));
                    }
                });
    }
}
