/*
 * Runs one prepared ApiRequest on an AsyncTask and reports the outcome to a ResultCallback.
 * onPreExecute announces the start, the background step POSTs the signed body through HttpHelper,
 * and onPostExecute parses the JSON reply on the main thread. Background network exceptions become
 * progress codes, which onProgressUpdate maps to onTimeout, onConnectError or onServerError. When
 * no network is available, the literal result "networkError" is returned instead, and handleResult
 * shows it as a toast rather than parsing it.
 */
package com.lormenex.wzgathering.network;

import android.os.AsyncTask;

import com.lormenex.wzgathering.EpaySDKHelper;
import com.lormenex.wzgathering.network.api.ApiRequest;
import com.lormenex.wzgathering.utils.FloatToast;
import com.lormenex.wzgathering.utils.NetworkUtils;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

public class RequestTask<T> extends AsyncTask {
	/**
	 * Only mode 2 sends anything; with any other value the result stays null.
	 */
	public int mode = 2;
	private Gson gson = new Gson();

	private ApiRequest request;
	private ResultCallback callback;

	public RequestTask(ApiRequest request, ResultCallback<T> callback) {
		this.request = request;
		this.callback = callback;
	}

	/**
	 * 按指定的类型解析data
	 */
	public <T> T parseJson(String data, Class<T> type) {
		return gson.fromJson(data, type);
	}

	/**
	 * Looks up the reply object under the request's responseKey. If its success value is anything
	 * other than "true", onResult receives a message and result_code. Otherwise the object is
	 * converted to the callback's type argument and passed to onSuccess.
	 */
	private void handleResponse(Map response) {
		Map _result = (Map) response.get(request.responseKey);
		if (_result == null) {
			callback.onServerError();
			return;
		}
		if (_result != null
				&& !"true".equals(_result.get("success").toString())) {
			String errorMsg = "";
			if (_result.containsKey("error_msg")) {
				// 取出返回的错误描述
				errorMsg = (String) _result.get("error_msg");
			} else {
				// For the pay method the message comes from sub_msg, falling back to
				// result_code_msg when sub_msg is null. When sub_msg is absent, no callback fires
				// at all.
				if (request.apiMethod.equals("dorsalin.cashier.order.pay")) {
					if (_result.containsKey("sub_msg")) {
						errorMsg = (String) _result.get("sub_msg");
						if (errorMsg == null) {
							errorMsg = (String) _result.get("result_code_msg");
						}
					} else {
						return;
					}
				} else {
					errorMsg = (String) _result.get("result_code_msg");
					if (errorMsg == null) {
						errorMsg = (String) _result.get("result_message");
					}
				}
			}
			String error_code = _result.get("result_code").toString();
			callback.onResult(errorMsg, error_code);
		} else {
			Class successValueType = null;
			// The success type is read from the callback's generic superclass, so it is found only
			// for a subclass that fixes T. For example, new ResultCallback<String>() {} yields
			// String, which receives the re-serialized JSON text rather than a parsed object.
			Type type = callback.getClass().getGenericSuperclass();
			if (type instanceof ParameterizedType) {
				ParameterizedType actualType = (ParameterizedType) type;
				type = actualType.getActualTypeArguments()[0];
			}
			successValueType = (Class<T>) type;
			if (successValueType == String.class) {
				callback.onSuccess(gson.toJson(_result), 1);
			} else {
				Object succValue = parseJson(gson.toJson(_result),
						successValueType);
				callback.onSuccess(succValue, 1);
			}

		}
	}

	protected String sendRequest(Object... params) {
		String rx = null;
		if (!NetworkUtils.isNetworkAvailable(EpaySDKHelper.context)) {
			rx =  "networkError";
		}else {
			if (isCancelled()) {
				if (callback != null) {
					callback.onCanceled(request.url);
				}
			}
			try {
				switch (mode) {
				case 2:
					if (request != null) {
						rx = HttpHelper.postRequest(this, request.url,
								request.signature);
					}
					break;
				}
			} catch (SocketTimeoutException e1) {
				e1.printStackTrace();
				// publishProgress hands the code to onProgressUpdate on the main thread, where
				// dispatchProgress picks the matching callback.
				publishProgress(new Integer[] { ERROR_SOCKET_TIMEOUT });
				rx = null;
			} catch (UnknownHostException e1) {
				e1.printStackTrace();
				publishProgress(new Integer[] { ERROR_CONNECT_ERROR });
				rx = null;
			} catch (Exception e1) {
				publishProgress(new Integer[] { ERROR_SERVER_ERROR });
				e1.printStackTrace(System.err);
				rx = null;
			}
			return rx;
		}
		return rx;
	}

	public void cancelRequest() {
		if (getStatus() != Status.FINISHED) {
			cancel(true);
		}
	}

	protected void handleResult(String result) {
		// A null or empty result fires no callback here. Background exceptions have already been
		// reported through dispatchProgress.
		if (result!=null&&"networkError".equals(result)) {
			FloatToast.showToast("网络不可用,请检查网络设置!");
		}else{
			if (result == null || "".equals(result)) {
			
			} else {
				Map data = gson.fromJson(result, Map.class);
				handleResponse(data);
			}
		}
	
	}

	/**
	 * Private progress codes that sendRequest passes to dispatchProgress through publishProgress.
	 */
	private static final int ERROR_SOCKET_TIMEOUT = 11;
	private static final int ERROR_CONNECT_ERROR = 13;
	private static final int ERROR_SERVER_ERROR = 15;

	protected void dispatchProgress(Integer... values) {
		switch (values[0]) {
		case ERROR_SOCKET_TIMEOUT:
			if (callback != null) {
				callback.onTimeout();
			}
			break;
		case ERROR_CONNECT_ERROR:
			if (callback != null) {
				callback.onConnectError();
			}
			break;
		case ERROR_SERVER_ERROR:
			if (callback != null) {
				callback.onServerError();
			}
			break;
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {

		return sendRequest(params);
	}

	/**
	 * Clearing the callback after reporting stops later progress dispatches from reaching it,
	 * because dispatchProgress checks for null.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (callback != null) {
			callback.onCanceled(request.url);
		}
		callback = null;
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		if (callback != null) {
			callback.onStart(request.url, request.apiMethod, request.signature);
		}
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		dispatchProgress((Integer[]) values);
	}
}
