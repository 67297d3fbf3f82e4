/*
 * Sets or clears dark status-bar icons, returning whether it succeeded.
 */
package com.evtatro.tosipai.ui.util.statusbar;

import android.app.Activity;

public interface StatusBarHelper {
    boolean setStatusBarDarkIcon(Activity activity, boolean dark);
}
