/*
 * Receives WeChat Pay results through the SDK's callback activity. onCreate and onNewIntent hand
 * the intent to IWXAPI.handleIntent, which calls onReq or onResp here. onResp shows a toast for
 * success, cancel or a communication error. It posts a FlaggedResult only on success and finishes
 * the activity after every response.
 */
package com.evtatro.tosipai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.util.event.FlaggedResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    /**
     * Set in onCreate and reused by onNewIntent, so onCreate must run first.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent parses the launching intent and dispatches to onReq or onResp on this
        // handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when an existing instance is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            // Only show-message requests are handled; other request types do nothing.
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                showMessage((ShowMessageFromWX.Req) req);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            // Success is the only outcome that posts an event, so subscribers hear of no cancel or
            // error.
            case BaseResp.ErrCode.ERR_OK:
                Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new FlaggedResult());
                break;
            // A cancel shows a toast but posts no event.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(WXPayEntryActivity.this, "支付取消", Toast.LENGTH_SHORT).show();

                break;
            case BaseResp.ErrCode.ERR_COMM:
                // The format argument joins errStr and the code; errStr "x" with errCode -1
                // becomes "x;code=-1" inside the pay_result_callback_msg text.
                String msg = getString(R.string.pay_result_callback_msg, resp.errStr + ";code=" + String.valueOf(resp.errCode));
                Toast.makeText(WXPayEntryActivity.this, msg, Toast.LENGTH_LONG).show();
                break;
            // Any other code gives neither a toast nor an event.
            default:
                break;
        }
        // The activity closes after every payment response, whatever the code.
        finish();
    }

    /**
     * The cast assumes the message's media object is a WXAppExtendObject.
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
    }

}
