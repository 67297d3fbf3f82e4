// Stand-in for the Hyphenate (Easemob) chat SDK's EMCallBack (not served by the registry): the result
// callback of login, logout and of a sent message; the stand-in calls it on a background thread.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
