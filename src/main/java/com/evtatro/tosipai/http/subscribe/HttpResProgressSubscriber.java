/*
 * Adds a modal progress dialog to HttpResSubscriber. The dialog is shown in onStart and dismissed
 * before onNext, onError or onComplete passes the event on to the base class. Cancelling the
 * dialog disposes the subscription, while touching outside it does nothing. When the context is
 * not a live Activity, no dialog is created and the subscriber behaves like its parent.
 */
package com.evtatro.tosipai.http.subscribe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 请求期间显示进度对话框的订阅者，取消对话框即取消请求
 */
public abstract class HttpResProgressSubscriber<T> extends HttpResSubscriber<T> {
    private ProgressDialog dialog;

    public HttpResProgressSubscriber(Context context) {
        this(context, "加载中...");
    }

    public HttpResProgressSubscriber(Context context, String message) {
        this(context, null, message);
    }

    public HttpResProgressSubscriber(Context context, String title, String message) {
        // The dialog is built only for an Activity that is not finishing, which is why every later
        // use first checks it for null.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new ProgressDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    // Disposing ends the subscription, so onSuccess and onHasError are no longer
                    // delivered after a cancel.
                    dispose();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        if (dialog != null) dialog.show();
        super.onStart();
    }

    @Override
    public void onError(Throwable e) {
        dismissDialog();
        super.onError(e);
    }

    @Override
    public void onComplete() {
        dismissDialog();
        super.onComplete();
    }

    @Override
    public void onNext(T t) {
        dismissDialog();
        super.onNext(t);
    }

    private void dismissDialog() {
        // The isShowing check lets dismissDialog run from onNext and then again from onComplete
        // without error.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
