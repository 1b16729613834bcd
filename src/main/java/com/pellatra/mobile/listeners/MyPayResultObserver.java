/*
 * Strips the first and last characters of a response string before handing it to
 * NetRequestResult_Listener.result with the request's flag. The constructor that takes a flag
 * shows the loading view at creation, and onNext and onError hide it. No JSON is parsed, and
 * failures inside onNext are reported through onError.
 */
package com.pellatra.mobile.listeners;

import android.content.Context;
import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.dialog.LoadView;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MyPayResultObserver implements Observer<String> {
    private Context context;
    private int flag=-1;
    private NetRequestResult_Listener netRequestResult_listener;
    public MyPayResultObserver(Context context, NetRequestResult_Listener netRequestResult_listener) {
        this.context=context;
        this.netRequestResult_listener=netRequestResult_listener;
    }
    public  MyPayResultObserver(Context context, NetRequestResult_Listener netRequestResult_listener, int flag) {
        LoadView.show(context,"");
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
            LoadView.hide();
            Log.i("MyObserver_onResponse: ", flag + "_____" + value);
            // drop the first and last character of the response
            String temp= value.substring(1,value.length()-1);
            Log.i("MyObserver_onResponse: ", flag + "replace_____" + temp);

            // When Common.isNull reports the stripped text as empty, neither result nor error is
            // called, so the listener hears nothing about that response.
            if(!Common.isNull(temp)){
                netRequestResult_listener.result(temp, flag);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            onError(new Throwable("数据异常"));
        }

    }

    @Override
    public void onError(Throwable e) {
        LoadView.hide();
        netRequestResult_listener.error(e);
    }

    @Override
    public void onComplete() {

    }
}
