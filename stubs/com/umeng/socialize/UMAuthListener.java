// Stand-in for Umeng share's UMAuthListener (not served by the registry): the outcome of a sign-in or profile request,
// with an action code (0 = authorize, 2 = user profile).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onComplete(SHARE_MEDIA platform, int action, Map data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);
}
