/*
 * Receives WeChat SDK callbacks for login and share requests. onCreate and onNewIntent pass the
 * intent to IWXAPI.handleIntent, which calls onReq or onResp on this activity. onResp tells login
 * responses from share responses by their transaction string. It posts a CodeFlag or ShareResult
 * on the default EventBus, shows a toast for the failure codes it handles, and then finishes the
 * activity.
 */
package com.evtatro.tosipai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lorrotro.webpay.device.LogUtil;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.util.event.CodeFlag;
import com.evtatro.tosipai.ui.util.event.ShareResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 用于微信登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate and used by onNewIntent and onDestroy; onDestroy checks it for null
     * before releasing it.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent parses the intent that started this activity and calls back onReq or onResp
        // on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent runs when an existing instance gets a new intent; setIntent makes later
        // getIntent calls return that intent rather than the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtil.e("share_onReq", req.transaction + "---------------");
        switch (req.getType()) {
            // Only show-message requests are handled; every other request type is ignored.
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                showMessage((ShowMessageFromWX.Req) req);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.e("share_onResp", resp.transaction + "---------------");
        // True only when the transaction is exactly "auth_login". A null or any other transaction
        // is treated as a share, so a login request must be sent with that transaction for its
        // response to reach CodeFlag subscribers.
        boolean is_login = (null != resp.transaction && resp.transaction.equals("auth_login")) ? true : false;
        switch (resp.errCode) {
            // In each failure branch, share listeners get a ShareResult with code 3, and login
            // listeners get a CodeFlag with an empty code and false.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (!is_login)
                    EventBus.getDefault().post(new ShareResult(3, "分享被拒绝"));
                else
                    EventBus.getDefault().post(new CodeFlag("", false));
                Toast.makeText(this, R.string.errcode_deny, Toast.LENGTH_LONG).show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (!is_login)
                    EventBus.getDefault().post(new ShareResult(3, "分享取消"));
                else
                    EventBus.getDefault().post(new CodeFlag("", false));
                Toast.makeText(this, R.string.errcode_cancel, Toast.LENGTH_LONG).show();
                break;
            // An unsupported request is reported to share listeners with the same text as a user
            // cancel.
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                if (!is_login)
                    EventBus.getDefault().post(new ShareResult(3, "分享取消"));
                else
                    EventBus.getDefault().post(new CodeFlag("", false));
                Toast.makeText(this, R.string.errcode_unsupported, Toast.LENGTH_LONG).show();
                break;
            // On success a share posts code 1. A login casts the response to SendAuth.Resp, which
            // holds only when the auth_login transaction came from a SendAuth request.
            case BaseResp.ErrCode.ERR_OK:
                if (!is_login) {
                    EventBus.getDefault().post(new ShareResult(1, "分享成功"));
                } else {
                    SendAuth.Resp sendAuth = (SendAuth.Resp) resp;
                    String code = sendAuth.code;
                    //发送
                    EventBus.getDefault().post(new CodeFlag(code + "", true));
                }
                break;
            // Any other error code posts no event and shows no toast.
            default:
                break;
        }
        // Runs for every response, whatever its code, so this activity never stays open after a
        // callback.
        finish();
    }

    /**
     * Builds a description, extInfo and filePath text and logs it. The cast assumes the message's
     * media object is a WXAppExtendObject.
     */
    private void showMessage(ShowMessageFromWX.Req req) {
        WXMediaMessage msg = req.message;
        WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
        StringBuffer msgBuf = new StringBuffer();
        msgBuf.append("description: ");
        msgBuf.append(msg.description);
        msgBuf.append("\n");
        msgBuf.append("extInfo: ");
        msgBuf.append(obj.extInfo);
        msgBuf.append("\n");
        msgBuf.append("filePath: ");
        msgBuf.append(obj.filePath);
        LogUtil.e(msgBuf.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterApp and detach release the SDK binding made in onCreate.
        if (api != null) {
            api.unregisterApp();
            api.detach();
        }
    }


}
