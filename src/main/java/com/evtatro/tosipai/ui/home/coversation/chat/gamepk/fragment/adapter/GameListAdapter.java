/*
 * Binds each GameInfo to a row of item_game_list_layout, showing its title, its description and a
 * center-cropped thumbnail loaded with Glide.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.gamepk.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.bean.GameInfo;

public class GameListAdapter extends BaseQuickAdapter<GameInfo, GameListAdapter.GameHolder>{

    public GameListAdapter() {
        super(R.layout.item_game_list_layout);
    }

    @Override
    protected void convert(GameHolder helper, GameInfo item) {
        helper.gameName.setText(item.title);
        helper.gameContent.setText(item.des);
        Glide.with(mContext)
                .load(item.thumb_big)
                .centerCrop()
                .into(helper.gameIcon);
    }

    /**
     * Looks up the three row views once when the holder is built, so convert only sets their
     * content each time a row is reused.
     */
    public static class GameHolder extends BaseViewHolder {
        ImageView gameIcon;
        TextView gameName;
        TextView gameContent;
        public GameHolder(View itemView) {
            super(itemView);
            gameIcon = (ImageView) itemView.findViewById(R.id.iv_game_icon);
            gameName = (TextView) itemView.findViewById(R.id.tv_game_name);
            gameContent = (TextView) itemView.findViewById(R.id.tv_game_content);
        }
    }
}
