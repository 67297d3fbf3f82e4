// Stand-in for the QQ SDK's IUiListener under its shortened name k_2 (not served by the registry): a(s) = onError,
// a(Object) = onComplete, onCancel.
package com.umeng.qq.tencent;

public interface k_2 {
    void a(s error);

    void a(Object response);

    void onCancel();
}
