/*
 * Uploads local files to Baidu BOS on an io thread and reports each outcome as a single
 * UplodeResult. upload builds an UplodeModel from the path, the current user id and the type. The
 * Flowable defers putObject until subscription. putObject picks the bucket, sends the file with a
 * freshly built client, and turns success into the file address and any exception into an error
 * result. Only in uploadVideoAndCover does a failed upload become a stream error.
 */
package com.evtatro.tosipai.util.upload;

import android.text.TextUtils;

import com.baidubce.auth.DefaultBceCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.data.baiduupload.UplodeModel;
import com.evtatro.tosipai.http.data.baiduupload.UplodeResult;
import com.evtatro.tosipai.http.exception.UploadException;

import java.io.File;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

/**
 * 百度云BOS上传：文件按 UplodeModel 生成的 key 存入 bucket，结果里带回文件地址。
 * 上传失败时不发出错误，而是发出 hasError 为 true 的结果，由调用方检查 isHasError()。
 */
public class BosUploader {

    /**
     * Also the prefix of every address returned in a result.
     */
    private static final String ENDPOINT = "http://bj.bcebos.com";
    private static final String BUCKET = "files";
    /**
     * Used for models whose isPrivate() is true; all other uploads go to BUCKET.
     */
    private static final String BUCKET_PRIVATE = "encrypt";

    /**
     * A new client is built for each upload, so proxy properties changed at run time apply to the
     * next upload.
     */
    private static BosClient getClient() {
        BosClientConfiguration configuration = new BosClientConfiguration();
        configuration.setCredentials(new DefaultBceCredentials(
                "YOUR_ACCESS_KEY",
                "YOUR_SECRET_KEY"
        ));
        configuration.setEndpoint(ENDPOINT);
        // Path-style access puts the bucket in the path rather than the host name, matching the
        // address built in putObject.
        configuration.setPathStyleAccessEnable(true);
        // 与 OkHttp 一样使用 JVM 的代理设置
        String proxyHost = System.getProperty("http.proxyHost");
        if (!TextUtils.isEmpty(proxyHost)) {
            configuration.setProxyHost(proxyHost);
            // Port 80 is assumed when only a host is set. A non-numeric port throws here, and
            // because putObject calls getClient inside its try, that becomes a failed-upload
            // result.
            configuration.setProxyPort(Integer.parseInt(System.getProperty("http.proxyPort", "80")));
        }
        return new BosClient(configuration);
    }

    /**
     * 上传图片(头像)
     */
    public static Flowable<UplodeResult> upload(String path) {
        return uploadImage(path);
    }

    public static Flowable<UplodeResult> uploadImage(String path) {
        return uploadImage(path, false);
    }

    public static Flowable<UplodeResult> uploadImage(String path, boolean isRepeatFile) {
        return upload(path, UplodeModel.IMAGE, isRepeatFile);
    }

    public static Flowable<UplodeResult> uploadVideo(String path) {
        return uploadVideo(path, false);
    }

    public static Flowable<UplodeResult> uploadVideo(String path, boolean isRepeatFile) {
        return upload(path, UplodeModel.VIDEO, isRepeatFile);
    }

    /**
     * 同时上传视频和封面，任一失败时以 failMessage、500 结束
     */
    public static Flowable<UplodeResult[]> uploadVideoAndCover(String video, String thumb, final String failMessage) {
        // zipWith emits one pair only after both uploads have emitted; each is subscribed on the
        // io scheduler, so the two can run at the same time.
        return uploadVideo(video).zipWith(uploadImage(thumb),
                new BiFunction<UplodeResult, UplodeResult, UplodeResult[]>() {
                    @Override
                    public UplodeResult[] apply(UplodeResult videoResult, UplodeResult thumbResult) throws Exception {
                        if (videoResult.isHasError() || thumbResult.isHasError()) {
                            // The exception carries failMessage and code 500; the result of
                            // whichever upload did succeed is dropped.
                            throw new UploadException(new Throwable(failMessage), 500);
                        }
                        return new UplodeResult[]{videoResult, thumbResult};
                    }
                });
    }

    public static Flowable<UplodeResult> uploadAudio(String path, boolean isRepeatFile) {
        return upload(path, UplodeModel.AUDIO, isRepeatFile);
    }

    private static Flowable<UplodeResult> upload(String path, String type, boolean isRepeatFile) {
        // The user id is read when upload is called, not when the Flowable is subscribed.
        final UplodeModel model = new UplodeModel(path, UserSessionStore.getInstance().getUserIdString(), false, type, isRepeatFile);
        // Nothing is sent until subscription, and each new subscription uploads the file again.
        return Flowable.fromCallable(new Callable<UplodeResult>() {
            @Override
            public UplodeResult call() throws Exception {
                return putObject(model);
            }
        }).subscribeOn(Schedulers.io());
    }

    private static UplodeResult putObject(UplodeModel model) {
        String bucket = model.isPrivate() ? BUCKET_PRIVATE : BUCKET;
        UplodeResult result;
        try {
            // Any exception (missing file, network, client setup) lands in the catch and becomes
            // an error result instead of a stream error.
            getClient().putObject(bucket, model.getObjectKey(), new File(model.getFilepath()));
            // 与上传请求相同的地址(BOS 的 /v1/<bucket>/<key>)
            result = new UplodeResult(ENDPOINT + "/v1/" + bucket + "/" + model.getObjectKey());
        } catch (Exception e) {
            e.printStackTrace();
            result = new UplodeResult(null);
            result.setHasError(true);
        }
        // The type is set on both success and failure results, so callers can tell which kind of
        // upload answered.
        result.setType(model.getType());
        return result;
    }
}
