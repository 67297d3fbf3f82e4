/*
 * Carries out the network work for the profile editing screen and reports results to a View2. Each
 * method builds one request from an HttpManger API service and passes it through an RxTransformers
 * step that unwraps or checks the response. An anonymous subscriber then forwards success and
 * error to the view. The view is the only shared mutable state: stop nulls it, and every callback
 * checks it first, so responses that arrive after stop are dropped. Uploads chain two steps,
 * sending the image through BosUploader and then posting its URL to the server, and label
 * deletions start a fresh label load.
 */
package com.evtatro.tosipai.ui.home.mine.edite;

import android.content.Context;

import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiRegistService;
import com.evtatro.tosipai.http.api.ApiToShowService;
import com.evtatro.tosipai.http.api.ApiUserService;
import com.evtatro.tosipai.http.data.baiduupload.UplodeResult;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.http.data.user.MineInfo;
import com.evtatro.tosipai.http.data.user.UserAlbum;
import com.evtatro.tosipai.http.data.user.UserLaber;
import com.evtatro.tosipai.http.data.video.ToShowInfo;
import com.evtatro.tosipai.http.exception.UploadException;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.util.JsonUtils;
import com.evtatro.tosipai.util.upload.BosUploader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.reactivestreams.Publisher;

public class UserEditePresenter implements UserEditeContract.Presenter {

    /**
     * Becomes null after stop. Callbacks read it when a result is delivered, not when the request
     * is made, so a request started before stop still finishes but its result is discarded.
     */
    private UserEditeContract.View2 view;
    /**
     * Identifies whose show list, albums and labels are loaded; deleteAlbum3 does not use it.
     */
    private String userId;

    public UserEditePresenter(String userId,UserEditeContract.View2 view) {
        this.userId = userId;
        this.view = view;
    }

    /**
     * Does nothing; loading happens only when the caller invokes the load methods.
     */
    @Override
    public void start() {

    }

    @Override
    public void stop() {
        // Nothing is disposed here, so requests already sent keep running; only their delivery to
        // the view is suppressed by the null checks in each callback.
        this.view = null;
    }

    @Override
    public void loadMineInfo() {
        // getMineInfo takes no user id, unlike the other loads, which pass the presenter's userId.
        HttpManger.getInstance().createApiService(ApiUserService.class)
                .getMineInfo()
                .compose(RxTransformers.<MineInfo>unwrapFlowableData())
                .subscribe(new HttpResSubscriber<MineInfo>() {
                    @Override
                    public void onSuccess(MineInfo mineInfo) {
                        handleMineInfo(mineInfo);
                    }

                    // The error code is ignored; only the message text reaches the view, and it is
                    // dropped if the view is gone.
                    @Override
                    public void onHasError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }

                    // Declared on the anonymous subscriber, so only this subscriber's own
                    // callbacks can reach it.
                    public void handleMineInfo(MineInfo info) {
                        if (view != null) {
                            view.showMineInfo(info);
                        }
                    }
                });
    }

    @Override
    public void loadToShowList() {
        // Requests the show list with fixed arguments to getUserShowList and hands the returned
        // list to the view unchanged.
        HttpManger.getInstance().createApiService(ApiToShowService.class)
                .getUserShowList(userId,"new",1,5)
                .compose(RxTransformers.<List<ToShowInfo>>unwrapFlowableData())
                .subscribe(new HttpResSubscriber<List<ToShowInfo>>() {
                    @Override
                    public void onSuccess(List<ToShowInfo> toShowInfos) {
                        handleToShowList(toShowInfos);
                    }

                    @Override
                    public void onHasError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }

                    public void handleToShowList(List<ToShowInfo> list){
                        if (view != null) {
                            view.showToShowList(list);
                        }
                    }
                });
    }

    @Override
    public void loadAlbums() {
        // Unlike the other loads, this chain parses the response itself. extractData yields raw
        // JSON text, subscribeOn puts the parsing on the io scheduler, and observeOn moves
        // delivery to the Android main thread before the view is touched.
        HttpManger.getInstance().createApiService(ApiUserService.class)
                .getUserAlbums(userId,0,1)
                .compose(RxTransformers.<String>extractData())
                .subscribeOn(Schedulers.io())
                .map(new Function<String,List<UserAlbum>>() {
                    @Override
                    public List<UserAlbum> apply(String s) throws Exception {

                        // Gets the JSON array from the text through JsonUtils, with the
                        // presenter's userId as the first argument. An exception thrown here or in
                        // the loop ends the stream with an error that goes to the subscriber
                        // instead of a list.
                        JSONArray jsonArray = JsonUtils.getJsonArray(userId,
                                 s);
                        int length = jsonArray.length();
                        List<UserAlbum> list = new ArrayList<>();
                        // Builds one UserAlbum per array slot, in order. optJSONObject returns
                        // null for a slot that is not a JSON object, and that null is passed to
                        // the UserAlbum constructor. An empty array gives an empty list, which is
                        // still sent to showAlbums.
                        for (int i = 0;i<length;i++){
                            list.add(new UserAlbum(jsonArray.optJSONObject(i)));
                        }
                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResSubscriber<List<UserAlbum>>() {

                    @Override
                    public void onSuccess(List<UserAlbum> albums) {
                        handleAlbums(albums);
                    }

                    @Override
                    public void onHasError(int code, String message) {
                        if (view!=null) {
                            view.showMessage(message);
                        }
                    }

                    public void handleAlbums(List<UserAlbum> list) {

                        if (view!=null) {
                            view.showAlbums(list);
                        }


                    }
                });
    }

    @Override
    public void loadLabels() {
        HttpManger.getInstance().createApiService(ApiUserService.class)
                .getUserLabers(userId)
                .compose(RxTransformers.<List<UserLaber>>unwrapFlowableData())
                .subscribe(new HttpResSubscriber<List<UserLaber>>() {
                    @Override
                    public void onSuccess(List<UserLaber> labers) {
                        handleLabels(labers);
                    }

                    @Override
                    public void onHasError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }

                    public void handleLabels(List<UserLaber> list){
                        if (view!=null) {
                            view.showLabels(list);
                        }
                    }
                });
    }

    @Override
    public void deleteLabel(String id) {
        // Calls del_label. On success, the success notice is shown right after the label reload is
        // requested, without waiting for the reload's result.
        HttpManger.getInstance().createApiService(ApiUserService.class)
                .del_label(id)
                .compose(RxTransformers.<HttpResult>flatMapHttpResult())
                .subscribe(new HttpResSubscriber<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        handleResult(httpResult);
                    }

                    @Override
                    public void onHasError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }

                    public void handleResult(HttpResult result) {
                        // The reload runs even when the view is gone, because only the message is
                        // guarded; the reload's own result is then dropped by the null check in
                        // handleLabels.
                        loadLabels();
                        if (view != null) {
                            // The text 删除成功 means "deleted successfully".
                            view.showMessage("删除成功");
                        }
                    }
                });
    }

    @Override
    public void commitDeleteLabel(String id) {
        // Follows the same flow as deleteLabel, but goes through commit_del_label and shows 提交成功
        // ("submitted successfully").
        HttpManger.getInstance().createApiService(ApiUserService.class)
                .commit_del_label(id)
                .compose(RxTransformers.<HttpResult>flatMapHttpResult())
                .subscribe(new HttpResSubscriber<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        handleResult(httpResult);
                    }

                    @Override
                    public void onHasError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }

                    public void handleResult(HttpResult result) {
                        loadLabels();
                        if (view != null) {
                            view.showMessage("提交成功");
                        }
                    }
                });
    }

    @Override
    public void updateNickname2(final String nickName) {
        HttpManger.getInstance().createApiService(ApiUserService.class)
                .updateNickname(nickName)
                .compose(RxTransformers.<HttpResult>flatMapHttpResult())
                .subscribe(new HttpResSubscriber<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        handleResult(httpResult);
                    }

                    @Override
                    public void onHasError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }

                    public void handleResult(HttpResult result) {
                        if (view != null) {
                            view.onNicknameUpdated(nickName);
                        }
                    }
                });
    }

    @Override
    public void uploadAlbum(Context context, final String desc, String path) {
        // Two steps run in one stream: BosUploader uploads the file at path, and only a result
        // without an error leads to updateUserAlbum, which posts the uploaded URL with the type
        // string and desc.
        BosUploader.uploadImage(path)
                .flatMap(new Function<UplodeResult, Publisher<HttpResult<List<UserAlbum>>>>() {
                    @Override
                    public Publisher<HttpResult<List<UserAlbum>>> apply(UplodeResult uplodeResult) throws Exception {
                        // Throwing inside flatMap ends the stream with an UploadException that
                        // wraps the message 上传失败... ("upload failed...") and the code 500. No
                        // album request is sent, and the subscriber's error path handles the
                        // failure.
                        if (uplodeResult.isHasError()){
                            Throwable throwable = new Throwable("上传失败...");
                            throw new UploadException(throwable,500);
                        }else {
                            return HttpManger.getInstance().createApiService(ApiRegistService.class).updateUserAlbum("album",uplodeResult.getUrlPath(),desc);
                        }

                    }
                }).compose(RxTransformers.<List<UserAlbum>>unwrapFlowableData())
                .subscribe(new HttpResProgressSubscriber<List<UserAlbum>>(context,"上传中...") {
                    @Override
                    public void onSuccess(List<UserAlbum> userAlbums) {
                        handleAlbumUploaded(userAlbums);
                    }

                    @Override
                    public void onHasError(int code, String message) {
                        if (view!=null) {
                            view.showMessage(message);
                        }
                    }

                    // Shows 上传成功 ("upload succeeded") and then passes the album list from the
                    // server response to showAlbums.
                    public void handleAlbumUploaded(List<UserAlbum> list) {
                        if (view!=null) {
                            view.showMessage("上传成功");
                            view.showAlbums(list);
                        }
                    }
                });

    }

    @Override
    public void uploadHead(Context context, String path) {
        // Uses the same two-step chain as uploadAlbum, but the second request is updateUserHead
        // with its type string and the uploaded URL; the unwrapped String result is what reaches
        // onHeadUpdated.
        BosUploader.uploadImage(path)
                .flatMap(new Function<UplodeResult,Publisher<HttpResult<String>>>() {
                    @Override
                    public Publisher<HttpResult<String>> apply(UplodeResult uplodeResult) throws Exception {
                        if (uplodeResult.isHasError()){
                            Throwable throwable = new Throwable("上传失败...");
                            throw new UploadException(throwable,500);
                        }
                        return HttpManger.getInstance().createApiService(ApiRegistService.class)
                                .updateUserHead("headimg",uplodeResult.getUrlPath());
                    }
                }).compose(RxTransformers.<String>unwrapFlowableData())
                .subscribe(new HttpResProgressSubscriber<String>(context,"上传中...") {
                    @Override
                    public void onHasError(int code, String message) {
                        if (view!=null) {
                            view.showMessage(message);
                        }
                    }

                    @Override
                    public void onSuccess(String pic) {
                        if (view!=null) {
                            view.onHeadUpdated(pic);
                        }
                    }
                });
    }

    @Override
    public void deleteAlbum3(final long id) {
        // The owner id comes from the current UserSessionStore session rather than from the
        // presenter's userId field. The numeric album id is sent as a decimal string, so 42
        // becomes "42".
        HttpManger.getInstance()
                .createApiService(ApiUserService.class)
                .deleteAlbum(UserSessionStore.getInstance().getUserIdString(), String.valueOf(id))
                .compose(RxTransformers.<HttpResult>flatMapHttpResult())
                .subscribe(new HttpResSubscriber<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        handleResult(httpResult);
                    }

                    @Override
                    public void onHasError(int code, String message) {
                        if (view!=null) {
                            view.showMessage(message);
                        }
                    }

                    // id is captured as final so onAlbumDeleted reports the album that was
                    // requested; the response body is ignored.
                    public void handleResult(HttpResult result) {
                        if (view!=null) {
                            view.onAlbumDeleted(id);
                        }
                    }
                });
    }
}
