/*
 * Drives screens reached from the Me tab, and the activities that receive WeChat's callbacks;
 * native graphics mode lets the share poster be drawn and decoded at real pixel sizes. fromMineRow
 * seeds one user, logs in and returns the activity a row opens. The Alipay test feeds the page's
 * action address to the WebView client and checks the toasts; the share test waits for the poster
 * bitmap and follows it into the share intent and the saved image. The WeChat tests build the
 * intent the SDK would send from WeChat, run the entry activity with it, and collect what the app
 * posts on the default EventBus in a Heard listener that is unregistered in finally.
 */
package com.evtatro.tosipai.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evtatro.tosipai.AppTestBase;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.util.ActionWebActivity;
import com.evtatro.tosipai.ui.util.ShareInfoActivity;
import com.evtatro.tosipai.ui.util.WebViewActivity;
import com.evtatro.tosipai.ui.util.event.CodeFlag;
import com.evtatro.tosipai.ui.util.event.FlaggedResult;
import com.evtatro.tosipai.ui.util.event.ShareResult;
import com.evtatro.tosipai.wxapi.WXEntryActivity;
import com.evtatro.tosipai.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/** Web pages, the Alipay wallet binding, the share poster and the WeChat callbacks, from the app's start. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebShareWeChatTest extends AppTestBase {
    /**
     * The one mobile that fromMineRow registers, with the password secret1.
     */
    private static final String MOBILE = "13800000001";

    /** Logs in from the start, opens the Me tab and presses one of its rows. */
    private Activity fromMineRow(int row) {
        server.addUser(MOBILE, "secret1", "Ann", "female", "http://img.app.example/a.jpg");
        Activity home = loginFromStart(MOBILE, "secret1");
        home.findViewById(R.id.tab_home_mine).performClick();
        // Lets the Me tab's fragment attach and lay out its rows before one is clicked.
        idle();
        return clickAndFollow(home, row);
    }

    /** The page asks for the wallet binding by navigating to the app's action address. */
    private static void pageAsksForAlipayBinding(WebViewActivity web) {
        WebView view = (WebView) web.findViewById(R.id.action_web_view);
        // Calling the client directly stands for the page navigating; true means the app handles
        // the address itself instead of loading it.
        assertTrue(Shadows.shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, ActionWebActivity.ACTION_ALIPAY_AUTH));
    }

    @Test
    public void alipayBindingEndsInTheAppsFailureMessage() {
        WebViewActivity web = (WebViewActivity) fromMineRow(R.id.ll_earing);
        // The earnings row opens the withdrawal web page, titled 提现.
        assertEquals("提现", web.getSupportActionBar().getTitle().toString());

        // Settings without the partner id: the app refuses to sign.
        server.downloads.alipay.ali_pid = "";
        pageAsksForAlipayBinding(web);
        awaitToast("服务器出错...");

        // Full settings: the request is signed with the server's key, and Alipay does not authorise it.
        server.downloads.alipay.ali_pid = "2088000000000001";
        pageAsksForAlipayBinding(web);
        awaitToast("授权失败authCode:null");
        assertNotNull(server.downloads.alipay.ali_rsaprivatekey_pkcs8);
    }

    @Test
    public void sharePosterIsHandedOnAsAJpeg() {
        // The poster is written to external storage before sharing, so storage is reported as
        // mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity auth = fromMineRow(R.id.ll_auth);
        Shadows.shadowOf(auth).clickMenuItem(R.id.action_share);
        final ShareInfoActivity share = (ShareInfoActivity) follow(auth);
        // Advances the main looper by 100 ms so that delayed work building the poster can run
        // before polling starts.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) share.findViewById(R.id.shar_iv)).getDrawable() instanceof BitmapDrawable;
            }
        });
        Bitmap poster = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.shar_iv)).getDrawable()).getBitmap();
        // The poster is 960 by 1285 pixels, and the shared file must decode to the same size.
        assertEquals(960, poster.getWidth());
        assertEquals(1285, poster.getHeight());

        share.findViewById(R.id.bt_share).performClick();
        // Sharing wraps an ACTION_SEND in a chooser; the inner intent carries the image type and a
        // file URI as its stream.
        Intent chooser = Shadows.shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Decoding the file from its path shows the poster was written to disk as an image, not
        // only held in memory.
        Bitmap sent = BitmapFactory.decodeFile(file.getPath());
        assertEquals(960, sent.getWidth());
        assertEquals(1285, sent.getHeight());
    }

    /** What the app's EventBus listeners get from the WeChat callbacks. */
    public static class Heard {
        /**
         * Kept in arrival order, since the tests read events by index.
         */
        final List<Object> events = new ArrayList<Object>();

        public void onEventMainThread(ShareResult result) {
            events.add(result);
        }

        public void onEventMainThread(CodeFlag flag) {
            events.add(flag);
        }

        public void onEventMainThread(FlaggedResult paid) {
            events.add(paid);
        }
    }

    /** WeChat answers the app: the intent it sends to the app's entry activity, built by the WeChat SDK. */
    private static Activity answerFromWeChat(Class<? extends Activity> entry, BaseResp resp) {
        final Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // The response writes its fields into the bundle, which becomes the extras of the intent
        // the SDK sends.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        // The wrapper reports WeChat's package name, so the SDK marks the intent as coming from
        // WeChat while the start itself still goes through the application.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The SDK starts the entry activity through the context, and Robolectric records that
        // start on the application, where it is collected.
        Intent answer = Shadows.shadowOf(app).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(entry, answer).setup().get();
        idle();
        // Each entry activity handles the answer and finishes at once; one still running would
        // mean the answer was not handled.
        assertTrue(a.isFinishing());
        return a;
    }

    @Test
    public void weChatShareAndLoginAnswersReachTheirListeners() {
        Heard heard = new Heard();
        // The listener sits on the shared default bus; unregistering in finally keeps it from
        // hearing other tests' events.
        EventBus.getDefault().register(heard);
        try {
            SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
            shared.errCode = BaseResp.ErrCode.ERR_OK;
            shared.transaction = "webpage1";
            // Each answer carries its own transaction name; share answers turn into ShareResult
            // and the login answer into CodeFlag.
            answerFromWeChat(WXEntryActivity.class, shared);
            SendMessageToWX.Resp denied = new SendMessageToWX.Resp();
            denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
            denied.transaction = "webpage2";
            answerFromWeChat(WXEntryActivity.class, denied);
            // A denied share also shows the deny message as a toast.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.errcode_deny), ShadowToast.getTextOfLatestToast());
            SendAuth.Resp login = new SendAuth.Resp();
            login.errCode = BaseResp.ErrCode.ERR_OK;
            login.transaction = "auth_login";
            login.code = "wx-code-1";
            answerFromWeChat(WXEntryActivity.class, login);

            // Exactly three events, one per answer, in the order the answers were sent.
            assertEquals(3, heard.events.size());
            ShareResult first = (ShareResult) heard.events.get(0);
            // Success maps to code 1 and denial to code 3, each with its message in data.
            assertEquals(1, first.code);
            assertEquals("分享成功", first.data);
            ShareResult second = (ShareResult) heard.events.get(1);
            assertEquals(3, second.code);
            assertEquals("分享被拒绝", second.data);
            CodeFlag code = (CodeFlag) heard.events.get(2);
            // The login code returned by WeChat is passed on unchanged and flagged as enabled.
            assertEquals("wx-code-1", code.getCode());
            assertTrue(code.isEnabled());
        } finally {
            EventBus.getDefault().unregister(heard);
        }
    }

    @Test
    public void weChatPayAnswersThatAreNotPaidShowTheirMessageAndPostNothing() {
        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        try {
            PayResp cancelled = new PayResp();
            cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            answerFromWeChat(WXPayEntryActivity.class, cancelled);
            // A cancelled payment shows only the cancel toast.
            assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
            PayResp failed = new PayResp();
            failed.errCode = BaseResp.ErrCode.ERR_COMM;
            failed.errStr = "签名错误";
            answerFromWeChat(WXPayEntryActivity.class, failed);
            // A failed payment's toast embeds WeChat's error string and its code, -1 for ERR_COMM.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pay_result_callback_msg, "签名错误;code=-1"), ShadowToast.getTextOfLatestToast());
            // Neither unpaid answer posts a FlaggedResult or anything else to the bus.
            assertTrue(heard.events.isEmpty());
        } finally {
            EventBus.getDefault().unregister(heard);
        }
    }
}
