/*
 * Forwards a raw response string, unparsed, to NetRequestResult_Listener.result together with the
 * request's flag, and forwards stream errors to its error method. It shows no loading view, and
 * flag is -1 when the two-argument constructor is used.
 */
package com.pellatra.mobile.listeners;

import android.content.Context;
import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PayObservers implements Observer<String> {
    private Context context;
    private int flag=-1;
    private NetRequestResult_Listener netRequestResult_listener;
    public PayObservers(Context context, NetRequestResult_Listener netRequestResult_listener) {
        this.context=context;
        this.netRequestResult_listener=netRequestResult_listener;
    }
    public  PayObservers(Context context, NetRequestResult_Listener netRequestResult_listener, int flag) {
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
            // A value that Common.isNull treats as empty produces no callback at all. If result
            // itself throws, the catch reports a generic error through onError, so the listener
            // can receive both result and error for one response.
            if(!Common.isNull(value)){
                netRequestResult_listener.result(value, flag);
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
