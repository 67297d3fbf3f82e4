// Stand-in for the Hyphenate (Easemob) chat SDK's EMFileMessageBody (not served by the registry): the base
// of media bodies, holding the local path, and the remote url and its secret that the upload on sending
// (EMChatManager.sendMessage) fills in.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EMFileMessageBody extends EMMessageBody {
    String localUrl = "";
    String remoteUrl = "";
    String secret = "";

    EMFileMessageBody(String localUrl) {
        this.localUrl = localUrl == null ? "" : localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getSecret() {
        return secret;
    }

    JSONObject fileJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("localUrl", localUrl);
        o.put("remoteUrl", remoteUrl);
        o.put("secret", secret);
        return o;
    }

    void readFile(JSONObject o) {
        localUrl = str(o, "localUrl");
        remoteUrl = str(o, "remoteUrl");
        secret = str(o, "secret");
    }
}
