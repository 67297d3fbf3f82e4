/*
 * Static helpers that read screen orientation, external storage state and free space, build
 * fingerprint text, a user-agent string and telephony identifiers, and that derive a hashed device
 * ID and guess whether a navigation bar is shown. Each method asks the Android framework directly
 * for what it needs, so no call order is required. The only shared state is the pair of
 * screen-size fields, which isLandscape overwrites on every call.
 */
package com.evtatro.tosipai.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;

import com.evtatro.tosipai.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtils {
	private static int screenWidth;
	private static int screenHeight;

	@SuppressWarnings("deprecation")
	public static Display getDisplay(Activity ac) {
		return ac.getWindowManager().getDefaultDisplay();
	}

	/**
	 * Saves the current display width and height into the static fields as a side effect, then
	 * reports landscape only when width is strictly greater than height, so a square display
	 * counts as portrait.
	 */
	public static boolean isLandscape(Activity ac) {
		Display disp = getDisplay(ac);
		screenWidth = disp.getWidth();
		screenHeight = disp.getHeight();
		if(screenWidth > screenHeight) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns null unless external storage is mounted and its root directory is writable, so
	 * callers must check for null before building paths on it.
	 */
	public static String getSdCardPath() {
		boolean exist = Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState());
		if (exist && Environment.getExternalStorageDirectory().canWrite()) {
			return Environment.getExternalStorageDirectory().getPath();
		}

		return null;
	}

	@SuppressWarnings("deprecation")
	public static long getAvailableStorage(String path) {

		// The "/sdcard" check ignores case, and a path without it gets that prefix: "/DCIM"
		// becomes "/sdcard/DCIM" and "data" becomes "/sdcard/data", while "/SDCard/x" is left as
		// it is.
		if (path.toLowerCase().indexOf("/sdcard") < 0) {
			if (path.indexOf("/") == 0) {
				path = "/sdcard" + path;
			} else {
				path = "/sdcard/" + path;
			}
		}
		StatFs sf = new StatFs(path);
		long blockSize = sf.getBlockSize();
		long blockCount = sf.getBlockCount();
		long availCount = sf.getAvailableBlocks();
		long totalSize = blockCount * blockSize;
		// Only the blocks free to the app are counted, so 1000 available blocks of 4096 bytes give
		// 4,096,000 bytes; totalSize is not part of the result.
		return availCount * blockSize;
	}

	/**
	 * Builds one line per build property in the form "label：value", joined by newlines; several
	 * labels are bare digits 0 to 8 instead of names.
	 */
	public static String getDeviceInfo() {
		String info = "产品：" + Build.PRODUCT;
		info += "\n型号：" + Build.MODEL;
		info += "\n0：" + Build.BOARD;
        info += "\n1：" + Build.BRAND;
        info += "\n2：" + Build.DEVICE;
        info += "\n3：" + Build.FINGERPRINT;
        info += "\n4：" + Build.HOST;
        info += "\n5：" + Build.MANUFACTURER;
        info += "\n6：" + Build.TAGS;
        info += "\n7：" + Build.TYPE;
        info += "\n8：" + Build.USER;
        info += "\nSDK：" + Build.VERSION.SDK;
        info += "\n发行号：" + Build.VERSION.RELEASE;
        info += "\nDISPLAY：" + Build.DISPLAY;
        info += "\nSERIAL：" + Build.SERIAL;
        info += "\nCPU_ABI：" + Build.CPU_ABI;
		return info;
	}
	
	/**
	 * 获取设备user-agent
	 */
	public static String getUserAgent(Context ctx) {
		// There is no space between "android" and the model, so a model "X1" on release "9" gives
		// "Android/<app_version> (androidX1/9)".
		return "Android/" + ctx.getString(R.string.app_version) + " (android" + Build.MODEL + "/" + Build.VERSION.RELEASE + ")";
	}
	
	/**
	 * Gives an empty string when no TelephonyManager is available; otherwise it passes on whatever
	 * the manager returns, which may itself be null.
	 */
	public static String getIMEI(Context ctx) {
	    TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	    if(tm != null) {
	    	return tm.getDeviceId();
	    } else {
	    	return "";
	    }
	}
	
	public static String getSubscriberId(Context ctx) {
	    TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	    if(tm != null) {
	    	return tm.getSubscriberId();
	    } else {
	    	return "";
	    }
	}
	
	public static String getUniqueId(Context context) {
		String id = "";
		
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, androidId;
		tmDevice = tm.getDeviceId();
		// "35" followed by one digit per build field, each being that field's length mod 10, so
		// the result is always 15 characters; a 12-character board name contributes 2.
		String sysInfo = "35" + (Build.BOARD.length() %10) + (Build.BRAND.length() %10) 
		+ (Build.CPU_ABI.length() %10) + (Build.DEVICE.length() %10) 
		+ (Build.DISPLAY.length() %10) + (Build.HOST.length() %10) 
		+ (Build.ID.length() %10) + (Build.MANUFACTURER.length() %10) 
		+ (Build.MODEL.length() %10) + (Build.PRODUCT.length() %10) 
		+ (Build.TAGS.length() %10) + (Build.TYPE.length() %10) 
		+ (Build.USER.length() %10); //13 digits
		
		androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID );
		String wifiMac="", btMac="";
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifiMac = wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
		}
		
		try {
			BluetoothAdapter blueToothAdapter = BluetoothAdapter.getDefaultAdapter();
			btMac = blueToothAdapter.getAddress();// Retrieve Bluetooth Hardware Address
		} catch (Exception e) {
		}

		// Java string concatenation turns any null part into the text "null"; a failed Wi-Fi or
		// Bluetooth lookup above leaves that part as an empty string.
		id = tmDevice + sysInfo + androidId + wifiMac + btMac;

		MessageDigest digest = null;
		
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		// The MD5 digest is always 16 bytes, so the returned ID is 32 uppercase hex characters.
		digest.update(id.getBytes(), 0, id.length());
		byte hash[] = digest.digest();

		StringBuffer hexString = new StringBuffer();
		
		for (int i = 0; i < hash.length; i++) {
			String a =Integer.toHexString(0xFF & hash[i]);
			// Bytes at or below 0xF are left-padded, so 0x0A becomes "0a" and every byte takes two
			// characters.
			if((0xFF & hash[i]) <= 0xF) {
				a = "0" + a;
			}
			hexString.append(a);
		}
		
		return hexString.toString().toUpperCase();
	}
	
	/**
	 * Starts from the framework's boolean resource config_showNavigationBar (false when that
	 * resource is not found), then lets the system property read by reflection override it.
	 */
	public static boolean hasNavigationBar(Context context) {
	    Resources res = context.getResources();
	    int id = res.getIdentifier("config_showNavigationBar", "bool", "android");

	    boolean ab = false;

	    if (id > 0)
	        ab = res.getBoolean(id);

	    try {
	        Class<?> c = Class.forName("android.os.SystemProperties");
	        String str = (String) c.getMethod("get", String.class).invoke(c, "qemu.hw.mainkeys");
	        // Property value "1" means hardware keys, so no bar; "0" forces a bar; any other
	        // value, or a reflection failure caught below, keeps the resource result.
	        if ("1".equals(str))
	            ab = false;
	        else if ("0".equals(str))
	            ab = true;
	    } catch (Exception e) {
	    }

	    return ab;
	}
}
