/*
 * Stand-in for China Telecom's egame payment SDK. No billing SMS can be sent here, so a payment
 * fails with SMS_FAILED unless a test has called setNextResult (PAID, CANCELLED or an error
 * code), which holds for the next payment only.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	public static final int PAID = 0;
	public static final int CANCELLED = 1;
	public static final int SMS_FAILED = -207;
	
	private static final String TAG = "EgamePay";
	private static int nextResult = SMS_FAILED;
	
	/** For tests: how the next payment ends. */
	public static void setNextResult(int result) {
		nextResult = result;
	}
	
	public static void init(Context context) {
		Log.i(TAG, "init");
	}
	
	public static void pay(Context context, Map<String, String> params, EgamePayListener listener) {
		int result = nextResult;
		nextResult = SMS_FAILED;
		Log.i(TAG, "pay " + params + " -> " + result);
		if (result == PAID)
			listener.paySuccess(params);
		else if (result == CANCELLED)
			listener.payCancel(params);
		else
			listener.payFailed(params, result);
	}
}
