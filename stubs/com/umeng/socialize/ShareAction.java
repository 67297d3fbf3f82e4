// Stand-in for Umeng share's ShareAction (not served by the registry): hands the web card on to the system share sheet and reports to the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private final ShareContent content = new ShareContent();
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        content.mMedia = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** The share board: a list of the display platforms; choosing one shares to it. */
    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].showWord();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        platform = displayList[which];
                        share();
                    }
                })
                .show();
    }

    /** Shares to the set platform: onStart, then the content goes out as an ACTION_SEND, then onResult (onError if nothing takes it). */
    public void share() {
        final SHARE_MEDIA target = platform;
        if (listener != null) {
            listener.onStart(target);
        }
        Throwable error = null;
        try {
            UMWeb web = content.mMedia;
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            if (web != null) {
                send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
                String description = web.getDescription();
                send.putExtra(Intent.EXTRA_TEXT, (description == null ? "" : description + "\n") + web.toUrl());
            }
            // The content goes to the system chooser, not through the chosen platform's own SDK as
            // Umeng does.
            activity.startActivity(Intent.createChooser(send, target == null ? null : target.showWord()));
        } catch (ActivityNotFoundException e) {
            error = e;
        }
        final Throwable failure = error;
        // onResult is posted as soon as the chooser opens, not when the share completes, and
        // onCancel is never called, unlike Umeng, which reports the platform's answer.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (failure != null) {
                    listener.onError(target, failure);
                } else {
                    listener.onResult(target);
                }
            }
        });
    }
}
