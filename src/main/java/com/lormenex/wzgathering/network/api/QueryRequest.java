/*
 * Prepares a signed trade query. The reply is read under "dorsalin_trade_query_response", which is
 * the method name plus ".response" with dots turned into underscores.
 */
package com.lormenex.wzgathering.network.api;

public class QueryRequest extends ApiRequest {

	private static String queryMethod = "dorsalin.trade.query";
	private static String queryResponseKey = (queryMethod + ".response")
			.replace('.', '_');

	public QueryRequest(String[][] pParams) {
		super.prepare(pParams, queryMethod);
		super.responseKey = queryResponseKey;
	}

}
