/*
 * Assigns DialogOpenGamePK's thirteen bound view fields from a view tree and clears them on
 * unbind. Every lookup is required, so a layout missing any id, or holding a view of another type,
 * fails when binding instead of at first use.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.gamepk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class DialogOpenGamePK_ViewBinding implements Unbinder {
    private DialogOpenGamePK target;

    @UiThread
    public DialogOpenGamePK_ViewBinding(DialogOpenGamePK target, View source) {
        this.target = target;

        target.ivGameAvatar = Utils.findRequiredViewAsType(source, R.id.iv_game_avatar, "field 'ivGameAvatar'", ImageView.class);
        target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
        target.tvGameContent = Utils.findRequiredViewAsType(source, R.id.tv_game_content, "field 'tvGameContent'", TextView.class);
        target.tvAccept = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'tvAccept'", TextView.class);
        // line is declared as a plain View, so it is looked up without a type check.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.tvRefuse = Utils.findRequiredViewAsType(source, R.id.tv_refuse, "field 'tvRefuse'", TextView.class);
        target.llChat = Utils.findRequiredViewAsType(source, R.id.ll_chat, "field 'llChat'", LinearLayout.class);
        target.ivSelfAvatar = Utils.findRequiredViewAsType(source, R.id.iv_self_avatar, "field 'ivSelfAvatar'", ImageView.class);
        target.tvSelfScore = Utils.findRequiredViewAsType(source, R.id.tv_self_score, "field 'tvSelfScore'", TextView.class);
        target.ivOtherAvatar = Utils.findRequiredViewAsType(source, R.id.iv_other_avatar, "field 'ivOtherAvatar'", ImageView.class);
        target.tvOtherScore = Utils.findRequiredViewAsType(source, R.id.tv_other_score, "field 'tvOtherScore'", TextView.class);
        target.llUserScore = Utils.findRequiredViewAsType(source, R.id.ll_user_score, "field 'llUserScore'", LinearLayout.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogOpenGamePK target = this.target;
        // Taking target and clearing it first means a repeated unbind finds null and throws, so
        // each binding is released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the destroyed view tree be collected while the fragment lives
        // on. Code that touches these fields afterwards gets a NullPointerException, which is why
        // the status callback checks for a view first.
        target.ivGameAvatar = null;
        target.tvGameName = null;
        target.tvGameContent = null;
        target.tvAccept = null;
        target.line = null;
        target.tvRefuse = null;
        target.llChat = null;
        target.ivSelfAvatar = null;
        target.tvSelfScore = null;
        target.ivOtherAvatar = null;
        target.tvOtherScore = null;
        target.llUserScore = null;
        target.tvMoney = null;
    }
}
