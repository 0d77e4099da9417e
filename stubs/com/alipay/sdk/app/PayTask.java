/*
 * Stand-in for the Alipay SDK's payment call. Neither the Alipay app nor its server is here, so a
 * payment fails (status 4000) unless a test has called setNextResult, which holds for the next
 * payment only.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
	private static String nextStatus = "4000";
	private static String nextMemo = "订单支付失败";
	
	public PayTask(Activity activity) {
	}
	
	/** For tests: the status and memo that the next payment returns. */
	public static void setNextResult(String status, String memo) {
		nextStatus = status;
		nextMemo = memo;
	}
	
	public String pay(String orderInfo) {
		String status = nextStatus;
		String memo = nextMemo;
		nextStatus = "4000";
		nextMemo = "订单支付失败";
		Log.i("PayTask", "pay " + orderInfo + " -> " + status);
		return "resultStatus={" + status + "};memo={" + memo + "};result={"
				+ (status.equals("9000") ? orderInfo : "") + "}";
	}
}
