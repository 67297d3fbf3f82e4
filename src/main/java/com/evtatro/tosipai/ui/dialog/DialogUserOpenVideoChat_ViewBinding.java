/*
 * Fills the eleven view fields of a DialogUserOpenVideoChat from a source layout and clears them
 * in unbind: the avatar image, three tier rows with their labels, the cancel and OK buttons, the
 * chosen-amount text and the level text. The constructor must run on the UI thread. It stores the
 * dialog first, then resolves each field by resource id with a required, type-checked lookup, so a
 * missing id or a wrong widget type throws at bind time instead of causing a null pointer later in
 * onViewCreated.
 */
package com.evtatro.tosipai.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class DialogUserOpenVideoChat_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind, which is how a repeated unbind is detected.
     */
    private DialogUserOpenVideoChat target;

    @UiThread
    public DialogUserOpenVideoChat_ViewBinding(DialogUserOpenVideoChat target, View source) {
        this.target = target;
        // The dialog's onViewCreated reads these fields right after binding, so every one of them
        // must resolve here.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvMineLeave1 = Utils.findRequiredViewAsType(source, R.id.tv_mine_leave1, "field 'tvMineLeave1'", TextView.class);
        target.llMineLeave1 = Utils.findRequiredViewAsType(source, R.id.ll_mine_leave1, "field 'llMineLeave1'", LinearLayout.class);
        target.tvMineLeave2 = Utils.findRequiredViewAsType(source, R.id.tv_mine_leave2, "field 'tvMineLeave2'", TextView.class);
        target.llMineLeave2 = Utils.findRequiredViewAsType(source, R.id.ll_mine_leave2, "field 'llMineLeave2'", LinearLayout.class);
        target.tvMineLeave3 = Utils.findRequiredViewAsType(source, R.id.tv_mine_leave3, "field 'tvMineLeave3'", TextView.class);
        target.llMineLeave3 = Utils.findRequiredViewAsType(source, R.id.ll_mine_leave3, "field 'llMineLeave3'", LinearLayout.class);
        target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
        target.tvNowChoseMoney = Utils.findRequiredViewAsType(source, R.id.tv_now_chose_money, "field 'tvNowChoseMoney'", TextView.class);
        target.tvMyLeave = Utils.findRequiredViewAsType(source, R.id.tv_my_leave, "field 'tvMyLeave'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogUserOpenVideoChat target = this.target;
        // The dialog calls unbind from onDestroyView; a second call for the same binding throws
        // here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the fields, so even a partial failure below leaves the binding marked as
        // cleared.
        this.target = null;
        // Dropping every view reference lets the destroyed view hierarchy be collected while the
        // fragment instance stays alive.
        target.ivAvatar = null;
        target.tvMineLeave1 = null;
        target.llMineLeave1 = null;
        target.tvMineLeave2 = null;
        target.llMineLeave2 = null;
        target.tvMineLeave3 = null;
        target.llMineLeave3 = null;
        target.tvCancle = null;
        target.tvOk = null;
        target.tvNowChoseMoney = null;
        target.tvMyLeave = null;
    }
}
