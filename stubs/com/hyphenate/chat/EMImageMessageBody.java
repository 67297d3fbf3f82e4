// Stand-in for the Hyphenate (Easemob) chat SDK's EMImageMessageBody (not served by the registry): an
// image's local path and its thumbnail url (the uploaded image's own url, filled in on sending).
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public class EMImageMessageBody extends EMFileMessageBody {
    String thumbnailUrl = "";

    EMImageMessageBody(String localUrl) {
        super(localUrl);
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    JSONObject toJson() throws JSONException {
        return fileJson().put("thumbnailUrl", thumbnailUrl);
    }

    static EMImageMessageBody fromJson(JSONObject o) {
        EMImageMessageBody body = new EMImageMessageBody("");
        body.readFile(o);
        body.thumbnailUrl = str(o, "thumbnailUrl");
        return body;
    }

    @Override
    public String toString() {
        return "image:" + localUrl;
    }
}
