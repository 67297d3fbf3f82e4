/*
 * Builds the summary of one outgoing chat message from its MsgType. The constructor sets a type
 * string. For TXT it keeps the content as msg; every other kind ignores the content and sets msg
 * to a fixed bracketed label. Several kinds share one type string, so red-packet and video-chat
 * events are told apart only by msgType and the label. from_id, to_id and msg_id start null and
 * are filled through setters.
 */
package com.evtatro.tosipai.http.data.bean;

public class SendChatBeans {
    private String from_id, to_id, msg, msg_id;

    public MsgType msgType;

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public String getType() {
        return type;
    }

    /**
     * Has no setter, so type is set only by the constructor's switch.
     */
    private String type;

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Private, so msg can change only inside the constructor.
     */
    private void setMsg(String msg) {
        this.msg = msg;
    }


    /**
     * A null msgType throws NullPointerException at the switch. Each of the eleven enum values has
     * a case, so type is always set for a non-null msgType, while msg is null for TXT if the
     * content is null.
     */
    public SendChatBeans(String content, MsgType msgType) {
        this.msgType = msgType;
        switch (msgType) {
            case TXT:
                this.type = "txt";
                this.setMsg(content);
                break;

            case AUDIO:
                this.type = "audio";
                this.setMsg("[音频]");
                break;

            case IMAGE:
                this.type = "image";
                this.setMsg("[图片]");
                break;

            case VIDEO:
                this.type = "video";
                this.setMsg("[视频]");
                break;

            // The three red-packet kinds all get type "redpacket" and differ only in their msg
            // label.
            case REDPACKAGE_SEND:
                this.type = "redpacket";
                this.setMsg("[发送红包]");
                break;

            case REDPACKAGE_REFUSE:
                this.type = "redpacket";
                this.setMsg("[拒绝红包]");
                break;

            case REDPACKAGE_OK:
                this.type = "redpacket";
                this.setMsg("[查看红包]");
                break;

            // The four video-chat kinds all share type "video_chat_rc".
            case VIDEO_CHAT_CREATE:
                this.type = "video_chat_rc";
                this.setMsg("[发起视频聊天]");
                break;

            case VIDEO_CHAT_REFUSE:
                this.type = "video_chat_rc";
                this.setMsg("[拒绝视频聊天]");
                break;

            case VIDEO_CHAT_END:
                this.type = "video_chat_rc";
                this.setMsg("[挂断视频聊天]");
                break;

            case VIDEO_CHAT_OK:
                this.type = "video_chat_rc";
                this.setMsg("[同意视频聊天]");
                break;

        }
    }

    /**
     * A value added here needs a matching case in the constructor, or type and msg stay null.
     */
    public enum MsgType {
        TXT, AUDIO, IMAGE, VIDEO, REDPACKAGE_SEND, REDPACKAGE_OK, REDPACKAGE_REFUSE, VIDEO_CHAT_CREATE, VIDEO_CHAT_END, VIDEO_CHAT_OK, VIDEO_CHAT_REFUSE
    }

}
