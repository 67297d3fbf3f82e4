/*
 * Base activity for verification screens. It keeps the recorded-video results in public fields and
 * sends every server call through the inner AuthAccount. AuthAccount loads the user's album
 * photos, uploads a photo to BOS and then registers it with the server, deletes a photo, and
 * uploads a video with its cover before sending either a new verification request or a video
 * update. Results come back through overridable hooks: showAlbums receives album lists,
 * onAlbumDeleted reloads them, onSubmitSuccess follows a successful submission, and errors are
 * shown as toasts.
 */
package com.evtatro.tosipai.ui.auth.authtype;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiRegistService;
import com.evtatro.tosipai.http.api.ApiService;
import com.evtatro.tosipai.http.api.ApiUserService;
import com.evtatro.tosipai.http.data.baiduupload.UplodeResult;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.http.data.user.UserAlbum;
import com.evtatro.tosipai.http.exception.UploadException;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.ui.base.BaseChosePhotosActivity;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.util.JsonUtils;
import com.evtatro.tosipai.util.upload.BosUploader;

import org.json.JSONArray;
import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 认证页面的公共部分：认证照片(相册)的加载、上传、删除，认证视频的上传和提交
 */
public abstract class BaseRenzhengActivity extends BaseChosePhotosActivity {

    /**
     * 录制结果：封面、视频文件和时长(秒)
     */
    public String thumbPath;
    public String videoPath;
    public int duration;
    /**
     * 封面宽度小于它时按比例放大到这个宽度
     */
    public int thumbMaxWidth = 720;

    /**
     * Created with the activity, so every call made through it can reach this activity's toasts
     * and hooks.
     */
    public final AuthAccount account = new AuthAccount();

    /**
     * 相册列表刷新后回调，由子类显示
     */
    public void showAlbums(List<UserAlbum> albumsList) {
    }

    /**
     * 点击一张照片：可删除
     */
    public void showAlbumOptions(final UserAlbum album) {
        // With a single item, any selection means delete.
        String[] items = new String[]{"删除"};
        new AlertDialog.Builder(getActivityContext()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletion runs behind a progress dialog, after which onAlbumDeleted reloads the
                // list.
                account.deleteAlbum(album);
            }
        }).create().show();
    }

    /**
     * 照片删除后重新加载相册
     */
    public void onAlbumDeleted(String albumId) {
        // The deleted id is not used; the whole album list is fetched again instead.
        account.refreshAuthState();
    }

    /**
     * 认证提交成功
     */
    public void onSubmitSuccess() {
    }

    /**
     * 与服务器交互的操作，结果回到本页面
     */
    public class AuthAccount {

        /**
         * 加载自己的相册照片(不含头像和视频)
         */
        public void refreshAuthState() {
            // The user id is read once and used both in the request and as the key that selects
            // the album array from the reply.
            final String userId = UserSessionStore.getInstance().getUserIdString();
            // subscribeOn(io) moves the request and the JSON parsing off the main thread, and
            // observeOn(mainThread) brings the list back to the main thread for the views.
            HttpManger.getInstance().createApiService(ApiUserService.class)
                    .getUserAlbums(userId, 0, 0)
                    .compose(RxTransformers.<String>extractData())
                    .subscribeOn(Schedulers.io())
                    .map(new Function<String, List<UserAlbum>>() {
                        @Override
                        public List<UserAlbum> apply(String s) throws Exception {
                            // Each element is read with optJSONObject, which returns null for an
                            // entry that is not an object, and is passed to UserAlbum.
                            JSONArray jsonArray = JsonUtils.getJsonArray(userId, s);
                            List<UserAlbum> list = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                list.add(new UserAlbum(jsonArray.optJSONObject(i)));
                            }
                            return list;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResSubscriber<List<UserAlbum>>() {
                        @Override
                        public void onSuccess(List<UserAlbum> list) {
                            // A reply that arrives after the activity has started finishing is
                            // dropped instead of updating views.
                            if (!isFinishing()) {
                                showAlbums(list);
                            }
                        }

                        @Override
                        public void onHasError(int code, String msg) {
                            showToast(msg);
                        }
                    });
        }

        /**
         * 上传一张照片到相册，成功后显示服务器返回的相册
         */
        public void uploadPhoto(Context context, String path) {
            // The steps run in order: the image is uploaded to BOS first, and only then is its URL
            // path sent to updateUserAlbum under the type "album". The server's reply is the new
            // album list.
            BosUploader.uploadImage(path)
                    .flatMap(new Function<UplodeResult, Publisher<HttpResult<List<UserAlbum>>>>() {
                        @Override
                        public Publisher<HttpResult<List<UserAlbum>>> apply(UplodeResult uplodeResult) throws Exception {
                            // Throwing inside flatMap turns a failed upload into an error, so the
                            // album call never starts and the error reaches onHasError.
                            if (uplodeResult.isHasError()) {
                                throw new UploadException(new Throwable("上传失败..."), 500);
                            }
                            return HttpManger.getInstance().createApiService(ApiRegistService.class)
                                    .updateUserAlbum("album", uplodeResult.getUrlPath(), null);
                        }
                    }).compose(RxTransformers.<List<UserAlbum>>unwrapFlowableData())
                    .subscribe(new HttpResProgressSubscriber<List<UserAlbum>>(context, "上传中...") {
                        @Override
                        public void onSuccess(List<UserAlbum> list) {
                            showToast("上传成功");
                            // The list shown is the server's reply, so no extra reload request
                            // follows.
                            showAlbums(list);
                        }

                        @Override
                        public void onHasError(int code, String msg) {
                            showToast(msg);
                        }
                    });
        }

        public void deleteAlbum(UserAlbum album) {
            // The id is captured as a string before the call so that the callback can pass it to
            // onAlbumDeleted.
            final String albumId = String.valueOf(album.id);
            HttpManger.getInstance().createApiService(ApiUserService.class)
                    .deleteAlbum(UserSessionStore.getInstance().getUserIdString(), albumId)
                    .compose(RxTransformers.flatMapHttpResult())
                    .subscribe(new HttpResProgressSubscriber<HttpResult>(getActivityContext(), "删除中...") {
                        @Override
                        public void onSuccess(HttpResult httpResult) {
                            showToast("删除成功");
                            onAlbumDeleted(albumId);
                        }

                        @Override
                        public void onHasError(int code, String msg) {
                            showToast(msg);
                        }
                    });
        }

        /**
         * 上传视频和封面，再提交认证申请(level 为认证类型，title 为认证名称)
         */
        public void submitAuth(Context context, String video, String thumb, final int duration, final int level, final String title) {
            // The video and the cover are uploaded together. results[0] is used as the video URL
            // and results[1] as the cover URL, so the uploader's result order must match.
            BosUploader.uploadVideoAndCover(video, thumb, "上传失败...").flatMap(new Function<UplodeResult[], Publisher<HttpResult>>() {
                @Override
                public Publisher<HttpResult> apply(UplodeResult[] results) throws Exception {
                    return HttpManger.getInstance().createApiService(ApiService.class)
                            .sendAuthInfo(level, title, results[0].getUrlPath(), duration, results[1].getUrlPath());
                }
            }).compose(RxTransformers.flatMapHttpResult())
                    .subscribe(new HttpResProgressSubscriber<HttpResult>(context, "提交中...") {
                        @Override
                        public void onSuccess(HttpResult httpResult) {
                            // Only the hook is called; the subclass decides what to show next.
                            onSubmitSuccess();
                        }

                        @Override
                        public void onHasError(int code, String msg) {
                            showToast(msg);
                        }
                    });
        }

        /**
         * 更换认证视频：上传视频和封面，再提交 action(如 "update")，local 为 1 表示本地导入的视频
         */
        public void submitVideoUpdate(Context context, String video, String thumb, final int duration, final String action, final int local) {
            // The upload is the same as in submitAuth, but the reply is checked with
            // checkHttpResult, the chain is subscribed on io, and the result is delivered on the
            // main thread.
            BosUploader.uploadVideoAndCover(video, thumb, "上传失败...").flatMap(new Function<UplodeResult[], Publisher<HttpResult<String>>>() {
                @Override
                public Publisher<HttpResult<String>> apply(UplodeResult[] results) throws Exception {
                    return HttpManger.getInstance().createApiService(ApiService.class)
                            .updateAuthVideo(action, results[0].getUrlPath(), duration, local, results[1].getUrlPath());
                }
            }).compose(RxTransformers.<String>checkHttpResult())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResProgressSubscriber<HttpResult<String>>(context, "提交中...") {
                        @Override
                        public void onSuccess(HttpResult<String> httpResult) {
                            onSubmitSuccess();
                        }

                        @Override
                        public void onHasError(int code, String msg) {
                            showToast(msg);
                        }
                    });
        }
    }
}
