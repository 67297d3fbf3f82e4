/*
 * Presents the conversation screen by combining three sources: the chat SDK's locally cached
 * conversations, a local conversation table and the server's chat list. syncConversations hands
 * every SDK conversation with a non-empty id and messages to saveConversation, re-reads the table
 * for the current user and shows it, then fetchUserAvatars fills in missing profiles and asks the
 * view to refresh. When the SDK reports unread messages, fetchChatList merges server status and
 * times into the same table and shows it again. Reads and writes all go through one shared DAO and
 * are filtered by the user id taken at construction, and every view call first checks
 * isViewAttached.
 */
package com.evtatro.tosipai.ui.home.coversation.presenter;

import android.text.TextUtils;

import com.lorrotro.webpay.device.LogUtil;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.evtatro.tosipai.cache.CacheClient;
import com.evtatro.tosipai.cache.UserListService;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiChatService;
import com.evtatro.tosipai.http.api.ApiUserService;
import com.evtatro.tosipai.http.data.chat.ChatOrderInfo;
import com.evtatro.tosipai.http.data.chat.ConvPostInfo;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.http.data.user.UserInfo;
import com.evtatro.tosipai.http.data.user.UserInfoWithAlbum;
import com.evtatro.tosipai.http.exception.ApiException;
import com.evtatro.tosipai.http.exception.ExceptionEngine;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.storage.ConversationDao;
import com.evtatro.tosipai.storage.ConversationDaoHolder;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.util.UrlConfig;

import io.b.j_2;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Mosby presenter for a ConversationView. Most public methods only build and subscribe an
 * asynchronous pipeline and return at once, so synchronized guards just that setup.
 * saveConversation is the exception, since it does its database work inline.
 */
public class ConversationPresenter extends MvpBasePresenter<ConversationView> {

    /**
     * Captured once when the presenter is built. Every list query and existence check filters by
     * this id, so a later change of logged-in user is not picked up by this instance.
     */
    private long currentUserId = UserSessionStore.getInstance().getUserId();

    public ConversationDao getConvDao() {
        return ConversationDaoHolder.getInstance();
    }

    /**
     * Fetches the liked-video user list and routes the request through the cached UserListService,
     * with the reload flag going into that cache call. Results or errors reach the view on the
     * main thread.
     */
    public void loadLikedVideoUsers(boolean reload) {
        CacheClient.getInstance().createCachedService(UserListService.class)
                .loadWhatVideoChatUser(
                        HttpManger.getInstance()
                                .createApiService(ApiUserService.class)
                                .getLikeVideoUserList("female", 1, 3)
                                .compose(RxTransformers.ioSchedulers())
                                .compose(RxTransformers.extractData()), new j_2(reload)
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResSubscriber<List<UserInfoWithAlbum>>() {
                    @Override
                    public void onSuccess(List<UserInfoWithAlbum> data) {
                        showUsers(data);
                    }

                    @Override
                    public void onHasError(int code, String message) {
                        // Errors are dropped silently when no view is attached.
                        if (isViewAttached()) {
                            getView().showError(message);
                        }
                    }

                    public void showUsers(List<UserInfoWithAlbum> userInfoWithAlbums) {
                        if (isViewAttached()) {
                            getView().showUsers(userInfoWithAlbums);
                        }
                    }
                });
    }

    /**
     * 从本地取出缓存的会话列表
     */
    public synchronized void loadLocalConversations() {
        // Reads the rows for the current user off the main thread. A read failure becomes an empty
        // list, so the view is shown an empty list rather than an error.
        Flowable
                .just(String.valueOf(currentUserId))
                .subscribeOn(Schedulers.io())
                .map(new Function() {
                    @Override
                    public Object apply(Object userId) throws Exception {
                        return loadConvList((String) userId);
                    }

                    public List<ConvPostInfo> loadConvList(String userId) throws Exception {
                        return ConversationDaoHolder.getInstance().listByToId(userId);
                    }
                })
                .onErrorReturn(new Function() {
                    @Override
                    public Object apply(Object throwable) throws Exception {
                        return emptyListOnError((Throwable) throwable);
                    }

                    public List<ConvPostInfo> emptyListOnError(Throwable throwable) throws Exception {
                        return new ArrayList<>();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object convs) throws Exception {
                        showConversations((List<ConvPostInfo>) convs);
                    }

                    public void showConversations(List<ConvPostInfo> convs) throws Exception {
                        if (isViewAttached()) {
                            getView().showConversations(convs);
                        }
                    }
                });
    }

    /**
     * Mirrors the SDK's conversations into the local database, reloads the list from it, shows it
     * and then fills in missing avatars. When unread messages remain, it also pulls the server
     * chat list.
     */
    public synchronized void syncConversations() {
        // Runs synchronously on the calling thread, so it finishes before any of the background
        // saves below.
        getConvDao().upgradeIfNeeded();
        // Flowable.just evaluates its argument right away, so the SDK conversation map is read on
        // the calling thread. Only the later steps move to the computation scheduler.
        Flowable
                .just(EMClient.getInstance()
                        .chatManager()
                        .getAllConversations())//获取环信sdk本地缓存的所有会话信息
                .subscribeOn(Schedulers.computation())
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object conversations) throws Exception {
                        // 所有的环信会话信息在子线程通过同步镜像到应用本地的数据库中
                        return syncFromEmchat((Map<String, EMConversation>) conversations);
                    }

                    public Publisher<?> syncFromEmchat(Map<String, EMConversation> conversations) throws Exception {
                        for (EMConversation conv : conversations.values()) {
                            // Conversations with an empty id or no messages are skipped, so they
                            // never get a local row from this sync.
                            if (!TextUtils.isEmpty(conv.conversationId()) && conv.getAllMsgCount() > 0) {
                                saveConversation(conv);
                            }
                        }
                        // 继续在子线程中触发加载本地会话信息
                        return Flowable.just(true);
                    }
                })
                .map(new Function() {
                    @Override
                    public Object apply(Object result) throws Exception {
                        return loadConvList(result);
                    }

                    // Ignores the incoming signal and re-reads the whole list for the current user
                    // after all saves are done.
                    public List<ConvPostInfo> loadConvList(Object success) throws Exception {
                        return getConvDao().listByToId(String.valueOf(currentUserId));
                    }
                })
                .onErrorReturn(new Function() {
                    @Override
                    public Object apply(Object throwable) throws Exception {
                        return emptyListOnError((Throwable) throwable);
                    }

                    public List<ConvPostInfo> emptyListOnError(Throwable throwable) throws Exception {
                        return new ArrayList<>();
                    }
                })//在收到异常后，通过返回空列表来终止异常事件。
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (EMClient.getInstance().chatManager().getUnreadMessageCount() > 0) {
                            fetchChatList();
                        }
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new io.reactivex.subscribers.DisposableSubscriber<List<ConvPostInfo>>() {

                            @Override
                            public void onNext(List<ConvPostInfo> convPostInfos) {
                                handleConversations(convPostInfos);
                            }

                            public void handleConversations(List<ConvPostInfo> convs) {
                                if (isViewAttached()) {
                                    getView().showConversations(convs);
                                    // The avatar lookup starts only when a view is attached, and
                                    // it uses the same list that was just shown.
                                    fetchUserAvatars(convs);
                                }
                            }


                            @Override
                            public void onError(Throwable throwable) {
                                // Only failures after onErrorReturn reach this point, such as an
                                // exception thrown by the doOnComplete action. ExceptionEngine
                                // turns them into a message for the view.
                                ApiException apiException = ExceptionEngine.handleException(throwable);
                                if (isViewAttached()) {
                                    getView().showError(apiException.getDisplayMessage());
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
    }

    /*
     * 通过服务端获取聊天列表
     */
    public synchronized void fetchChatList() {
        // Loads the server chat list, merges each entry into the local table, then shows the
        // re-read local list. Any failure along the way becomes an empty list, and that empty list
        // is shown.
        HttpManger.getInstance().createApiService(ApiChatService.class)
                .getChatList()
                .subscribeOn(Schedulers.computation())
                .flatMap(new Function<HttpResult<List<ChatOrderInfo>>, Publisher<List<ConvPostInfo>>>() {
                    @Override
                    public Publisher<List<ConvPostInfo>> apply(HttpResult<List<ChatOrderInfo>> orderInfo) throws Exception {
                        List<ConvPostInfo> convPostInfos = new ArrayList<>();
                        // A response without data still emits one empty list, so the merge step
                        // has nothing to do and the table is simply re-read.
                        if (orderInfo.data == null) {
                            return Flowable.fromArray(convPostInfos);
                        }
                        for (ChatOrderInfo info : orderInfo.data) {
                            // Each server entry is converted relative to the current user id.
                            ConvPostInfo convPostInfo = info.convert2ConvPostInfo(currentUserId);
                            convPostInfos.add(convPostInfo);
                        }
                        return Flowable.fromArray(convPostInfos);
                    }
                })
                .map(new Function<List<ConvPostInfo>, Boolean>() {
                    @Override
                    public Boolean apply(List<ConvPostInfo> convPostInfos) throws Exception {
                        for (ConvPostInfo info : convPostInfos) {
                            // Rows already stored only get their status, start and end time and
                            // insert time updated. Rows not yet stored are inserted whole.
                            if (getConvDao().hasConversation(info)) {//本地是否有这个对象
                                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(info.chatname);
                                // With no SDK messages to date the row, the server times are used.
                                // They are in seconds, hence the multiplication by 1000 to get
                                // milliseconds: createdate 60 gives insertTime 60000, or starttime
                                // 90 gives 90000 when status is 2.
                                if (conversation == null || conversation.getAllMessages().isEmpty()) {
                                    long insertTime = info.createdate * 1000l;
                                    if (info.status == 2) {
                                        insertTime = info.starttime * 1000l;
                                    }
                                    getConvDao().updateStatusAndInsertTime(info.chatname, info.status, info.starttime, info.endtime, insertTime);//更改状态和时间
                                } else {
                                    EMMessage lastMessage = conversation.getLastMessage();
                                    // When SDK messages exist, the last message's own time,
                                    // already in milliseconds, orders the row instead of the
                                    // server times.
                                    getConvDao().updateStatusAndInsertTime(info.chatname, info.status, info.starttime, info.endtime, lastMessage.getMsgTime());//更改状态和时间
                                }
                            } else {
                                getConvDao().insert(info);//如果本地没有该对象插入
                            }

                        }
                        // Always true; the value only triggers the re-read in the next step.
                        return true;
                    }
                })
                .map(new Function<Boolean, List<ConvPostInfo>>() {
                    @Override
                    public List<ConvPostInfo> apply(Boolean success) throws Exception {
                        try {
                            return getConvDao().listByToId(String.valueOf(currentUserId));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Rethrowing sends the failure to onErrorReturn below, which replaces
                            // it with an empty list.
                            throw new IllegalStateException("");
                        }
                    }
                })
                .onErrorReturn(new Function() {
                    @Override
                    public Object apply(Object throwable) throws Exception {
                        return emptyListOnError((Throwable) throwable);
                    }

                    public List<ConvPostInfo> emptyListOnError(Throwable throwable) throws Exception {
                        return new ArrayList<>();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new io.reactivex.subscribers.DisposableSubscriber<List<ConvPostInfo>>() {
                            @Override
                            public void onNext(List<ConvPostInfo> convPostInfos) {
                                handleConversations(convPostInfos);
                            }

                            public void handleConversations(List<ConvPostInfo> convs) {
                                if (isViewAttached()) {
                                    getView().showConversations(convs);
                                }
                            }

                            @Override
                            public void onError(Throwable t) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        }
                );
    }

    /**
     * Debug helper that logs the tag together with the current thread's name at error level.
     */
    public static void logThreadName(String tag) {
        LogUtil.e("logThread", tag + "|||" + Thread.currentThread().getName());
    }


    /**
     * Requests profiles for conversations that are not system accounts and have no image, writes
     * them into the local rows, and asks the view to refresh when at least one profile came back.
     */
    public synchronized void fetchUserAvatars(List<ConvPostInfo> convs) {
        Flowable.just(convs)
                .subscribeOn(Schedulers.computation())
                .flatMap(new Function<List<ConvPostInfo>, Publisher<HttpResult<List<UserInfo>>>>() {
                    @Override
                    public Publisher<HttpResult<List<UserInfo>>> apply(List<ConvPostInfo> convs) throws Exception {
                        StringBuilder builder = new StringBuilder();
                        for (ConvPostInfo conv : convs) {
                            // Builds a comma-separated id list with a trailing comma. For example,
                            // chatnames u1 and u2 give "u1,u2," and the substring below trims this
                            // to "u1,u2".
                            if (!UrlConfig.isSystemAccount(conv.chatname) && TextUtils.isEmpty(conv.image_url)) {
                                builder.append(conv.chatname + ",");
                            }
                        }
                        // The request is made only when the joined string is longer than five
                        // characters. A single id abc gives "abc," with four characters and is
                        // skipped. Flowable.empty then completes with no item reaching the
                        // subscriber, so showUpdateDone is not called.
                        if (builder.toString().length() > 5) {
                            return HttpManger.getInstance().createApiService(ApiChatService.class)
                                    .getUserAvatar(builder.toString().substring(0, builder.length() - 1));
                        } else {
                            return Flowable.empty();
                        }
                    }
                })
                .compose(RxTransformers.extractData())
                .map(new Function<List<UserInfo>, Boolean>() {
                    @Override
                    public Boolean apply(List<UserInfo> userInfoWithAlbums) throws Exception {
                        // Each returned profile overwrites image, nickname and gender on the rows
                        // that match its user_id.
                        for (UserInfo info : userInfoWithAlbums) {
                            getConvDao().updateProfile(info.user_id, info.image_url, info.nickname, info.gender);
                        }
                        // True only when at least one profile came back, which decides whether the
                        // view is told to refresh.
                        return !userInfoWithAlbums.isEmpty();
                    }
                })
                .compose(RxTransformers.flowableIoMain())
                .subscribe(new HttpResSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
                        notifyUpdated(success);
                    }

                    @Override
                    public void onHasError(int code, String msg) {

                    }

                    public void notifyUpdated(Boolean success) {
                        // Both the attached-view check and the not-disposed check must pass before
                        // the view is touched.
                        if (isViewAttached() && !isDisposed()) {
                            if (success) {
                                getView().showUpdateDone();
                            }
                        }
                    }
                });
    }

    /**
     * 将conversation信息保存到本地数据库中
     */
    public synchronized void saveConversation(EMConversation conversation) {
        // Called on the sync pipeline's background thread, once for each SDK conversation that has
        // messages.
        String convId = conversation.conversationId();
        // Existence is checked by conversation id together with the current user's id, so the same
        // conversation can have one row per logged-in user.
        if (!getConvDao().exists(convId, String.valueOf(currentUserId))) {
            // The admin conversation gets a fixed row that is not built from its messages: the id
            // comes from the current millis, start and end are both set to now in seconds, and
            // status is 4.
            if (convId.equals("admin")) {
                ConvPostInfo convPostInfo = new ConvPostInfo();
                convPostInfo.id = "" + System.currentTimeMillis();
                convPostInfo.chatname = "admin";
                convPostInfo.fromid = "admin";
                convPostInfo.toid = String.valueOf(currentUserId);
                convPostInfo.image_url = "admin";
                convPostInfo.status = 4;
                convPostInfo.starttime = (System.currentTimeMillis() / 1000);
                convPostInfo.endtime = (System.currentTimeMillis() / 1000);
                getConvDao().insert(convPostInfo);
            } else {
                LogUtil.d("em_chat", "user_name:" + conversation.conversationId() + ": all_message" + conversation.getAllMsgCount());

                ConvPostInfo convPostInfo = new ConvPostInfo();
                convPostInfo.chatname = convId;
                EMMessage emMessage = conversation.getLastMessage();
                convPostInfo.status = 4;
                // A conversation with no last message gets no row here.
                if (emMessage != null) {//是否为空
                    LogUtil.d("em_chat", emMessage.getFrom() + "___to:" + emMessage.getTo());
                    // For a received message, from and to are copied as they are and the nickname
                    // attribute is read, with a default when it is missing. For a sent message,
                    // from and to are swapped, so fromid holds the recipient.
                    if (emMessage.direct() == EMMessage.Direct.RECEIVE) {
                        convPostInfo.fromid = emMessage.getFrom();
                        convPostInfo.toid = emMessage.getTo();
                        convPostInfo.chat_user_nick = emMessage.getStringAttribute("chat_user_nick","未知用户名");
                    } else if (emMessage.direct() == EMMessage.Direct.SEND) {
                        convPostInfo.toid = emMessage.getFrom();
                        convPostInfo.fromid = emMessage.getTo();
                    }
                    // insertTime is the message time in milliseconds, while starttime and endtime
                    // are in seconds. endtime is now plus 2*60*60 = 7200 seconds, two hours later.
                    convPostInfo.insertTime = emMessage.getMsgTime();
                    convPostInfo.starttime = (System.currentTimeMillis() / 1000);
                    convPostInfo.endtime = ((System.currentTimeMillis() / 1000) + 2 * 60 * 60);
                    getConvDao().insert(convPostInfo);
                }
            }
        } else {
            // An existing row only has its insert time moved to the last message's time, and only
            // when that conversation has unread messages.
            if (conversation.getUnreadMsgCount() > 0) {
                getConvDao().updateInsertTime(convId, conversation.getLastMessage().getMsgTime());
            }
        }
    }
}
