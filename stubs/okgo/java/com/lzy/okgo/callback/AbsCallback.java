// Stand-in for OkGo 3 (not served): a request's callback. onStart runs before the request is
// built, on the caller's thread; convertResponse on OkHttp's thread; onSuccess or onError, then
// onFinish, on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * OkGo's AbsCallback also has onCacheSuccess and the upload and download progress callbacks, which
 * are missing here.
 */
public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }
}
