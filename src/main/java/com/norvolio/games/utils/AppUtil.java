/*
 * Static helpers that read device facts through a Context: the telephony device id, the app's
 * version name from the package manager, and whether an active network is connected. The two
 * string helpers return "" instead of throwing.
 */
package com.norvolio.games.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

public class AppUtil {
	private static final String TAG = "AppUtil";
	
	/**
	 * The device's id (IMEI), or "" when the device gives none or withholds it.
	 */
	public static String getDeviceID(Context context) {
		try {
			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = telManager.getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			Log.w(TAG, "No device id: " + e);
			return "";
		}
	}
	
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return "";
		}
	}
	
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		// No active network gives null, so the result is false.
		return info != null && info.isConnected();
	}
}
