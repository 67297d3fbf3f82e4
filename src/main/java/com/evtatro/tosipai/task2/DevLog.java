/*
 * Static wrappers over android.util.Log that print only while enabled is true, which it is not by
 * default. The one-argument forms log under TAG.
 */
package com.evtatro.tosipai.task2;

import android.util.Log;

public class DevLog {
	static boolean enabled = false;
	static String TAG = "to_log";
	public static boolean errorEnabled = true;

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String subTag, String msg) {
		if (DevLog.enabled) {
			Log.d(subTag, msg);
		}
	}

	public static void i(String msg) {
		if (enabled) {
			i(TAG, msg);
		}
	}

	public static void i(String subTag, String msg) {
		if (DevLog.enabled) {
			Log.i(subTag, msg);
		}
	}

	public static void e(String msg) {
		if (enabled) {
			e(TAG, msg);
		}

	}

	public static void e(String subTag, String msg) {
		if (DevLog.enabled) {
			Log.e(subTag, msg);
		}
	}

	public static void logException(String subTag, String msg, Exception e) {
		if (DevLog.enabled) {
			Log.e(subTag, msg, e);
		}
	}

	public static void forceError(String msg) {
		if (errorEnabled) {
			e(TAG, msg);
		}
	}

	public static void errorDetail(String subTag, String msg) {
		// Requires both flags and prefixes the message with a colon, so hi is logged as :hi.
		if (enabled && errorEnabled) {
			Log.e(subTag, ":" + msg);
		}
	}
}
