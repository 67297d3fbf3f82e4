/*
 * Connects ChatSendRedPackageActivity's view fields to the views with matching ids under a root
 * view, and clears those fields again on unbind. The one-argument constructor uses the activity
 * window's decor view as that root. Each lookup through findRequiredViewAsType fails at once if
 * the id is missing or the view has a different type, so a layout change that drops one of these
 * ids breaks binding rather than leaving a null field.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.redpackge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.widget.ChoseMoneyView;

public class ChatSendRedPackageActivity_ViewBinding implements Unbinder {
    private ChatSendRedPackageActivity target;

    @UiThread
    public ChatSendRedPackageActivity_ViewBinding(ChatSendRedPackageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatSendRedPackageActivity_ViewBinding(ChatSendRedPackageActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
        target.edSendinfo = Utils.findRequiredViewAsType(source, R.id.ed_sendinfo, "field 'edSendinfo'", EditText.class);
        target.choseMoneyView = Utils.findRequiredViewAsType(source, R.id.chose_money_view, "field 'choseMoneyView'", ChoseMoneyView.class);
        target.btSendRedpackage = Utils.findRequiredViewAsType(source, R.id.bt_send_redpackage, "field 'btSendRedpackage'", TextView.class);
        target.tvChose169 = Utils.findRequiredViewAsType(source, R.id.tv_chose_16_9, "field 'tvChose169'", TextView.class);
        target.llChose169 = Utils.findRequiredViewAsType(source, R.id.ll_chose_16_9, "field 'llChose169'", LinearLayout.class);
        target.tvChose11 = Utils.findRequiredViewAsType(source, R.id.tv_chose_1_1, "field 'tvChose11'", TextView.class);
        target.llChose11 = Utils.findRequiredViewAsType(source, R.id.ll_chose_1_1, "field 'llChose11'", LinearLayout.class);
        target.llChoseRatio = Utils.findRequiredViewAsType(source, R.id.ll_chose_ratio, "field 'llChoseRatio'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied and the field set to null before the view fields are cleared, so a
        // second unbind throws IllegalStateException instead of running twice.
        ChatSendRedPackageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.textView2 = null;
        target.edSendinfo = null;
        target.choseMoneyView = null;
        target.btSendRedpackage = null;
        target.tvChose169 = null;
        target.llChose169 = null;
        target.tvChose11 = null;
        target.llChose11 = null;
        target.llChoseRatio = null;
    }
}
