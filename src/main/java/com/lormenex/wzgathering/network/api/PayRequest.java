/*
 * Prepares a signed pay request. The reply is read under "dorsalin_cashier_order_pay_response",
 * which is the method name plus ".response" with dots turned into underscores.
 */
package com.lormenex.wzgathering.network.api;

public class PayRequest extends ApiRequest {

    private static String payMethod = "dorsalin.cashier.order.pay";
	private static String payResponseKey = (payMethod + ".response").replace('.', '_');

	public PayRequest(String[][] pParams) {
		super.prepare(pParams, payMethod);
		super.responseKey = payResponseKey;
	}

}
