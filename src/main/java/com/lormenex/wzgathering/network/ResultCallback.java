/*
 * Base class for request listeners, with no-op defaults so callers override only what they need.
 * RequestTask reads the type argument T of a subclass to decide how a successful reply is
 * converted before onSuccess.
 */
package com.lormenex.wzgathering.network;

public abstract class ResultCallback<T> {
	public void onStart(String url, String apiMethod, String sign) {

	}

	public void onSuccess(T data, int mode) {
	}

	public void onResult(String data, String error_code) {
	}

	public void onTimeout() {
		reportError("socket timeout");
	}

	public void onConnectError() {
		reportError("connect error...");
	}

	public void onServerError() {
		reportError("server error");
	}

	private void reportError(String string) {

	}

	public void onCanceled(String api) {
		reportError("task canceled");
	}

}
