/*
 * Payment channels; AlipayPayment's constructor stores ALIPAY as its paymentType.
 */
package com.norvolio.games.utils;

public enum PaymentType {
	DEFAULT, MM, GB, CU, CT, ALIPAY
}
