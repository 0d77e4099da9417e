/*
 * Stand-in for China Telecom's egame payment SDK: the callbacks of a payment.
 */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
	void paySuccess(Map<String, String> params);
	
	void payFailed(Map<String, String> params, int errorCode);
	
	void payCancel(Map<String, String> params);
}
