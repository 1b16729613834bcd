// Stand-in for OkGo 3 (not served): a request sent with OkGo's client and common headers; one
// that fails to connect or read is retried OkGo's retry count of times, and an HTTP error status
// or a failed conversion ends in onError.
package com.lzy.okgo.request.base;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request> {
    private final String url;
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Sets the method (and body) of the request being built. */
    protected abstract okhttp3.Request.Builder method(okhttp3.Request.Builder builder);

    public void execute(AbsCallback<T> callback) {
        callback.onStart(this);
        OkGo okGo = OkGo.getInstance();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag);
        okGo.getCommonHeaders().addTo(builder);
        send(okGo.getOkHttpClient().newCall(method(builder).build()), callback, okGo.getRetryCount());
    }

    private void send(Call call, final AbsCallback<T> callback, final int retries) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (retries > 0) {
                    send(call.clone(), callback, retries - 1);
                } else {
                    deliver(callback, null, e);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " from " + url);
                    }
                    deliver(callback, callback.convertResponse(response), null);
                } catch (Throwable e) {
                    deliver(callback, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final T body, final Throwable error) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(new Response<>(body));
                } else {
                    Log.w("OkGo", url, error);
                    // The Response that onError gets here carries no Throwable, unlike OkGo's,
                    // whose error Response holds the exception; this stub only logs it.
                    callback.onError(new Response<T>(null));
                }
                callback.onFinish();
            }
        });
    }
}
