// Stand-in for Umeng share's UmengErrorCode under its shortened name e_2: share and sign-in error kinds with their message prefix.
package com.umeng.socialize.b;

public enum e_2 {
    AuthorizeFailed("authorize failed: "),
    NotInstall("client not installed: "),
    RequestForUserProfileFailed("request for user profile failed: "),
    ShareFailed("share failed: ");

    private final String message;

    e_2(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
