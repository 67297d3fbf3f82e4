package com.evtatro.tosipai.ui.util.statusbar;

import android.app.Activity;
import android.os.Build;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description : This class is used to set the status bar dark icon and black title in Miui or
 * Flyme or other android system.
 */
public class StatusBarUtil {

	/**
	 * The type is Miui.
	 */
	public static final int TYPE_MIUI = 1;

	/**
	 * The type is Meizu.
	 */
	public static final int TYPE_FLYME = 2;

	/**
	 * The type is other.
	 */
	public static final int OTHER = -1;

	/**
	 * The type is Android m.
	 */
	public static final int TYPE_ANDROID_M = 3;

	/**
	 * No allowed values are listed, so any int passes this annotation.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface StatusBarType {
	}


	/**
	 * 设置状态栏深色浅色切换
	 */
	public static void setLightStatusBar(Activity activity) {
		// On 6.0+ the platform helper always runs, and the vendor helper also runs when that ROM
		// is detected. Helper results are ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//第一种 android 6.0
			new NativeStatusBarHelper().setStatusBarDarkIcon(activity, true);
			if (RomUtils.isMiui()) {
				//适配小米
				new MiuiStatusBarHelper().setStatusBarDarkIcon(activity, true);
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// From KitKat up to 6.0 only the vendor helpers apply; other ROMs and older versions
			// get no change.
			if (RomUtils.isFlyme()) {
				//适配魅族
				new MeizuStatusBarHelper().setStatusBarDarkIcon(activity, true);
			} else if (RomUtils.isMiui()) {
				//适配小米
				new MiuiStatusBarHelper().setStatusBarDarkIcon(activity, true);
			}
		}
	}

	/**
	 * Mirror of setLightStatusBar with dark set to false, so the branch order must stay the same.
	 */
	public static void clearLightStatusBar(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//第一种 android 6.0
			new NativeStatusBarHelper().setStatusBarDarkIcon(activity, false);
			if (RomUtils.isMiui()) {
				//适配小米
				new MiuiStatusBarHelper().setStatusBarDarkIcon(activity, false);
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (RomUtils.isFlyme()) {
				//适配魅族
				new MeizuStatusBarHelper().setStatusBarDarkIcon(activity, false);
			} else if (RomUtils.isMiui()) {
				//适配小米
				new MiuiStatusBarHelper().setStatusBarDarkIcon(activity, false);
			}
		}
	}

	/**
	 * change the status bar text color by the type.
	 *
	 * @param activity the activity
	 * @param type     if return OTHER  it do nothing. Eg. {@link #TYPE_MIUI}
	 * @param dark     if true the status text color will be dark else the color will be white.
	 */
	private static void setByType(Activity activity, @StatusBarType int type, boolean dark) {
		// OTHER and any unlisted type fall through every branch and do nothing.
		if (type == TYPE_MIUI) {
			new MiuiStatusBarHelper().setStatusBarDarkIcon(activity, dark);
		} else if (type == TYPE_FLYME) {
			new MeizuStatusBarHelper().setStatusBarDarkIcon(activity, dark);
		} else if (type == TYPE_ANDROID_M) {
			new NativeStatusBarHelper().setStatusBarDarkIcon(activity, dark);
		}
	}

}
