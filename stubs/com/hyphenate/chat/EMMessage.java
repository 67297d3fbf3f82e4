// Stand-in for the Hyphenate (Easemob) chat SDK's EMMessage (not served by the registry): a chat message
// with its body, ext attributes, direction, status and read/delivered flags, as the app's chat screens use
// it. EMChatManager.sendMessage carries it to the addressee through com.hyphenate.EMTransport; it travels
// between screens as a Parcelable (the live instance is handed back when the chat manager still has it).
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.EMCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class EMMessage implements Parcelable {

    public enum Type {
        /**
         * This stub's types stop at TXT, IMAGE, VIDEO, VOICE and CMD; the SDK's EMMessage.Type
         * also has LOCATION and FILE, so a received message of those kinds has no type here and
         * fromJson gives null for it.
         */
        TXT, IMAGE, VIDEO, VOICE, CMD
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    String msgId;
    String from;
    String to;
    long msgTime;
    Type type;
    Direct direct;
    volatile Status status;
    EMMessageBody body;
    final Map<String, Object> attributes = new LinkedHashMap<String, Object>();
    volatile boolean unread;
    volatile boolean delivered;
    volatile boolean acked;
    volatile boolean listened;
    volatile EMCallBack statusCallback;

    EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.msgId = UUID.randomUUID().toString().replace("-", "");
        this.msgTime = System.currentTimeMillis();
        this.status = Status.CREATE;
        this.from = EMClient.getInstance().getCurrentUser();
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, Direct.SEND);
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.to = to;
        return message;
    }

    /**
     * sendOriginalImage is ignored in this stub, so the body always keeps just the local path; the
     * SDK hands the flag to the image body to choose between the original and a compressed image.
     */
    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String to) {
        EMMessage message = createSendMessage(Type.IMAGE);
        message.addBody(new EMImageMessageBody(imagePath));
        message.to = to;
        return message;
    }

    public static EMMessage createVoiceSendMessage(String voicePath, int timeLength, String to) {
        EMMessage message = createSendMessage(Type.VOICE);
        message.addBody(new EMVoiceMessageBody(voicePath, timeLength));
        message.to = to;
        return message;
    }

    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int timeLength, String to) {
        EMMessage message = createSendMessage(Type.VIDEO);
        message.addBody(new EMVideoMessageBody(videoPath, thumbPath, timeLength));
        message.to = to;
        return message;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** The other party of this message: the addressee of a sent message, the sender of a received one. */
    public String getUserName() {
        return direct == Direct.SEND ? to : from;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    public boolean isDelivered() {
        return delivered;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }

    public boolean isListened() {
        return listened;
    }

    public void setListened(boolean listened) {
        this.listened = listened;
    }

    public void setAttribute(String key, String value) {
        synchronized (attributes) {
            attributes.put(key, value);
        }
    }

    public void setAttribute(String key, int value) {
        synchronized (attributes) {
            attributes.put(key, value);
        }
    }

    public void setAttribute(String key, JSONObject value) {
        synchronized (attributes) {
            attributes.put(key, value);
        }
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value;
        synchronized (attributes) {
            value = attributes.get(key);
        }
        if (value == null) {
            return defaultValue;
        }
        return value instanceof String ? (String) value : String.valueOf(value);
    }

    public int getIntAttribute(String key, int defaultValue) {
        Object value;
        synchronized (attributes) {
            value = attributes.get(key);
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    // ---- wire form (see com.hyphenate.EMTransport) ----

    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("msgId", msgId);
        o.put("from", from == null ? "" : from);
        o.put("to", to == null ? "" : to);
        o.put("time", msgTime);
        o.put("type", type.name().toLowerCase(Locale.US));
        o.put("body", body == null ? new JSONObject() : body.toJson());
        JSONObject attrs = new JSONObject();
        synchronized (attributes) {
            for (Map.Entry<String, Object> e : attributes.entrySet()) {
                attrs.put(e.getKey(), e.getValue());
            }
        }
        o.put("attributes", attrs);
        return o;
    }

    /** A message read from the wire, as received (direction RECEIVE, status SUCCESS, unread); null if unusable. */
    static EMMessage fromJson(JSONObject o, Direct direct) {
        Type type;
        try {
            type = Type.valueOf(o.optString("type", "").toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return null;
        }
        String msgId = EMMessageBody.str(o, "msgId");
        if (msgId.length() == 0) {
            return null;
        }
        EMMessage message = new EMMessage(type, direct);
        message.msgId = msgId;
        message.from = EMMessageBody.str(o, "from");
        message.to = EMMessageBody.str(o, "to");
        message.msgTime = o.optLong("time", System.currentTimeMillis());
        JSONObject b = o.optJSONObject("body");
        if (b == null) {
            b = new JSONObject();
        }
        switch (type) {
            case TXT:
                message.body = EMTextMessageBody.fromJson(b);
                break;
            case IMAGE:
                message.body = EMImageMessageBody.fromJson(b);
                break;
            case VIDEO:
                message.body = EMVideoMessageBody.fromJson(b);
                break;
            case VOICE:
                message.body = EMVoiceMessageBody.fromJson(b);
                break;
            case CMD:
                message.body = EMCmdMessageBody.fromJson(b);
                break;
        }
        JSONObject attrs = o.optJSONObject("attributes");
        if (attrs != null) {
            Iterator<String> keys = attrs.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = attrs.opt(key);
                if (value != null && value != JSONObject.NULL) {
                    message.attributes.put(key, value);
                }
            }
        }
        message.status = Status.SUCCESS;
        message.unread = direct == Direct.RECEIVE;
        return message;
    }

    // ---- Parcelable ----

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        String json;
        try {
            json = toJson().toString();
        } catch (JSONException e) {
            json = "{}";
        }
        dest.writeString(json);
        dest.writeString(direct.name());
        dest.writeString(status.name());
        dest.writeInt((unread ? 1 : 0) | (delivered ? 2 : 0) | (acked ? 4 : 0) | (listened ? 8 : 0));
    }

    public static final Parcelable.Creator<EMMessage> CREATOR = new Parcelable.Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel source) {
            String json = source.readString();
            Direct direct = Direct.valueOf(source.readString());
            Status status = Status.valueOf(source.readString());
            int bits = source.readInt();
            EMMessage copy;
            try {
                copy = fromJson(new JSONObject(json), direct);
            } catch (JSONException e) {
                copy = null;
            }
            if (copy == null) {
                return null;
            }
            // The same message as the chat manager holds, so that changes made by the receiving screen stay.
            EMMessage live = EMClient.getInstance().chatManager().getMessage(copy.msgId);
            if (live != null) {
                return live;
            }
            copy.status = status;
            copy.unread = (bits & 1) != 0;
            copy.delivered = (bits & 2) != 0;
            copy.acked = (bits & 4) != 0;
            copy.listened = (bits & 8) != 0;
            return copy;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", id:" + msgId + ", time:" + msgTime + ", type:" + type
                + ", direct:" + direct + ", status:" + status + ", body:" + body + ", attributes:" + attributes + "}";
    }
}
