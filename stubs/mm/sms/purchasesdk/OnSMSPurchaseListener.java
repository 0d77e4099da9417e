/*
 * Stand-in for China Mobile MM's SMS billing SDK: the callbacks that it reports to.
 */
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onInitFinish(int code);
	
	void onBillingFinish(int code, HashMap result);
}
