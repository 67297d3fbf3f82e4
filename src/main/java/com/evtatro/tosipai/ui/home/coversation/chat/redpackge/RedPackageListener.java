/*
 * A callback that reports an action with a request id and an integer state.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.redpackge;

public interface RedPackageListener {

    void onAction(String despatcheRequestId, int state);
}
