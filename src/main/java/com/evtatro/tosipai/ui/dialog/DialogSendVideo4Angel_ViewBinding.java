/*
 * Binds the send-video dialog's checkbox, tips text, two buttons and avatar by id into the
 * target's fields, and clears all five on unbind. Each lookup requires the id to exist in the
 * inflated layout with the matching widget type, or it throws. A binding can be released only
 * once, and it throws on a second call.
 */
package com.evtatro.tosipai.ui.dialog;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class DialogSendVideo4Angel_ViewBinding implements Unbinder {
    private DialogSendVideo4Angel target;

    @UiThread
    public DialogSendVideo4Angel_ViewBinding(DialogSendVideo4Angel target, View source) {
        this.target = target;

        // The checkbox is looked up with the CheckBox type, so a layout that uses another widget
        // for this id fails here.
        target.cbIsOpenVideoChat = Utils.findRequiredViewAsType(source, R.id.cb_is_open_video_chat, "field 'cbIsOpenVideoChat'", CheckBox.class);
        target.tips2 = Utils.findRequiredViewAsType(source, R.id.tips2, "field 'tips2'", TextView.class);
        target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogSendVideo4Angel target = this.target;
        // Guards against a repeated unbind, which would otherwise clear the fields of a fragment
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, keeping the two lists in step.
        target.cbIsOpenVideoChat = null;
        target.tips2 = null;
        target.tvCancle = null;
        target.tvOk = null;
        target.ivAvatar = null;
    }
}
