// Stand-in for the Hyphenate (Easemob) chat SDK's EMOptions (not served by the registry): the options given
// to EMClient.init and handed back by EMClient.getOptions; the app reads none of them.
package com.hyphenate.chat;

public class EMOptions {
    public EMOptions() {
    }
}
