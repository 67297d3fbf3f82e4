/*
 * Two static checks for vendor ROMs.
 */
package com.evtatro.tosipai.ui.util.statusbar;

import android.os.Build;

import java.io.IOException;

/**
 * 判断系统 ROM：MIUI 看 build.prop 的版本属性，Flyme 看显示版本号
 */
public class RomUtils {
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    public static boolean isMiui() {
        try {
            // A failure to read the properties counts as not MIUI instead of being thrown to the
            // caller.
            return BuildProp.getInstance().getProperty(KEY_MIUI_VERSION_NAME) != null;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isFlyme() {
        // Matches case-insensitively anywhere in the build display id.
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
