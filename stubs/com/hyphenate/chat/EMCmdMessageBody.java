// Stand-in for the Hyphenate (Easemob) chat SDK's EMCmdMessageBody (not served by the registry): the action
// of a command message; received command messages go to EMMessageListener.onCmdMessageReceived and are not
// kept in a conversation.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action == null ? "" : action;
    }

    @Override
    JSONObject toJson() throws JSONException {
        return new JSONObject().put("action", action);
    }

    static EMCmdMessageBody fromJson(JSONObject o) {
        return new EMCmdMessageBody(str(o, "action"));
    }

    @Override
    public String toString() {
        return "cmd:\"" + action + "\"";
    }
}
