/*
 * Drives the MM SMS purchase SDK. init registers the app id and key with an IAPListener bound to
 * this object, and payProduct orders productCode through the shared SMSPurchase instance. The
 * listener reports back through the public pay methods.
 */
package com.norvolio.games.thirdparty.mm;

import android.util.Log;

import com.norvolio.games.utils.Payment;
import com.norvolio.games.utils.PaymentType;

import mm.sms.purchasesdk.SMSPurchase;

public class MMPayment extends Payment {
	
	private static SMSPurchase purchase = null;
	private static IAPListener mListener = null;
	
	private static String APPID = "YOUR_MM_APP_ID";
	private static String APPKEY = "YOUR_MM_APP_KEY";
	
	public MMPayment() {
		super();
		super.paymentType = PaymentType.MM;
	}
	
	public MMPayment(String appId, String appKey) {
		super();
		super.paymentType = PaymentType.MM;
		// The credentials are static, so this constructor changes them for every MMPayment; they
		// only take effect if set before init runs.
		APPID = appId;
		APPKEY = appKey;
	}
	
	@Override
	public void init() {
		mListener = new IAPListener(this);
		purchase = SMSPurchase.getInstance();
		// Setup errors are only printed; purchase is already assigned, so payProduct will still
		// attempt an order afterwards.
		try {
			purchase.setAppInfo(APPID, APPKEY);
			purchase.smsInit(context, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void payProduct() {
		if (purchase == null) {
			onFailed("移动支付未初始化");
			return;
		}
		
		try {
			Log.d("MMPayment", "Start to pay " + this.productCode);
			purchase.smsOrder(context, this.productCode, mListener);
		} catch (Exception ex) {
			ex.printStackTrace();
			onFailed(ex.getMessage());
		}
	}
	
	/**
	 * Public bridges for IAPListener, which sits outside Payment's package and so cannot call
	 * Payment's protected result methods.
	 */
	public void paySuccess(String paycode) {
		onSuccess(paycode);
	}
	
	public void payFailed(String result) {
		onFailed(result);
	}
	
	public void payCancel() {
		onCancel();
	}
}
