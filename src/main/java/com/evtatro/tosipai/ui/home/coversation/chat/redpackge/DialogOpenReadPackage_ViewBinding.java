/*
 * Connects DialogOpenReadPackage's view fields to the views with matching ids under the view that
 * the fragment inflates, and clears them again on unbind. Every view is fetched with a required
 * lookup, which fails at once if an id is missing from the layout or, for the typed lookups, if
 * the view has another type. The divider line is bound as a plain View, so any view type is
 * accepted for it. After unbind the target reference is null, and any later unbind throws instead
 * of clearing the fields again.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.redpackge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class DialogOpenReadPackage_ViewBinding implements Unbinder {
    private DialogOpenReadPackage target;

    @UiThread
    public DialogOpenReadPackage_ViewBinding(DialogOpenReadPackage target, View source) {
        this.target = target;

        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvRedpackage = Utils.findRequiredViewAsType(source, R.id.tv_redpackage, "field 'tvRedpackage'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.rlRed = Utils.findRequiredViewAsType(source, R.id.rl_red, "field 'rlRed'", RelativeLayout.class);
        target.tvYaoqiu = Utils.findRequiredViewAsType(source, R.id.tv_yaoqiu, "field 'tvYaoqiu'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvAccept = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'tvAccept'", TextView.class);
        // Uses the untyped lookup because the field is declared as a plain View.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.tvRefuse = Utils.findRequiredViewAsType(source, R.id.tv_refuse, "field 'tvRefuse'", TextView.class);
        target.llChat = Utils.findRequiredViewAsType(source, R.id.ll_chat, "field 'llChat'", LinearLayout.class);
        target.tvTishi = Utils.findRequiredViewAsType(source, R.id.tv_tishi, "field 'tvTishi'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is nulled first, so the check above turns a repeated unbind into an
        // IllegalStateException.
        DialogOpenReadPackage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tvRedpackage = null;
        target.tvMoney = null;
        target.rlRed = null;
        target.tvYaoqiu = null;
        target.tvContent = null;
        target.tvAccept = null;
        target.line = null;
        target.tvRefuse = null;
        target.llChat = null;
        target.tvTishi = null;
    }
}
