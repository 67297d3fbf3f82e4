// Stand-in for the Hyphenate (Easemob) chat SDK's EMVideoMessageBody (not served by the registry): a video's
// local path, local thumbnail, remote url and thumbnail url (filled in by the upload on sending) and its
// length in seconds.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public class EMVideoMessageBody extends EMFileMessageBody {
    String localThumb = "";
    String thumbnailUrl = "";
    int duration;

    EMVideoMessageBody(String videoPath, String thumbPath, int duration) {
        super(videoPath);
        this.localThumb = thumbPath == null ? "" : thumbPath;
        this.duration = duration;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    JSONObject toJson() throws JSONException {
        return fileJson().put("thumbnailUrl", thumbnailUrl).put("localThumb", localThumb).put("duration", duration);
    }

    static EMVideoMessageBody fromJson(JSONObject o) {
        EMVideoMessageBody body = new EMVideoMessageBody("", str(o, "localThumb"), o.optInt("duration", 0));
        body.readFile(o);
        body.thumbnailUrl = str(o, "thumbnailUrl");
        return body;
    }

    @Override
    public String toString() {
        return "video:" + localUrl + ",thumb:" + localThumb + ",duration:" + duration;
    }
}
