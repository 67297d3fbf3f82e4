/*
 * Turns dark status-bar icons on or off on Flyme by editing the window's layout parameters through
 * reflection. It reads a static bit from MEIZU_FLAG_DARK_STATUS_BAR_ICON, sets or clears that bit
 * in the meizuFlags field, and writes the parameters back. It returns true after the write, and
 * false if the window is null or any reflective step throws.
 */
package com.evtatro.tosipai.ui.util.statusbar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class MeizuStatusBarHelper implements StatusBarHelper{

    @Override
    public boolean setStatusBarDarkIcon(Activity activity, boolean dark) {
        WindowManager.LayoutParams lp = null;
        Window window = activity.getWindow();
        if (window != null) {
            try {
                lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // Static field, so no receiver object is needed.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // OR sets the bit and AND NOT clears it; the other bits in meizuFlags keep
                    // their values.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The edited attributes take effect only once they are passed back to the window.
                window.setAttributes(lp);
                return  true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
