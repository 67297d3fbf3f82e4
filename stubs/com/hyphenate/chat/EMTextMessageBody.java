// Stand-in for the Hyphenate (Easemob) chat SDK's EMTextMessageBody (not served by the registry): the text
// of a text message.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message == null ? "" : message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    JSONObject toJson() throws JSONException {
        return new JSONObject().put("message", message);
    }

    static EMTextMessageBody fromJson(JSONObject o) {
        return new EMTextMessageBody(str(o, "message"));
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
