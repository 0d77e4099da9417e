/*
 * Routes purchases through the Unicom Utils SDK. init starts it with a self-pack flag of 1 or 0,
 * and payProduct pays the current productCode and maps the SDK's numeric result flag to Payment's
 * success, cancel or failure message.
 */
package com.norvolio.games.thirdparty.cu;

import com.norvolio.games.utils.Payment;
import com.norvolio.games.utils.PaymentType;
import com.unicom.dcLoader.Utils;

public class CUPayment extends Payment {
	
	/**
	 * Static, so init uses the flag given to the most recently constructed CUPayment.
	 */
	private static boolean isSelfPack = false;
	
	public CUPayment(boolean selfPack) {
		super();
		paymentType = PaymentType.CU;
		isSelfPack = selfPack;
	}
	
	@Override
	public void init() {
		Utils.getInstances().initSDK(context, isSelfPack ? 1 : 0);
	}
	
	@Override
	public void payProduct() {
		Utils.getInstances().pay(this.context, this.productCode,
				new Utils.UnipayPayResultListener() {

					@Override
					public void PayResult(String paycode, int flag, String desc) {
						// Flags 9 and 15 succeed with productCode as paycode. Flags 3 and 6 and
						// any unlisted flag cancel. Flag 2 fails with the SDK text, unless that
						// text equals one fixed message, which is replaced by a retry hint.
						switch (flag) {
						case 9:
							CUPayment.this.onSuccess();
							break;
						case 15:
							CUPayment.this.onSuccess();
							break;
						case 3:
							CUPayment.this.onCancel();
							break;
						case 6:
							CUPayment.this.onCancel();
							break;
						case 2:
							CUPayment.this.onFailed(desc.equalsIgnoreCase("支付失败") ? "暂时无法支付，请稍后重试" : desc);
							break;
						default:
							CUPayment.this.onCancel();
						}
					}
				});
	}
}
