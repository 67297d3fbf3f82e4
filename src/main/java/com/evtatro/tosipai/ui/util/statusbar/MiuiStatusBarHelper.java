/*
 * Turns dark status-bar icons on or off on MIUI by loading MiuiWindowManager$LayoutParams by name,
 * reading its EXTRA_FLAG_STATUS_BAR_DARK_MODE constant, and calling the window's
 * setExtraFlags(int, int) through reflection. It returns true after the call and false when the
 * window is null or any lookup or invocation throws.
 */
package com.evtatro.tosipai.ui.util.statusbar;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MiuiStatusBarHelper implements StatusBarHelper {

    @Override
    public boolean setStatusBarDarkIcon(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class<?> layoutParams = Class
                        .forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is not used to read it.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags",
                        int.class, int.class);
                // The flag is the second argument in both branches; only the first argument
                // changes, between the flag for dark and 0 for light.
                if (dark) {
                    // 状态栏透明且黑色字体
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    // 清除黑色字体
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return false;
    }

}
