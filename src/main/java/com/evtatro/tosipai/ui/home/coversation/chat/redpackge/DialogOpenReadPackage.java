/*
 * Shows a received red packet in a dialog and lets the receiver accept or refuse it. newInstance
 * stores the avatar url, user names and item id in the arguments, onAttach reads them back, and
 * onViewCreated loads the circular avatar and requests the order status for that item id.
 * showOrderInfo fills in the text and enables the buttons according to the returned status.
 * Accepting hands the item id and video ratio mode to the host activity through
 * RedPackageListener. Refusing posts the answer to the server and, once the server confirms it,
 * sends a refusal chat message to username.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.redpackge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiChatService;
import com.evtatro.tosipai.http.data.bean.SendChatBeans;
import com.evtatro.tosipai.http.data.chat.RedPackageOrderInfo;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.home.coversation.chat.message.ChatMsgSender;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.ui.util.image.CircleTransform;
import com.evtatro.tosipai.util.analytics.EventTracker;

public class DialogOpenReadPackage extends DialogFragment {
    Unbinder unbinder;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_redpackage)
    TextView tvRedpackage;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.rl_red)
    RelativeLayout rlRed;
    @BindView(R.id.tv_yaoqiu)
    TextView tvYaoqiu;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_accept)
    TextView tvAccept;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_refuse)
    TextView tvRefuse;
    @BindView(R.id.ll_chat)
    LinearLayout llChat;
    @BindView(R.id.tv_tishi)
    TextView tvTishi;

    /**
     * These four fields are filled from the arguments in onAttach. username and toName are the
     * first two parameters of acceptredpacket, and the refusal chat message is sent to username.
     */
    private String image_url;//头像
    private String username;
    private String toName;
    private String itemId;


    /**
     * The bundle keys written here must match the ones onAttach reads.
     */
    public static DialogOpenReadPackage newInstance(String image_url, String username, String toname, String itemid) {
        Bundle args = new Bundle();
        DialogOpenReadPackage fragment = new DialogOpenReadPackage();
        args.putString("image_url", image_url);
        args.putString("username", username);
        args.putString("toname", toname);
        args.putString("itemid", itemid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments is non-null only when the fragment was built through newInstance; otherwise
        // these calls throw NullPointerException.
        image_url = getArguments().getString("image_url");
        username = getArguments().getString("username");
        toName = getArguments().getString("toname");
        itemId = getArguments().getString("itemid");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_chat_open_redpackage, container, false);
        // The Unbinder is kept so that onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Glide.with(this)
                .load(image_url)
                .bitmapTransform(new CircleTransform(getContext()))
                .into(ivAvatar);
        //加载红包的状态
        loadOrderStatus();
    }

    //从服务端，获取红包状态信息
    private void loadOrderStatus() {
        // If the status request fails, a toast is shown and the dialog is dismissed, so no
        // half-filled dialog stays on screen.
        HttpManger.getInstance().createApiService(ApiChatService.class)
                .getRedPackageOrderStatus(itemId)
                .compose(RxTransformers.<RedPackageOrderInfo>unwrapFlowableData())
                .subscribe(new HttpResProgressSubscriber<RedPackageOrderInfo>(getContext(),"获取红包信息"){
                    @Override
                    public void onSuccess(RedPackageOrderInfo redPackageOrderInfo) {
                        handleOrderStatus(redPackageOrderInfo);
                    }

                    @Override
                    public void onHasError(int code, String message) {
                        showToast(message);
                        dismiss();
                    }

                    public void handleOrderStatus(RedPackageOrderInfo orderInfo) {
                        // The update is skipped once the fragment is detached or hidden, or the
                        // subscriber is disposed, so showOrderInfo does not run after the dialog
                        // is gone.
                        if (isDetached() || isDisposed() || isHidden()) {
                            return;
                        }
                        showOrderInfo(orderInfo);
                    }
                });
    }

    public void showOrderInfo(final RedPackageOrderInfo orderInfo) {
        // The server amount is multiplied by 100 and truncated for display; 0.5 shows as 50 and
        // 0.123 as 12.
        int money = (int) (orderInfo.getMoney() * 100);
        tvContent.setText(orderInfo.getContent());
        tvMoney.setText("鲜花" + money + "朵");
        tvTishi.setText("Ta希望你拍一段视频与Ta分享");
        //按红包状态更新界面
        int status = orderInfo.getStatus();
        // Both buttons start disabled, and each status branch enables only the buttons that apply.
        tvAccept.setEnabled(false);
        tvRefuse.setEnabled(false);
        // Status 1 means the packet is still open and status 2 means it was taken; any other value
        // is shown as refused.
        if (status == 1) {
            //红包可以接受或者拒绝
            tvAccept.setEnabled(true);
            tvRefuse.setEnabled(true);
            tvAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepting needs is_can_recoder_dz_video to be 1; otherwise a toast is shown
                    // and the dialog stays open.
                    if(AppSettingsStore.getInstance().getAppConfig().is_can_recoder_dz_video == 1){
                        // The host activity must implement RedPackageListener, or this cast throws
                        // ClassCastException; the null check only covers a fragment with no
                        // activity.
                        RedPackageListener redPackageListener = (RedPackageListener) getActivity();
                        if (redPackageListener != null) {
                            redPackageListener.onAction(itemId,orderInfo.getVideo_ratio_mode());
                        }
                        dismiss();
                    }else {
                        showToast("该功能暂时不可用");
                    }
                }
            });
            tvRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's label text decides whether it closes the dialog or sends a
                    // refusal to the server.
                    if(tvRefuse.getText().equals("关闭")){
                        dismiss();
                    }else {
                        respondToRedPacket("refuse");
                    }
                }
            });
        } else if (status == 2) {
            // In status 2 only a close button remains: accept and the divider line are hidden.
            showToast("红包已经被领走了");
            //红包已经被领走了
            tvRefuse.setEnabled(true);
            tvAccept.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            tvRefuse.setText("关闭");
            tvRedpackage.setText("红包已经被领走了");
            tvRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            //红包已被拒绝
            showToast("红包已经被拒");
            tvRedpackage.setText("红包已经被拒绝");
            tvAccept.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            tvRefuse.setEnabled(true);
            tvRefuse.setText("关闭");
            tvRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Relies on getContext, so it is meant for use while the fragment is attached.
     */
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * key is sent as the fourth request parameter; this class passes only "refuse".
     */
    public void respondToRedPacket(final String key) {
        HttpManger.getInstance().createApiService(ApiChatService.class)
                .acceptredpacket(username, toName, itemId, key)
                .compose(RxTransformers.<HttpResult>flatMapHttpResult())
                .subscribe(new HttpResProgressSubscriber<HttpResult>(getContext(), "loading") {
                    @Override
                    public void onSuccess(HttpResult result) {
                        handleRespondResult(result);
                    }

                    @Override
                    public void onHasError(int code, String message) {
                        showToast(message);
                    }

                    public void handleRespondResult(HttpResult result) {
                        // The dialog is dismissed before tracking and messaging, so it closes as
                        // soon as the server confirms, whatever the key.
                        dismiss();
                        //拒绝聊天红包埋点统计
                        EventTracker.getInstance().trackClickRefuseChatRedPackage(getContext());
                        // The refusal message is sent only once the server has taken the answer.
                        boolean isRejectRedPacket = key.equals("refuse");
                        if (isRejectRedPacket) {
                            //拒绝后,向聊天界面发送消息
                            ChatMsgSender.sendChatMsg(SendChatBeans.MsgType.REDPACKAGE_REFUSE, "", "", username);
                        }
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and then the window setup
        // is skipped.
        if (getDialog() != null) {
            //去掉dialogFragment的背景
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //设置宽高
            getDialog().getWindow().getAttributes().dimAmount = 0f;
            getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
            // The size is a fraction of the cached screen size: on a 1080×1920 screen the width is
            // (int) 950.4 = 950 and the height is 1440.
            getDialog().getWindow().getAttributes().width = (int) (MyApplication.screenWidth * 0.88f);
            getDialog().getWindow().getAttributes().height = (int) (MyApplication.screenHeight * 0.75f);
            // The changed attributes are written back with setAttributes so that the window
            // applies them.
            getDialog().getWindow().setAttributes(getDialog().getWindow().getAttributes());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //取消绑定
        unbinder.unbind();
    }
}
