/*
 * Shows the paged list of games and lets the user start one with the other chat party. Tapping a
 * row opens a dialog where rule text is entered. Confirming asks GameListPresenter to create the
 * game for the from_id/to_id pair, and the presenter calls back into openGame, which launches
 * H5GameActivity. The ids arrive as fragment arguments set by newInstance and are copied into
 * fields in onAttach, so the fragment has to be built through newInstance for getArguments() to be
 * non-null there.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.gamepk.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.bean.GameInfo;
import com.evtatro.tosipai.http.data.bean.GameOrder;
import com.evtatro.tosipai.ui.base.basemvplist.BaseMvpListFragment;
import com.evtatro.tosipai.ui.home.coversation.chat.gamepk.fragment.mvp.GameListPresenter;
import com.evtatro.tosipai.ui.home.coversation.chat.gamepk.fragment.mvp.GameListView;
import com.evtatro.tosipai.ui.home.coversation.chat.gamepk.fragment.adapter.GameListAdapter;
import com.evtatro.tosipai.ui.home.coversation.chat.gamepk.gameview.H5GameActivity;
import com.evtatro.tosipai.ui.util.transform.CircleTransform;

public class GameListFragment2 extends BaseMvpListFragment<GameInfo, GameListView, GameListPresenter> implements GameListView {
    /**
     * Both ids stay empty strings until onAttach overwrites them with the argument values, which
     * may be null if the keys were never put.
     */
    public String from_id = "";
    public String to_id = "";

    /**
     * Item taps go through onGameSelected, which runs the base-class selection hook via super
     * before showing the dialog.
     */
    @Override
    protected void onItemSelected(GameInfo data) {
        GameInfo gameInfo = (GameInfo) data;
        onGameSelected(gameInfo);
    }

    /**
     * The argument keys here must match the ones read back in onAttach.
     */
    public static GameListFragment2 newInstance(String from_id, String to_id) {
        Bundle bundle = new Bundle();
        bundle.putString("from_id", from_id);
        bundle.putString("to_id", to_id);
        GameListFragment2 fragment = new GameListFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        from_id = this.getArguments().getString("from_id");
        to_id = this.getArguments().getString("to_id");
    }

    @Override
    public BaseQuickAdapter<GameInfo, ? extends BaseViewHolder> createAdapter() {
        return new GameListAdapter();
    }

    protected void onGameSelected(GameInfo gameInfo) {
        super.onItemSelected(gameInfo);
        showGameDialog(gameInfo);
    }

    /**
     * Holds the most recently shown dialog so the click listeners set up in bindDialogView can
     * cancel it; each showGameDialog call replaces it.
     */
    AlertDialog dialog = null;

    public void showGameDialog(GameInfo info) {
        // Skips the dialog when the fragment is not attached, because getActivity() would be
        // unusable then.
        if (isAdded()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("创建游戏");
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_chose_game, null);
            // The listeners bound here read the dialog field lazily, and it is assigned just
            // below, before any click can reach them.
            bindDialogView(view, info);
            builder.setView(view);
            dialog = builder.create();
            dialog.show();
        }
    }

    private void bindDialogView(View view, GameInfo info) {
        TextView textView = (TextView) view.findViewById(R.id.tv_game_name);
        TextView game_des = (TextView) view.findViewById(R.id.tv_game_des);
        EditText euit_text = (EditText) view.findViewById(R.id.ed_content);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_game_icon);
        textView.setText(info.title);
        game_des.setText(info.des);
        TextView ok = (TextView) view.findViewById(R.id.ok);
        TextView cancal = (TextView) view.findViewById(R.id.cancle);
        // The icon is drawn as a circle through CircleTransform, unlike the center-cropped list
        // rows.
        Glide
                .with(getActivity())
                .load(info.thumb_big)
                .transform(new BitmapTransformation[]{new CircleTransform(getActivity())})
                .into(imageView);

        ok.setOnClickListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      // An empty rule only shows a prompt and leaves the dialog
                                      // open so the user can type one.
                                      if (TextUtils.isEmpty(euit_text.getText().toString()))
                                          showMessage("请输入游戏规则");
                                      else {
                                          // The id is turned into a string by concatenation, and
                                          // the dialog closes at once; the result arrives later
                                          // through openGame or an error message from the
                                          // presenter.
                                          getPresenter().createGame(from_id, to_id, euit_text.getText().toString(), info.id+"");
                                          dialog.cancel();
                                      }
                                  }
                              }
        );

        cancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    @Override
    public void loadData(boolean isLoadMore) {
        // A false isLoadMore makes the presenter restart from page 1.
        getPresenter().loadGameList(isLoadMore);
    }

    @Override
    public GameListPresenter createPresenter() {
        return new GameListPresenter();
    }

    @Override
    public void openGame(GameOrder data) {
        Intent intent = new Intent(getActivity(), H5GameActivity.class);
        intent.putExtra("game_url", data.game_url);
        intent.putExtra("game_id", data.id+"");
        intent.putExtra("toid", to_id);
        intent.putExtra("fromid", from_id);
        startActivity(intent);
        getActivity().finish();
    }
}
