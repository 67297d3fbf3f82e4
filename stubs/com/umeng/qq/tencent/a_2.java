// Stand-in for the QQ SDK's Tencent under its shortened name a_2 (not served by the registry). c(activity) = is the
// QQ client there (its package installed); b(activity, params, listener) = share to QQ: hands the share to the QQ
// client's share screen for result 10104, or reports an error when no client takes it; the static a(..) =
// onActivityResultData: RESULT_OK completes with the returned extras, RESULT_CANCELED cancels, anything else fails.
package com.umeng.qq.tencent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class a_2 {
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    static final String ACTION_SHARE = "com.tencent.mobileqq.action.SHARE";
    static final int REQUEST_SHARE = 10104;

    public a_2(Context context) {
    }

    public boolean c(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void b(Activity activity, Bundle params, k_2 listener) {
        Intent intent = new Intent(ACTION_SHARE);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtras(params);
        try {
            activity.startActivityForResult(intent, REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            listener.a(new s("no QQ client to share with"));
        }
    }

    public static boolean a(int requestCode, int resultCode, Intent data, k_2 listener) {
        if (requestCode != REQUEST_SHARE || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            Object response = data == null || data.getExtras() == null ? new Bundle() : data.getExtras();
            listener.a(response);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.a(new s("share failed with result " + resultCode));
        }
        return true;
    }
}
