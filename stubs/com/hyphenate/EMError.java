// Stand-in for the Hyphenate (Easemob) chat SDK's EMError (not served by the registry): the error codes
// the stand-in hands to EMCallBack.onError and EMConnectionListener.onDisconnected.
package com.hyphenate;

public class EMError {
    public static final int GENERAL_ERROR = 1;
    public static final int USER_ALREADY_LOGIN = 200;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_AUTHENTICATION_FAILED = 202;
    public static final int SERVER_NOT_REACHABLE = 300;
    public static final int MESSAGE_INVALID = 500;
}
