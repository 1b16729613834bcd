/*
 * Wraps xUtils HTTP POST and GET calls so each one logs its parameters first and reports its
 * outcome to a RequestCallback, tagged with the caller's integer code. The code lets one callback
 * tell apart several requests it started. Results arrive on the xUtils callbacks, and onCancelled
 * and onFinished do nothing here.
 */
package com.pellatra.mobile.tool;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;

public class CustomHttpRequest {

    /**
     * The callback may be null, in which case the request is still sent and its result is
     * discarded.
     */
    public static void postRequest(Context context, RequestParams requestParams, int code, final RequestCallback callback) {
        logParams(requestParams);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (null != callback) {
                    callback.onSuccess(result, code);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (null != callback) {
                    callback.onError(ex, isOnCallback, code);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public static void getRequest(final Context mContext,RequestParams requestParams, int code, final RequestCallback callback) {
        logParams(requestParams);
        requestParams.getQueryStringParams();
        x.http().get(requestParams, new Callback.CacheCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // The whole response body is logged at info level under the tag json before it is
                // handed on.
                Log.i("json", result);
                if (null != callback) {
                    callback.onSuccess(result, code);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Errors with a null message go straight to callback.onError and return here.
                if (ex.getMessage() == null){
                    if (null != callback) {
                        callback.onError(ex, isOnCallback, code);
                    }
                    return;
                }
                // The toast appears only when the message is exactly that text. The callback is
                // told in either case, so a timeout produces both a toast and onError.
                if (ex.getMessage().equals("java.net.SocketTimeoutException")){
                    Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
                }
                if (null != callback) {
                    callback.onError(ex, isOnCallback, code);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }


            @Override
            public boolean onCache(String result) {
                return false;
            }

        });
    }


    /**
     * Logs every file parameter at info level, values included, and body and query parameter keys only.
     */
    public static void logParams(RequestParams requestParams) {
        Log.i("logParams:requestParams", String.valueOf(requestParams.getUri()));
        Log.i("logParams:url=", requestParams.getUri());
        List<KeyValue> fileList = requestParams.getFileParams();
        for (KeyValue kv : fileList) {
            Log.i("logParams:file", "key{" + kv.key + "}," + "value{" + kv.getValueStr() + "}");
        }
        List<KeyValue> bodyList = requestParams.getBodyParams();
        for (KeyValue kv : bodyList) {
            Log.i("logParams:body", "key{" + kv.key + "}");
        }
        List<KeyValue> stringList = requestParams.getQueryStringParams();
        for (KeyValue kv : stringList) {
            Log.i("logParams:string", "key{" + kv.key + "}");
        }

    }

    /**
     * code echoes back the value the caller passed to postRequest or getRequest.
     */
    public interface RequestCallback {
        void onSuccess(String result, int code);

        void onTimeOutError(Throwable ex, int code);

        void onError(Throwable ex, boolean isOnCallback, int code);
    }
}
