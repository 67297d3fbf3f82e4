/*
 * Shows whether the account has a phone number and WeChat bound, and lets the user change either.
 * Binding a phone opens BindPhoneNumActivity. Binding WeChat sends an SDK auth request, and a
 * later CodeFlag event on EventBus carries a code that is exchanged for an access token, whose
 * openid and unionid go to the bind endpoint. Unbinding WeChat goes through a confirmation dialog.
 * UserSessionStore is the shared state: onResume rereads it through refreshBindStatus, and every
 * bind or unbind success writes the WeChat flag back to it.
 */
package com.evtatro.tosipai.ui.home.mine.bind;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.WXHttpManger;
import com.evtatro.tosipai.http.api.ApiRegistService;
import com.evtatro.tosipai.http.api.WxApiService;
import com.evtatro.tosipai.http.data.wechat.WXAccessToken;
import com.evtatro.tosipai.http.data.wechat.WechatBindResult;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.ui.util.event.CodeFlag;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

public class BindStatusActivity extends BaseActivity {

    @BindView(R.id.tv_bind_phone_status)
    TextView tvBindPhoneStatus;
    @BindView(R.id.tv_bind_wechat_status)
    TextView tvBindWechatStatus;
    @BindView(R.id.rl_bind_num)
    RelativeLayout rlBindNum;
    @BindView(R.id.rl_bind_wechat)
    RelativeLayout rlBindWechat;
    @BindView(R.id.rl_bind)
    LinearLayoutCompat rlBind;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bind_status_layout);
        ButterKnife.bind(this);

        setTitle("账户安全");
        enableHomeAsUp();

        // The SDK handle is created and registered before any request, and EventBus registration
        // lets CodeFlag events reach onEventMainThread; onDestroy undoes both.
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        wxApi.registerApp(APP_ID);
        EventBus.getDefault().register(this);

        // A stored mobile counts as bound only if it is non-empty and longer than 10 characters.
        // Otherwise the row gets a listener that opens the phone-binding screen, and a bound row
        // gets none here.
        if (!TextUtils.isEmpty(UserSessionStore.getInstance().getMobile()) && UserSessionStore.getInstance().getMobile().length() > 10) {
            tvBindPhoneStatus.setText("已绑定");
        } else {
            tvBindPhoneStatus.setText("未绑定");
            tvBindPhoneStatus.setTextColor(getResources().getColor(R.color.read_package));
            rlBindNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BindStatusActivity.this.startActivity(new Intent(getActivityContext(), BindPhoneNumActivity.class));
                }
            });
        }

        if (UserSessionStore.getInstance().isWechatBound()) {
            tvBindWechatStatus.setText("已绑定");
        } else {
            tvBindWechatStatus.setText("未绑定");
            tvBindWechatStatus.setTextColor(getResources().getColor(R.color.read_package));
        }


        // When WeChat is bound, a tap opens the unbind dialog only if hasValidMobile holds, and
        // does nothing otherwise. When it is not bound, a tap checks that the WeChat app is
        // installed and then sends a SendAuth request with the userinfo scope.
        rlBindWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserSessionStore.getInstance().isWechatBound()) {
                    if (UserSessionStore.getInstance().hasValidMobile()) {
                        showUnbindDialog();
                    }

                } else {
                    if (!wxApi.isWXAppInstalled()) {
                        Toast.makeText(getActivityContext(), "你没有安装微信", Toast.LENGTH_SHORT).show();
                    } else {
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "ruchu_test";
                        req.transaction = "auth_login";
                        wxApi.sendReq(req);
                    }

                }

            }
        });

    }

    /**
     * Picks one of three tips: both bound gives the high-level message, WeChat alone asks to bind
     * a phone, and every other case, phone-only included, asks to bind WeChat.
     */
    public void refreshBindStatus(){
        if(UserSessionStore.getInstance().hasValidMobile()&&UserSessionStore.getInstance().isWechatBound()){
            tvTips.setText("当前账户安全等级:高");
        }else if(UserSessionStore.getInstance().isWechatBound()){
            tvTips.setText("绑定手机更安全,更可领取免费查看视频福利");
        }else{
            tvTips.setText("绑定微信登录,下次可以使用微信直接登录");
        }

        // Unlike onCreate, the bound branch resets the colour, because an earlier call may have
        // set the unbound colour; each unbound call adds a fresh listener to the row.
        if (UserSessionStore.getInstance().hasValidMobile()) {
            tvBindPhoneStatus.setTextColor(getResources().getColor(R.color.txt_new_sub_title));
            tvBindPhoneStatus.setText("已绑定");
        } else {
            tvBindPhoneStatus.setText("未绑定");
            tvBindPhoneStatus.setTextColor(getResources().getColor(R.color.read_package));
            rlBindNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BindStatusActivity.this.startActivity(new Intent(getActivityContext(), BindPhoneNumActivity.class));
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on resume picks up a number bound in BindPhoneNumActivity, which saves the
        // accounts to the session store before it finishes.
        refreshBindStatus();
    }


    /**
     * Confirming calls unBindWechat. On success the status switches to unbound and the session
     * flag is set to 0, so later isWechatBound checks take the bind path; Cancel has a null
     * listener and only dismisses.
     */
    public void showUnbindDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("解除微信绑定");
        builder.setMessage("确定解除微信登录,解除之后将无法使用微信登录!");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HttpManger.getInstance().createApiService(ApiRegistService.class)
                                .unBindWechat()
                                .compose(RxTransformers.<String>unwrapFlowableData())
                                .subscribe(new HttpResSubscriber<String>() {
                                    @Override
                                    public void onHasError(int code, String msg) {
                                        showToast("解除失败");
                                    }

                                    @Override
                                    public void onSuccess(String result) {
                                        showToast("解除成功");
                                        tvBindWechatStatus.setText("未绑定");
                                        tvBindWechatStatus.setTextColor(getResources().getColor(R.color.read_package));
                                        UserSessionStore.getInstance().setWechat(0);
                                    }
                                });
                    }
                }

        ).

                setNegativeButton("取消", null);

        // 显示构造器建立的提示框
        builder.create().

                show();
    }

    /**
     * Created in onCreate, used by the WeChat row, and released in onDestroy.
     */
    private IWXAPI wxApi; //微信

    /**
     * The same id registers the SDK handle and goes into the token request.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";//需要填入APPID

    /**
     * EventBus delivers each posted CodeFlag here on the main thread, and flags that are not
     * enabled are ignored. Otherwise the token request runs through flowableIoMain, and flatMap
     * chains the bind call using the token's openid and unionid, so both requests end in the one
     * subscriber below.
     */
    @UiThread
    public void onEventMainThread(CodeFlag codeFlag) {
        if (codeFlag.isEnabled()) {

            WXHttpManger.getInstance().createApiService(WxApiService.class)
                    .getWXAccessToken(APP_ID, "YOUR_WECHAT_APP_SECRET", codeFlag.code, "authorization_code")
                    .compose(RxTransformers.<WXAccessToken>flowableIoMain())

                    .flatMap(new Function<WXAccessToken, Publisher<WechatBindResult>>() {
                        @Override
                        public Publisher<WechatBindResult> apply(WXAccessToken wxAccessToken) throws Exception {
                            return HttpManger.getInstance().getApiService()
                                    .bindWechat(wxAccessToken.openid, wxAccessToken.unionid)
                                    .compose(RxTransformers.<WechatBindResult>unwrapFlowableData());
                        }
                    })

                    .subscribe(new HttpResProgressSubscriber<WechatBindResult>(getActivityContext()) {
                        @Override
                        public void onHasError(int code, String msg) {
                            showToast(msg);
                        }

                        @Override
                        public void onSuccess(WechatBindResult result) {
                            showToast("绑定成功");
                            // The flag is set to 1 before refreshBindStatus so the tip reads the
                            // new state.
                            UserSessionStore.getInstance().setWechat(1);
                            tvBindWechatStatus.setText("已绑定");
                            tvBindWechatStatus.setTextColor(getResources().getColor(R.color.txt_new_sub_title));
                            // Only the status text's listener is cleared; rlBindWechat keeps its
                            // own, so a later tap sees isWechatBound and takes the unbind path.
                            tvBindWechatStatus.setOnClickListener(null);
                            refreshBindStatus();

                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate so the destroyed activity no longer gets SDK
        // callbacks or CodeFlag events.
        wxApi.unregisterApp();
        wxApi.detach();
        EventBus.getDefault().unregister(this);
    }
}
