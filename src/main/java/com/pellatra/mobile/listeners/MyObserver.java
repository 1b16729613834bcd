/*
 * Handles a network response string wrapped in a JSON envelope and reports it through
 * NetRequestResult_Listener, tagged with the request's flag. A ResultCode of 0 hands the Data
 * field to result, and any other code hands the Message field to error. Depending on the
 * constructor, a loading view is shown at creation, and both onNext and onError hide it. Parse
 * failures, and exceptions thrown by the listener, are turned into a generic error through
 * onError.
 */
package com.pellatra.mobile.listeners;

import android.content.Context;
import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.Utils.CmmTool;
import com.pellatra.mobile.Utils.HttpUtil;
import com.pellatra.mobile.dialog.LoadView;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class MyObserver implements Observer<String> {
    private Context context;
    /**
     * Passed back to the listener so that one listener can tell requests apart; it stays -1 when
     * the two-argument constructor is used.
     */
    private int flag=-1;
    private NetRequestResult_Listener netRequestResult_listener;
    public MyObserver (Context context, NetRequestResult_Listener netRequestResult_listener) {
        this.context=context;
        this.netRequestResult_listener=netRequestResult_listener;
    }
    public  MyObserver (Context context, NetRequestResult_Listener netRequestResult_listener,int flag) {
        this.context=context;
        this.flag=flag;
        this.netRequestResult_listener=netRequestResult_listener;
        // This constructor always shows the loading view, the four-argument one shows it only when
        // isShow is true, and the two-argument one never does.
        LoadView.show(context,"");
    }
    public  MyObserver (Context context, NetRequestResult_Listener netRequestResult_listener, int flag, boolean isShow) {
        this.context=context;
        this.netRequestResult_listener=netRequestResult_listener;
        this.flag=flag;
        if(isShow){
            LoadView.show(context,"");
        }
    }
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(String value) {
        LoadView.hide();
        try {
            Log.w("MyObserver_value:", flag + "__" + value);
            // For flag WAI_MAI_CX, an empty body means there are no orders: a toast is shown and
            // the listener is never called.
            if(flag==HttpUtil.WAI_MAI_CX&&Common.isNull(value)){
                CmmTool.ShowToast(context, "暂无外卖订单");
                return;
            }
            //解析
            JSONObject object = new JSONObject(value);
            // Example: {"ResultCode":0,"Data":"abc"} calls result("abc", flag). A missing
            // ResultCode or Data key throws JSONException, which falls to the catch below.
            if (object.getInt("ResultCode") == 0) {
                String ds = object.getString("Data");
                Logger.d("enabledDeskType_ds"+ds);
                netRequestResult_listener.result(ds, flag);
            } else {
                netRequestResult_listener.error(new Throwable(object.getString("Message")));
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
