/*
 * Runs an Alipay authorization and binds the account's wallet with the result. beginAlipayAuth
 * calls loadPayConfig, which fetches the app id, pid and PKCS8 private key. If all three are
 * present, launchAlipayAuth builds and signs the auth string. It then calls AuthTask.authV2 on a
 * new thread and posts the result map to mHandler. On the main thread, the handler checks the
 * status and, on success, calls bindWallet, which sends the auth code and user id to the server
 * and reloads the page when that succeeds.
 */
package com.evtatro.tosipai.ui.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiPayService;
import com.evtatro.tosipai.http.data.pay.AiPayConfig;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.ui.home.mine.signing.AuthInfoBuilder;
import com.evtatro.tosipai.ui.home.mine.signing.AuthResult;

import java.util.Map;

import io.reactivex.Flowable;

public class WebViewActivity extends ActionWebActivity {

    /**
     * The what code that marks an authorization result for mHandler.
     */
    private static final int MSG_AUTH_RESULT = 2;

    /**
     * Created while the activity is being built, so it uses that thread's looper, and
     * handleMessage can show toasts and call bindWallet there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTH_RESULT:
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        bindWallet(authResult.getAuthCode(), authResult.getUserId());
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(WebViewActivity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The entry point only fetches the config; authorization starts after the config request
     * succeeds.
     */
    @Override
    public void beginAlipayAuth() {
        loadPayConfig();
    }

    public void bindWallet(String authCode, String user_id) {
        Flowable<HttpResult> wallet_oauth = HttpManger.getInstance().createApiService(ApiPayService.class).wallet_oauth(authCode, user_id);
        // flatMapHttpResult turns a non-success response into a ServerException error, so
        // onSuccess only sees accepted bindings.
        wallet_oauth.compose(RxTransformers.flatMapHttpResult())
                .subscribe(new HttpResSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleBindResult((HttpResult) result);
                    }

                    @Override
                    public void onHasError(int code, String msg) {
                        showToast(msg);
                    }

                    private void handleBindResult(HttpResult result) {
                        showToast("绑定成功");
                        // Reloads the page so it shows the new binding.
                        reloadPage();
                    }
                });
    }

    public void loadPayConfig() {
        Flowable<HttpResult<AiPayConfig>> wallet_oauth_keys = HttpManger.getInstance().createApiService(ApiPayService.class).wallet_oauth_keys("");
        // unwrapFlowableData delivers the AiPayConfig itself on the main thread. A successful
        // response with null data completes without calling onSuccess.
        wallet_oauth_keys.compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handlePayConfig((AiPayConfig) result);
                    }

                    @Override
                    public void onHasError(int code, String msg) {
                        showToast(msg);
                    }

                    private void handlePayConfig(AiPayConfig result) {
                        // All three values are needed to build and sign the auth string, so if any
                        // is empty no authorization is started.
                        if (TextUtils.isEmpty(result.ali_appid) || TextUtils.isEmpty(result.ali_pid) || TextUtils.isEmpty(result.ali_rsaprivatekey_pkcs8)) {
                            showToast("服务器出错...");
                        } else {
                            launchAlipayAuth(result.ali_pid, result.ali_appid, result.ali_rsaprivatekey_pkcs8);
                        }
                    }
                });
    }

    public void launchAlipayAuth(final String alipay_pid, final String alipay_appid, String alipay_rsaprivatekey_pkcs8) {
        Map<String, String> params = AuthInfoBuilder.buildAuthParams(alipay_pid, alipay_appid, "YOUR_TARGET_ID", true);
        // The final auth string is the unsigned parameter content joined by & to the signature
        // made with the private key.
        final String authInfo = AuthInfoBuilder.buildSignContent(params) + "&" + AuthInfoBuilder.signAuthParams(params, alipay_rsaprivatekey_pkcs8, true);
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(WebViewActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                msg.what = MSG_AUTH_RESULT;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // authV2 blocks until the user finishes, so it runs off the main thread and sends its
        // result back through mHandler.
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }
}
