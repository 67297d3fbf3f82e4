package com.evtatro.tosipai.ui.home.coversation.chat.message;

import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.data.bean.SendChatBeans;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.util.RxTransformers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class ChatMsgSender {
    /**
     * Builds the outgoing record and posts it to the server without waiting for a result. to_id
     * must be non-null because equals is called on it. from_id is filled with the user id.
     */
    public static void sendChatMsg(SendChatBeans.MsgType type, String msg, String msg_id, String to_id) {
        SendChatBeans sendChatBeans = new SendChatBeans(msg,type
        );
        sendChatBeans.setFrom_id(MyApplication.getInstance().getUserIdString());
        sendChatBeans.setTo_id(to_id);
        sendChatBeans.setMsg_id(msg_id);
        // Nothing is uploaded when either side is account 19063472
        if(to_id.equals("19063472") || UserSessionStore.getInstance().getUserId()==19063472)
            return;
        HttpManger.getInstance().getUploadApiService().sendChatMsgToServer(
                sendChatBeans.getMsg(), sendChatBeans.getTo_id(), sendChatBeans.getFrom_id(), sendChatBeans.getType(), sendChatBeans.getMsg_id())
                .compose(RxTransformers.ioSchedulers()).subscribe(new Subscriber() {
            @Override
            public void onSubscribe(Subscription subscription) {

            }

            @Override
            public void onNext(Object o) {
                // Each emitted item is cast to HttpResult, so any other type throws
                // ClassCastException here.
                handleResult((HttpResult) o);

            }

            public void handleResult(HttpResult result) {
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
