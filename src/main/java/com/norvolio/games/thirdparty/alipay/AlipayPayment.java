/*
 * Builds an Alipay order string from the product fields that Payment holds and runs PayTask.pay on
 * a new thread. It then turns the resultStatus of the returned text into onSuccess for 9000,
 * onCancel for 6001, or onFailed with the memo. These callbacks run on that worker thread, not the
 * main one.
 */
package com.norvolio.games.thirdparty.alipay;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.norvolio.games.utils.Payment;
import com.norvolio.games.utils.PaymentType;

public class AlipayPayment extends Payment {
	
	private static String PARTNER = "YOUR_ALIPAY_PARTNER";
	private static String SELLER = "YOUR_ALIPAY_SELLER";
	
	public AlipayPayment() {
		super();
		super.paymentType = PaymentType.ALIPAY;
	}
	
	@Override
	public void payProduct() {
		final String orderInfo = "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER
				+ "\"&out_trade_no=\"" + productCode + "\"&subject=\"" + productName
				+ "\"&total_fee=\"" + productPrice + "\"";
		Log.d("AlipayPayment", "Start to pay " + productCode);
		// PayTask.pay blocks until the player has finished, so it must not run on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// context must be an Activity here, because PayTask takes one.
				String result = new PayTask((Activity) context).pay(orderInfo);
				String status = getValue(result, "resultStatus");
				if (status.equals("9000"))
					onSuccess();
				else if (status.equals("6001"))
					onCancel();
				else
					onFailed(getValue(result, "memo"));
			}
		}).start();
	}
	
	/** Reads key={value} out of the SDK's result string. */
	private static String getValue(String result, String key) {
		int start = result.indexOf(key + "={");
		if (start < 0)
			return "";
		// Skips the key and "={": for "resultStatus={9000};memo={}" start moves from 0 to 14 and
		// end is 18, giving "9000".
		start += key.length() + 2;
		int end = result.indexOf("}", start);
		return end < 0 ? "" : result.substring(start, end);
	}
}
