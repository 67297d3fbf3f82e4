// Stand-in for the Hyphenate (Easemob) chat SDK's EMMessageBody (not served by the registry): the base of
// the message bodies; each body writes its own fields for the transport (see com.hyphenate.EMTransport).
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EMMessageBody {
    abstract JSONObject toJson() throws JSONException;

    static String str(JSONObject o, String key) {
        if (o == null || o.isNull(key)) {
            return "";
        }
        return o.optString(key, "");
    }
}
