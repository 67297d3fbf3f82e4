/*
 * Shows a game PK dialog between two users. It loads the game order's status from the chat API,
 * then shows the game, the order's content text and both players' scores and avatars. The viewer
 * can start the H5 game or close the dialog. newInstance stores the user, the opponent and the
 * item id in the arguments, and onAttach copies them into fields. onViewCreated wires the two
 * buttons before starting the request, so the buttons respond even while loading. game_url is set
 * by the response handler and forwarded by the accept click.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.gamepk;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiChatService;
import com.evtatro.tosipai.http.data.chat.GameOrderInfo;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.home.coversation.chat.gamepk.gameview.H5GameActivity;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.ui.util.transform.CircleTransform;

public class DialogOpenGamePK extends DialogFragment{
    @BindView(R.id.iv_game_avatar)
    ImageView ivGameAvatar;
    @BindView(R.id.tv_game_name)
    TextView tvGameName;
    @BindView(R.id.tv_game_content)
    TextView tvGameContent;
    @BindView(R.id.tv_accept)
    TextView tvAccept;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_refuse)
    TextView tvRefuse;
    @BindView(R.id.ll_chat)
    LinearLayout llChat;
    @BindView(R.id.iv_self_avatar)
    ImageView ivSelfAvatar;
    @BindView(R.id.tv_self_score)
    TextView tvSelfScore;
    @BindView(R.id.iv_other_avatar)
    ImageView ivOtherAvatar;
    @BindView(R.id.tv_other_score)
    TextView tvOtherScore;
    @BindView(R.id.ll_user_score)
    LinearLayout llUserScore;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    private String username;
    private String toName;
    private String itemId;
    Unbinder unbinder;
    /**
     * Set from the last status response; the accept click forwards whatever it holds at the moment
     * of the tap.
     */
    private String game_url="";

    public static DialogOpenGamePK newInstance(String username,String toName,String itemId) {
        
        Bundle args = new Bundle();
        DialogOpenGamePK fragment = new DialogOpenGamePK();
        args.putString("username",username);
        args.putString("toname",toName);
        args.putString("itemid",itemId);
        fragment.setArguments(args);
        
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        username = getArguments().getString("username");
        toName = getArguments().getString("toname");
        itemId = getArguments().getString("itemid");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.activity_chat_open_h5game, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        initEvent();
        loadGameStatus();
    }

    /**
     * Requests the order status for this user, opponent and item with the action "status" and
     * unwraps the response's data. While the request runs, a progress indicator labelled as
     * fetching game info is shown.
     */
    private void loadGameStatus() {
        HttpManger.getInstance().createApiService(ApiChatService.class).getH5gameStatus(username,toName,itemId,"status")
                .compose(RxTransformers.<GameOrderInfo>unwrapFlowableData())
                .subscribe(new HttpResProgressSubscriber<GameOrderInfo>(getContext(),"获取游戏信息"){

                    @Override
                    public void onSuccess(GameOrderInfo data) {
                        showIfVisible(data);
                    }

                    public void showIfVisible(GameOrderInfo data) {
                        // Results are dropped if the fragment is no longer added, has no view or is
                        // hidden, or the subscription is disposed.
                        if (!DialogOpenGamePK.this.isAdded()||DialogOpenGamePK.this.getView()==null||isDisposed()||DialogOpenGamePK.this.isHidden()) return;
                        // Only reached while the view and its bound fields exist, since
                        // onDestroyView nulls them and showGameInfo writes to them without checks.
                        showGameInfo(data);
                    }

                    @Override
                    public void onHasError(int ret_code, String errorMessage) {
                        // The error message is shown with duration 0, the short length, and the
                        // dialog closes because it has nothing to display.
                        Toast.makeText(DialogOpenGamePK.this.getContext(), errorMessage, 0).show();
                        DialogOpenGamePK.this.dismiss();
                    }
                });
    }

    /**
     * The self widgets always show the initiator (the fromid side) and the other widgets show the
     * recipient, matching how the avatars are loaded. Only the wording changes, depending on
     * whether the viewer is the initiator. A negative score is shown as not having a game score
     * yet.
     */
    public void showGameInfo(GameOrderInfo orderInfo){
        game_url = orderInfo.getGame_url();
        String fromid = orderInfo.getFromid();
        orderInfo.getToid();
        tvGameName.setText(orderInfo.getGame_title());
        tvGameContent.setText(orderInfo.getGame_des());
        tvMoney.setText(orderInfo.getContent());
        int from_score = orderInfo.getFrom_score();
        int to_score = orderInfo.getTo_score();
        orderInfo.getStatus();

        Glide.with(this).load(orderInfo.getGame_thumb())
                .bitmapTransform(new CircleTransform(getContext())).into(ivGameAvatar);
        Glide.with(this).load(orderInfo.getTo_headimg())
                .bitmapTransform(new CircleTransform(getContext())).into(ivOtherAvatar);
        Glide.with(this).load(orderInfo.getFrom_headimg())
                .bitmapTransform(new CircleTransform(getContext())).into(ivSelfAvatar);

        // fromid must be non-null here. When the viewer is the initiator, from_score is their own
        // score. Below zero, the accept button reads start game; otherwise the accept button is
        // hidden and refuse becomes close. For example, from_score 80 and to_score -1 give "my
        // game score 80", no accept button, and "TA has no game score yet".
        if(fromid.equals(UserSessionStore.getInstance().getUserIdString())){
            if(from_score < 0){
                tvSelfScore.setText("我还没有游戏分数");
                tvAccept.setText("开始游戏");
            }else {
                tvSelfScore.setText("我的游戏分数"+from_score);
                tvAccept.setVisibility(View.GONE);
                tvRefuse.setText("关闭");
            }
            if(to_score < 0){
                tvOtherScore.setText("TA还没有游戏分数");
            }else {
                tvOtherScore.setText("TA的游戏分数"+to_score);

            }
        }else {
            // When the viewer is the recipient, to_score is their own score but still appears in
            // the other score view, and from_score is labelled as TA's in the self view. The
            // button rules mirror the branch above.
            if(to_score < 0){
                tvOtherScore.setText("我没有分数");
                tvAccept.setText("开始游戏");
            }else {
                tvOtherScore.setText("我的游戏分数"+to_score);
                tvAccept.setVisibility(View.GONE);
                tvRefuse.setText("关闭");
            }
            if(from_score < 0){
                tvSelfScore.setText("TA还没有游戏分数");

            }else {
                tvSelfScore.setText("TA的游戏分数"+from_score);
            }
        }
    }

    private void initEvent() {
        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the game as the current user against toName, passing the item id as the
                // game id along with the loaded game URL.
                Intent intent = new Intent(getContext(), H5GameActivity.class);
                intent.putExtra("fromid",UserSessionStore.getInstance().getUserIdString());
                intent.putExtra("toid",toName);
                intent.putExtra("game_url",game_url);
                intent.putExtra("game_id",itemId);
                startActivity(intent);
                dismiss();
            }
        });
        tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
        public void onStart() {
            super.onStart();

            // getDialog() can be null when the fragment is not shown as a dialog, so the window is
            // only styled when a dialog exists.
            if (getDialog() != null) {
                Window window = getDialog().getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                WindowManager.LayoutParams params = window.getAttributes();
                params.dimAmount = 0.0f;
                params.gravity = Gravity.CENTER;
                // The window takes 88% of the screen width and 75% of its height, centred on a
                // transparent background with no dimming. On a 1080x1920 screen that is 950 by
                // 1440 pixels after truncation.
                params.width = (int) (MyApplication.screenWidth * 0.88f);
                params.height =(int) ( MyApplication.screenHeight * 0.75f);
                window.setAttributes(params);
            }
        }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; the binding throws if unbound twice, so this must run only
        // once per created view.
        unbinder.unbind();
    }
}
