/*
 * Lets the user send a private-custom video red packet: they pick a flower amount, an optional
 * request message and a video aspect ratio, and the choices are posted as an order for the sender
 * and receiver ids given in the launching Intent. The aspect-ratio choice lives only in the
 * selected state of the two ratio layouts, which onClick sets and getVideoRatioMode reads when the
 * request is built. When the server returns an order with a non-empty id, the activity records
 * analytics and lowers the locally cached diamond count. It then sends a red-package chat message
 * to the receiver and returns the order details to its caller with RESULT_OK.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.redpackge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiChatService;
import com.evtatro.tosipai.http.data.bean.SendChatBeans;
import com.evtatro.tosipai.http.data.chat.RedPackageOrderInfo;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.ui.home.coversation.chat.message.ChatMsgSender;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.util.analytics.EventTracker;
import com.evtatro.tosipai.widget.ChoseMoneyView;

import java.util.HashMap;
import java.util.Map;

public class ChatSendRedPackageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "fromid" and "toid" Intent extras in onCreate and sent to the server
     * unchanged; each is null when its extra is absent.
     */
    String fromid;
    String toid;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.ed_sendinfo)
    EditText edSendinfo;
    @BindView(R.id.chose_money_view)
    ChoseMoneyView choseMoneyView;
    @BindView(R.id.bt_send_redpackage)
    TextView btSendRedpackage;

    @BindView(R.id.tv_chose_16_9)
    TextView tvChose169;
    @BindView(R.id.ll_chose_16_9)
    LinearLayout llChose169;
    @BindView(R.id.tv_chose_1_1)
    TextView tvChose11;
    @BindView(R.id.ll_chose_1_1)
    LinearLayout llChose11;
    @BindView(R.id.ll_chose_ratio)
    LinearLayout llChoseRatio;

    /**
     * Only index 1 is read, as the message used when the input box is left empty.
     */
    String[] defaultMessages = {"拍张照片吧,和我分享真实的你!  ", "拍段视频吧,和我分享真实的你   "};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_followers_layout);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        enableHomeAsUp();
        setTitle("私人订制");
        setTransparentStatusBar();
        fromid = getIntent().getStringExtra("fromid");
        toid = getIntent().getStringExtra("toid");
        btSendRedpackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box falls back to defaultMessages[1], and the chosen amount becomes a
                // string by concatenation, so 5 is sent as "5".
                String msg = edSendinfo.getText().toString();
                if (TextUtils.isEmpty(msg)) {
                    msg = defaultMessages[1];
                }
                sendRedPacket(choseMoneyView.getChoseMoney() + "", msg);
            }
        });
        // The amount options come from the cached app settings, not from this screen.
        choseMoneyView.setUpdateData(AppSettingsStore.getInstance().getVideoFlowerPrices());
        // Calling onClick directly preselects 16:9, so getVideoRatioMode returns 2 even when the
        // ratio row is hidden below.
        onClick(llChose169);
        // When show_video_mode is 2 the row is hidden and its listeners are never attached, so the
        // 16:9 preselection cannot change and every request carries mode 2.
        if (AppSettingsStore.getInstance().getAppConfig().show_video_mode == 2) {
            llChoseRatio.setVisibility(View.GONE);
        } else {
            llChoseRatio.setVisibility(View.VISIBLE);
            llChose169.setOnClickListener(this);
            llChose11.setOnClickListener(this);
        }
    }

    /**
     * Clears all four selected flags before marking the clicked pair, so at most one ratio is
     * selected; an unmatched id leaves none selected, which getVideoRatioMode reads as 2.
     */
    @Override
    public void onClick(View v) {
        llChose169.setSelected(false);
        llChose11.setSelected(false);
        tvChose11.setSelected(false);
        tvChose169.setSelected(false);
        switch (v.getId()) {
            case R.id.ll_chose_1_1:
                llChose11.setSelected(true);
                tvChose11.setSelected(true);
                break;
            case R.id.ll_chose_16_9:
                llChose169.setSelected(true);
                tvChose169.setSelected(true);
                break;
        }
    }

    //1:1 选中时为 1，否则为 2
    public int getVideoRatioMode() {
        return llChose11.isSelected() ? 1 : 2;
    }

    /**
     * money must parse as a float, because handleSendResult passes it to Float.parseFloat; the
     * progress subscriber shows its text while the request runs.
     */
    public void sendRedPacket(String money, String desc) {
        HttpManger.getInstance().createApiService(ApiChatService.class)
                .redpacket(fromid, toid, getVideoRatioMode(), desc, "new", "video", money)
                .compose(RxTransformers.<RedPackageOrderInfo>unwrapFlowableData())
                .subscribe(new HttpResProgressSubscriber<RedPackageOrderInfo>(this, "发送中...") {
                    @Override
                    public void onSuccess(RedPackageOrderInfo redPackageOrderInfo) {
                        handleSendResult(redPackageOrderInfo);
                    }

                    @Override
                    public void onHasError(int code, String message) {
                        // On a server error only a toast is shown and the activity stays open, so
                        // the user can send again.
                        showToast(message);
                    }

                    public void handleSendResult(RedPackageOrderInfo order) {
                        // Success is judged by a non-empty order id, not by onSuccess alone; an
                        // empty id only shows a failure toast.
                        if (!TextUtils.isEmpty(order.getId())) {
                            //红包发送成功
                            Intent intent = new Intent();
                            intent.putExtra("_id", order.getId());
                            intent.putExtra("money", money);
                            intent.putExtra("dsc", desc);
                            // The ratio mode is stored as a string, for example "1" for 1:1.
                            intent.putExtra("video_ratio_mode", "" + getVideoRatioMode());
                            float totalPrice = Float.parseFloat(money);
                            //埋点
                            Map<String,String> eventValue = new HashMap<>();
                            eventValue.put("type","私人订制");
                            eventValue.put("money",money);
                            // The cast truncates the amount, so "2.5" is reported as 2.
                            EventTracker.getInstance().sumForSendRedPackage(getActivityContext(),eventValue, (int) totalPrice);
                            //更新本地保存的钻石数量   一朵花等于10个钻石
                            UserSessionStore.getInstance().setDiamond(
                                    (UserSessionStore.getInstance().getDiamond() - (int) (totalPrice * 10)));
                            // The chat message goes to the receiver id, with both text fields
                            // empty.
                            ChatMsgSender.sendChatMsg(SendChatBeans.MsgType.REDPACKAGE_SEND, "", "", toid);
                            // The caller receives _id, money, dsc and video_ratio_mode through the
                            // result Intent before the activity closes.
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            showToast("发送失败...");
                        }
                    }
                });
    }
}
