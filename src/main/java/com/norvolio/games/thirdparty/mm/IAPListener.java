/*
 * Receives the MM SMS purchase SDK callbacks for one MMPayment. Init results are only logged, and
 * each billing result code becomes a call to MMPayment's paySuccess, payFailed or payCancel.
 */
package com.norvolio.games.thirdparty.mm;

import android.util.Log;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class IAPListener implements OnSMSPurchaseListener {
	private final String TAG = "IAPListener";
	
	private MMPayment mmPayment = null;
	
	public IAPListener(MMPayment pay) {
		this.mmPayment = pay;
	}

	@Override
	public void onInitFinish(int code) {
		String result = "初始化结果：" + SMSPurchase.getReason(code);
		Log.d(TAG, "Init finish, status code = " + result);
	}

	@Override
	public void onBillingFinish(int code, HashMap orderInfo) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		// For codes 1001 and 1214 with order info, any non-blank Paycode and TradeID are appended
		// to result; 1001 then reports success with the paycode, and 1214 reports failure with
		// that text. With null order info they break and fail with the plain text.
		switch (code) {
		case 1001:
		case 1214:
			if(null != orderInfo){
				String paycode = (String)orderInfo.get("Paycode");
	        	
	        	// Paycode
	        	
	        	if(null != paycode && paycode.trim().length() != 0) {
	        		result += ",Paycode:" + paycode;
	        	}
	        	
	        	// TradeID
	        	
	        	String tradeid = (String)orderInfo.get("TradeID");
	        	if(null != tradeid && tradeid.trim().length() != 0) {
	        		result += ",tradeid:" + tradeid;
	        	}
	        	
				if (code == 1001)
					mmPayment.paySuccess(paycode);
				else
					mmPayment.payFailed(result);
				return;
			}
			break;
			
		// 1201 is a cancel; every other code fails with the SDK's reason text for it.
		case 1201:
			mmPayment.payCancel();
			return;
			
		default:
			result = "订购结果：" + SMSPurchase.getReason(code);
		}
		mmPayment.payFailed(result);
	}
}
