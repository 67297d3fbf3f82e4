/*
 * Toggles the light-status-bar flag on the window's decor view, keeping the other system UI flags
 * unchanged, and always reports success.
 */
package com.evtatro.tosipai.ui.util.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Android 6.0+ 系统自带的浅色状态栏（深色图标）
 */
public class NativeStatusBarHelper implements StatusBarHelper {

    /**
     * TargetApi only silences the lint check; callers must keep this to API 23 and up, where the
     * flag exists.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean setStatusBarDarkIcon(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        return true;
    }
}
