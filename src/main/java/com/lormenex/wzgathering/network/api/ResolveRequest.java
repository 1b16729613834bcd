/*
 * Prepares a signed resolve request. The reply is read under
 * "dorsalin_cashier_viewmodel_resolve_response", which is the method name plus ".response" with
 * dots turned into underscores.
 */
package com.lormenex.wzgathering.network.api;

public class ResolveRequest extends ApiRequest {

	private static String resolveMethod = "dorsalin.cashier.viewmodel.resolve";
	private static String resolveResponseKey = (resolveMethod + ".response")
			.replace('.', '_');

	public ResolveRequest(String[][] pParams) {
		super.prepare(pParams, resolveMethod);
		super.responseKey = resolveResponseKey;
	}

}
