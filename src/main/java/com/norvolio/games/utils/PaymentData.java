/*
 * Holds one product's channel, name, code and price, as public fields that any caller may change.
 */
package com.norvolio.games.utils;

public class PaymentData {
	public PaymentType paymentType;
	public String productName;
	public String productCode;
	public String productPrice;
	
	public PaymentData(PaymentType type, String name, String code, String price) {
		paymentType = type;
		productName = name;
		productCode = code;
		productPrice = price;
	}
}
