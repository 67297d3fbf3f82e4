/*
 * Shows a flower-gift order in a dialog, given an avatar URL and an order id. The arguments are
 * read in onAttach and the views are bound in onCreateView. onViewCreated then either dismisses at
 * once or loads the avatar as a circle and requests the order from the chat API. The request's
 * success callback fills in the content text and the flower count, and an error shows the server
 * message as a toast. onStart makes the window transparent, undimmed, centred and sized to the
 * screen, and onDestroyView releases the view bindings.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.redpackge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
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
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiChatService;
import com.evtatro.tosipai.http.data.chat.RedPackageOrderInfo;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.ui.util.glide.CircleTransform;

public class DialogSelfRedPackage extends DialogFragment {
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
    @BindView(R.id.tv_refuse)
    TextView tvRefuse;
    @BindView(R.id.ll_chat)
    LinearLayout llChat;
    @BindView(R.id.tv_tishi)
    TextView tvTishi;
    private String image_url;
    private String itemId;
    Unbinder unbinder;

    /**
     * The keys "image_url" and "itemid" must match the ones onAttach reads, or both fields come
     * back null.
     */
    public static DialogSelfRedPackage newInstance(String head, String itemId) {
        Bundle args = new Bundle();
        DialogSelfRedPackage fragment = new DialogSelfRedPackage();
        args.putString("image_url", head);
        args.putString("itemid", itemId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() is dereferenced without a check, so the fragment must be created through
        // newInstance or given arguments some other way.
        image_url = getArguments().getString("image_url");
        itemId = getArguments().getString("itemid");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_chat_open_self_redpackage, container, false);

        unbinder = ButterKnife.bind(this, rootView);
        return rootView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null or empty id dismisses the dialog before any image load or network call, so
        // nothing else is wired up in that case.
        if (TextUtils.isEmpty(itemId)) {
            dismiss();
        } else {


            // Glide.with(this) ties the image request to this fragment's lifecycle, so the load
            // stops when the fragment is destroyed.
            Glide.with(this).load(image_url).bitmapTransform(new CircleTransform(getContext())).into(ivAvatar);


            tvRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            loadOrderStatus(itemId);
        }

    }

    public void showToast(String hint) {
        Toast.makeText(getContext(), hint, Toast.LENGTH_SHORT).show();
    }



    /**
     * 查询红包状态以及接收红包信息
     */
    private void loadOrderStatus(String orderId) {
        // The unwrap transformer hands onSuccess only the data part of the response, and the
        // progress subscriber shows the given label while the call runs.
        HttpManger.getInstance().createApiService(ApiChatService.class)
                .getRedPackageOrderStatus(orderId)
                .compose(RxTransformers.<RedPackageOrderInfo>unwrapFlowableData())
                .subscribe(new HttpResProgressSubscriber<RedPackageOrderInfo>(getContext(), "获取红包信息") {
                    @Override
                    public void onSuccess(RedPackageOrderInfo redPackageOrderInfo) {

                        setOrderInfo(redPackageOrderInfo);

                    }

                    @Override
                    public void onHasError(int code, String msg) {
                        DialogSelfRedPackage.this.showToast(msg);

                    }


                    public void setOrderInfo(RedPackageOrderInfo info) {
                        // The amount is scaled by 100 and truncated to an int, so a money value of
                        // 1.5 is shown as 150 flowers.
                        int money = (int) (info.getMoney() * 100.0F);
                        // The response can arrive after the dialog is detached, hidden, its view
                        // destroyed or the subscription disposed, and then the views are not touched.
                        if (isDetached() || isDisposed() || isHidden() || getView() == null) return;
                        tvContent.setText(info.getContent());
                        // The count is placed between a fixed prefix and suffix to form the
                        // displayed text.
                        tvMoney.setText("鲜花" + money + "朵");
                    }


                });


    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, and then the window
        // setup is skipped.
        if (null != getDialog()) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.dimAmount = 0;
            attributes.gravity = Gravity.CENTER;
            // The dialog takes 88% of the screen width and 75% of the height, so a 1080x1920
            // screen gives 950 by 1440 pixels after truncation.
            attributes.width = (int) (MyApplication.screenWidth * 0.88F);
            attributes.height = (int) (MyApplication.screenHeight * 0.75F);
            window.setAttributes(attributes);

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view field, and a second call on the same binder throws
        // IllegalStateException.
        unbinder.unbind();

    }
}
