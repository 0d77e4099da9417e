/*
 * Stand-in for Flurry analytics. Analytics is not rebuilt here: each call is written to the log
 * (tag "Flurry").
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	public static void setUserId(String userId) {
		Log.i("Flurry", "setUserId " + userId);
	}
	
	public static void setVersionName(String versionName) {
		Log.i("Flurry", "setVersionName " + versionName);
	}
	
	public static void onStartSession(Context context, String apiKey) {
		Log.i("Flurry", "onStartSession " + apiKey);
	}
}
