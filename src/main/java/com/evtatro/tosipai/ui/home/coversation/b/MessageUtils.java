/*
 * Sorts Hyphenate chat messages into kinds and turns each into a short one-line preview.
 * getMessageType maps a message to one of ChatMessageAdapter's view-type constants. It checks the
 * SDK body type first and the custom "type" string attribute second. getDigest then switches on
 * that constant to pick a bracketed label or the raw text body. The predicate helpers read the
 * "type" and "action" attributes with empty-string defaults, so a missing attribute never matches,
 * and each helper returns false for a null message.
 */
package com.evtatro.tosipai.ui.home.coversation.b;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.evtatro.tosipai.adapter.ChatMessageAdapter;

public class MessageUtils {
    /**
     * True for a non-null message whose "action" attribute is either "gift" or "video_message".
     */
    public static boolean isGiftOrVideoMessage(EMMessage emMessage) {
        return (emMessage != null && (
                isGiftMessage(emMessage) || isVideoMessage(emMessage)));
    }

    public static boolean isVideoChatRc(EMMessage emMessage) {
        return emMessage == null ? false : emMessage.getStringAttribute("type", "").equals("video_chat_rc");
    }

    public static boolean isGiftMessage(EMMessage emMessage) {
        return emMessage == null ? false : emMessage.getStringAttribute("action", "").equals("gift");
    }

    public static boolean isVideoMessage(EMMessage emMessage) {
        return emMessage == null ? false : emMessage.getStringAttribute("action", "").equals("video_message");
    }

    /**
     * Only a message not sent by this user qualifies, and it needs "type" equal to "video_chat_rc"
     * and "action" equal to "create"; getMessageType uses this to pick TYPE_IN_VIDEO_CALL.
     */
    public static boolean isVideoChatCreate(EMMessage emMessage) {
        return emMessage == null ? false : emMessage.direct() != EMMessage.Direct.SEND && isVideoChatRc(emMessage) && emMessage.getStringAttribute("action", "").equals("create");
    }

    /**
     * Builds the preview from the message's view type: media and special types become a fixed
     * bracketed label, text-like types show the body text, and a body that isn't text gives the
     * unknown-message label. A null message gives a single space rather than an empty string. The
     * builder is flattened with toString, so the returned CharSequence is a plain String with no
     * spans.
     */
    public static CharSequence getDigest(EMMessage message) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("");
        if (message == null) {
            stringBuilder.append(" ");
        } else {
            int type;
            type = getMessageType(message);

            if (type == ChatMessageAdapter.TYPE_IN_CHAT_IMAGE || type == ChatMessageAdapter.TYPE_IN_BURN_IMAGE) {
                stringBuilder.append("[图片]");
            } else if (type == ChatMessageAdapter.TYPE_IN_CHAT_VIDEO) {
                // Video messages are split by attributes: a "type" of "burn_pic" picks the
                // short-video label, otherwise an empty "sub_type" picks the custom-video label
                // and any other sub_type picks the forwarded-video label.
                if (message.getStringAttribute("type", "").equals("burn_pic")) {
                    stringBuilder.append("[小视频]");
                } else if (TextUtils.isEmpty(message.getStringAttribute("sub_type", ""))) {
                    stringBuilder.append("[定制视频]");
                } else {
                    stringBuilder.append("[转发视频]");
                }
            } else if (type == ChatMessageAdapter.TYPE_IN_VOICE) {
                stringBuilder.append("[语音]");
            } else if (type == ChatMessageAdapter.TYPE_IN_REQUEST_REDPACKAGE) {
                stringBuilder.append("[求红包]");
            } else if (type == ChatMessageAdapter.TYPE_IN_REDPACKAGE) {
                stringBuilder.append("[红包]");
            } else if (type == ChatMessageAdapter.TYPE_LABEL) {
                stringBuilder.append("[缘分印象]");
            } else if (type == ChatMessageAdapter.TYPE_IN_CUSTOM) {
                // Custom types cast the body to EMTextMessageBody, so they assume a text body;
                // text, video-call and notification types check the body class first.
                stringBuilder.append(((EMTextMessageBody)message.getBody()).getMessage());
            } else if (type != ChatMessageAdapter.TYPE_IN_TEXT && type != ChatMessageAdapter.TYPE_IN_VIDEO_CALL && type != ChatMessageAdapter.TYPE_NOTIFICATION) {
                if (type == ChatMessageAdapter.TYPE_IN_GAME) {
                    stringBuilder.append("[玩游戏]");
                } else if (message.getBody() instanceof EMTextMessageBody) {
                    stringBuilder.append(((EMTextMessageBody)message.getBody()).getMessage());
                } else if (message.getBody() instanceof EMImageMessageBody) {
                    stringBuilder.append("[图片]");
                } else if (message.getBody() instanceof EMVideoMessageBody) {
                    stringBuilder.append("[小视频]");
                } else {
                    stringBuilder.append("[未知消息]");
                }
            } else if (message.getBody() instanceof EMTextMessageBody) {
                stringBuilder.append(((EMTextMessageBody)message.getBody()).getMessage());
            } else {
                stringBuilder.append("[未知消息]");
            }
        }
        return stringBuilder.toString();
    }

    public static String getDigestString(EMMessage emMessage) {
        return getDigest(emMessage).toString();
    }

    /**
     * The message must be non-null, since getType is called without a check. Image messages split
     * on the "type" attribute: empty gives the plain chat image type, and any value gives the burn
     * image type. Voice and video map directly from the SDK type.
     */
    public static int getMessageType(EMMessage message) {
        int type;
        if (message.getType() == EMMessage.Type.IMAGE) {
            if (TextUtils.isEmpty(message.getStringAttribute("type", ""))) {
                type = ChatMessageAdapter.TYPE_IN_CHAT_IMAGE;
            } else {
                type = ChatMessageAdapter.TYPE_IN_BURN_IMAGE;
            }
        } else if (message.getType() == EMMessage.Type.VOICE) {
            type = ChatMessageAdapter.TYPE_IN_VOICE;
        } else if (message.getType() == EMMessage.Type.VIDEO) {
            type = ChatMessageAdapter.TYPE_IN_CHAT_VIDEO;
        } else {
            // Every other SDK type, text included, is classified by the "type" attribute, and an
            // empty or unrecognised value falls back to TYPE_IN_TEXT.
            String messageType = message.getStringAttribute("type", "");
            if (TextUtils.isEmpty(messageType)) {
                type = ChatMessageAdapter.TYPE_IN_TEXT;
            } else if (messageType.equals("redbag")) {
                type = ChatMessageAdapter.TYPE_IN_REDPACKAGE;
            } else if (messageType.equals("request_redbag")) {
                type = ChatMessageAdapter.TYPE_IN_REQUEST_REDPACKAGE;
            } else if (messageType.equals("label")) {
                type = ChatMessageAdapter.TYPE_LABEL;
            } else if (messageType.equals("notify")) {
                type = ChatMessageAdapter.TYPE_NOTIFICATION;
            } else if (messageType.equals("custom")) {
                type = ChatMessageAdapter.TYPE_IN_CUSTOM;
            } else if (isVideoChatCreate(message)) {
                type = ChatMessageAdapter.TYPE_IN_VIDEO_CALL;
            } else {
                type = ChatMessageAdapter.TYPE_IN_TEXT;
            }
        }
        return type;
    }
}
