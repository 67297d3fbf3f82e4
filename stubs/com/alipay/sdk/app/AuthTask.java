// Stand-in for the Alipay SDK's AuthTask (not served by the registry): nothing here grants an authorisation, so every auth answers "6001" (not authorised).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("memo", "not authorised");
        result.put("result", "");
        return result;
    }
}
