package com.lorrotro.webpay.device;

import android.util.Log;

/**
 * Logging through android.util.Log, with a default tag for the one-argument form.
 */
public class LogUtil {
	private static final String TAG = "LogUtil";

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
