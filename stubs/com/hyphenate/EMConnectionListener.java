// Stand-in for the Hyphenate (Easemob) chat SDK's EMConnectionListener (not served by the registry):
// told when the link to the chat server (the poll of the app's server stand-in) comes up or drops.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
