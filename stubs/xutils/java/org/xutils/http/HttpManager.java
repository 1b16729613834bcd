// Stand-in for xUtils 3 (not served): sends GET and POST requests over OkHttp and hands the
// response text to the callback on the main thread; an HTTP error status is an error.
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpManager {
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing, unlike xUtils, where get and post return a Callback.Cancelable. A request
     * here therefore cannot be cancelled, and onCancelled is never called.
     */
    public void get(RequestParams params, Callback.CommonCallback<String> callback) {
        send(params, null, callback);
    }

    /** Posts the (empty) form of body parameters. */
    public void post(RequestParams params, Callback.CommonCallback<String> callback) {
        send(params, new FormBody.Builder().build(), callback);
    }

    private void send(RequestParams params, FormBody body, final Callback.CommonCallback<String> callback) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(params.getUri());
            for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            request = (body == null ? builder.get() : builder.post(body)).build();
        } catch (RuntimeException e) {
            deliver(callback, null, e);
            return;
        }
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " from " + call.request().url());
                    }
                    deliver(callback, response.body().string(), null);
                } catch (IOException e) {
                    deliver(callback, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final Callback.CommonCallback<String> callback, final String result, final Throwable error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(error, false);
                } else {
                    try {
                        callback.onSuccess(result);
                    } catch (Throwable e) {
                        callback.onError(e, true);
                    }
                }
                callback.onFinished();
            }
        });
    }
}
