// Stand-in for the Hyphenate (Easemob) chat SDK's EMVoiceMessageBody (not served by the registry): a voice
// clip's local path and remote url (filled in by the upload on sending) and its length in seconds.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public class EMVoiceMessageBody extends EMFileMessageBody {
    int length;

    EMVoiceMessageBody(String localUrl, int length) {
        super(localUrl);
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    @Override
    JSONObject toJson() throws JSONException {
        return fileJson().put("length", length);
    }

    static EMVoiceMessageBody fromJson(JSONObject o) {
        EMVoiceMessageBody body = new EMVoiceMessageBody("", o.optInt("length", 0));
        body.readFile(o);
        return body;
    }

    @Override
    public String toString() {
        return "voice:" + localUrl + ",length:" + length;
    }
}
