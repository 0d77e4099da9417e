/*
 * Stand-in for China Mobile MM's SMS billing SDK. No billing SMS can be sent here, so an order
 * finishes unpaid (NOT_PAID) unless a test has called setNextResult, which holds for the next
 * order only.
 */
package mm.sms.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class SMSPurchase {
	public static final int INIT_FINISHED = 100;
	public static final int NOT_PAID = 1200;
	
	private static final String TAG = "SMSPurchase";
	private static SMSPurchase instance;
	private static int nextResult = NOT_PAID;
	
	private String appId;
	
	public static SMSPurchase getInstance() {
		if (instance == null)
			instance = new SMSPurchase();
		return instance;
	}
	
	/** For tests: the code that the next order finishes with. */
	public static void setNextResult(int code) {
		nextResult = code;
	}
	
	public static String getReason(int code) {
		switch (code) {
		case INIT_FINISHED:
			return "初始化完成";
		case NOT_PAID:
			return "计费短信未发送，未付费";
		case 1001:
			return "订购成功";
		case 1201:
			return "用户取消";
		default:
			return "状态码" + code;
		}
	}
	
	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
	}
	
	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		Log.i(TAG, "smsInit " + appId);
		listener.onInitFinish(INIT_FINISHED);
	}
	
	public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener) {
		int code = nextResult;
		nextResult = NOT_PAID;
		Log.i(TAG, "smsOrder " + paycode + " -> " + code);
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", paycode);
		listener.onBillingFinish(code, result);
	}
}
