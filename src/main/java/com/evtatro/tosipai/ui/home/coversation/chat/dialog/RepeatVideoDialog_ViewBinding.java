/*
 * Fills RepeatVideoDialog's five text view fields from a view tree and clears them again. The
 * constructor looks up each view by its id and required type, so a layout lacking any of them
 * fails at bind time rather than later.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class RepeatVideoDialog_ViewBinding implements Unbinder {

    private RepeatVideoDialog target;



    @UiThread
    public RepeatVideoDialog_ViewBinding(RepeatVideoDialog target, View source) {
        this.target = target;


        // The quoted field name only labels the error raised when the view is missing or is of
        // another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
        target.tvNowMoney = Utils.findRequiredViewAsType(source, R.id.tv_now_money, "field 'tvNowMoney'", TextView.class);
        target.tvClickSend = Utils.findRequiredViewAsType(source, R.id.tv_click_send, "field 'tvClickSend'", TextView.class);
        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RepeatVideoDialog target = this.target;
        // A second call finds target null and throws, so each binding can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvDes = null;
        target.tvNowMoney = null;
        target.tvClickSend = null;
        target.tvNotice = null;
    }
}
