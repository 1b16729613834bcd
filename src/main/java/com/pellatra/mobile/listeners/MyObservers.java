/*
 * Handles a network response whose JSON carries a boolean result field and reports it through
 * NetRequestResult_Listener with the request's flag. Unlike MyObserver, it shows no loading view
 * and passes the whole raw response string to result rather than an extracted field. A false
 * result sends the errorInfo text to error.
 */
package com.pellatra.mobile.listeners;

import android.content.Context;
import android.util.Log;

import com.pellatra.mobile.interfaces.NetRequestResult_Listener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class MyObservers implements Observer<String> {
    private Context context;
    private int flag=-1;
    private NetRequestResult_Listener netRequestResult_listener;
    public MyObservers(Context context, NetRequestResult_Listener netRequestResult_listener) {
        this.context=context;
        this.netRequestResult_listener=netRequestResult_listener;
    }
    public  MyObservers(Context context, NetRequestResult_Listener netRequestResult_listener, int flag) {
        this.context=context;
        this.netRequestResult_listener=netRequestResult_listener;
        this.flag=flag;
    }
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(String value) {
        try {
            Log.w("MyObserver_values:", flag + "__" + value);
            //解析
            JSONObject object = new JSONObject(value);
            // Example: {"result":false,"errorInfo":"x"} reports error("x"). A body that is not
            // JSON, or that lacks the result key, throws, and the catch reports a generic error
            // instead.
            if (object.getBoolean("result")) {
                netRequestResult_listener.result(value, flag);
            } else {
                netRequestResult_listener.error(new Throwable(object.getString("errorInfo")));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            onError(new Throwable("数据异常"));
        }

    }

    @Override
    public void onError(Throwable e) {
        netRequestResult_listener.error(e);
    }

    @Override
    public void onComplete() {

    }
}
