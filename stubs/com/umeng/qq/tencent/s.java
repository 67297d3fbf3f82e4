// Stand-in for the QQ SDK's UiError under its shortened name s (not served by the registry): b = the error message.
package com.umeng.qq.tencent;

public class s {
    public final String b;

    public s(String message) {
        this.b = message;
    }
}
