/*
 * Stand-in for China Unicom's payment SDK. No carrier billing is possible here, so a payment
 * reports flag 2 ("支付失败") unless a test has called setNextResult, which holds for the next
 * payment only.
 */
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, String desc);
	}
	
	private static final String TAG = "UnicomUtils";
	private static Utils instance;
	private static int nextFlag = 2;
	private static String nextDesc = "支付失败";
	
	public static Utils getInstances() {
		if (instance == null)
			instance = new Utils();
		return instance;
	}
	
	/** For tests: the flag and text that the next payment reports. */
	public static void setNextResult(int flag, String desc) {
		nextFlag = flag;
		nextDesc = desc;
	}
	
	public void initSDK(Context context, int mode) {
		Log.i(TAG, "initSDK mode " + mode);
	}
	
	public void pay(Context context, String paycode, UnipayPayResultListener listener) {
		int flag = nextFlag;
		String desc = nextDesc;
		nextFlag = 2;
		nextDesc = "支付失败";
		Log.i(TAG, "pay " + paycode + " -> " + flag);
		listener.PayResult(paycode, flag, desc);
	}
}
