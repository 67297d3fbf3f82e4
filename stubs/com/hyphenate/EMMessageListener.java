// Stand-in for the Hyphenate (Easemob) chat SDK's EMMessageListener (not served by the registry): the
// callbacks a registered listener gets; the stand-in calls onMessageReceived and onCmdMessageReceived
// from its poll thread, the other callbacks are part of the interface its callers implement.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageRecalled(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
