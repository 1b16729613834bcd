/*
 * Reports whether an upload request succeeded, judged from a plain-text response, to
 * NetRequestResult_Listener with the request's flag. Both constructors show a loading view with a
 * waiting message at creation, and onNext or onError hides it.
 */
package com.pellatra.mobile.listeners;

import android.content.Context;
import android.util.Log;

import com.pellatra.mobile.dialog.LoadView;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class UpLocalErrorObserver implements Observer<String> {
    private Context context;
    private int flag=-1;
    private NetRequestResult_Listener netRequestResult_listener;
    public UpLocalErrorObserver(Context context, NetRequestResult_Listener netRequestResult_listener) {
        LoadView.show(context,"请稍等");
        this.context=context;
        this.netRequestResult_listener=netRequestResult_listener;
    }
        @Override public void onSubscribe(Disposable d) {}

    public  UpLocalErrorObserver(Context context, NetRequestResult_Listener netRequestResult_listener, int flag) {
        LoadView.show(context,"请稍等");
        this.context=context;
        this.netRequestResult_listener=netRequestResult_listener;
        this.flag=flag;
    }
    @Override
    public void onNext(String value) {
        LoadView.hide();
        try {
            Log.i("UpLocalErrorObserver: ", flag + "_____" + value);
            // Only the exact text true, in any letter case, counts as success: "TRUE" calls
            // result. The word true with quotes or whitespace around it, or any other body, calls
            // error with a fixed failure message.
            if("true".equalsIgnoreCase(value)) {
                netRequestResult_listener.result(value, flag);
            }else {
                netRequestResult_listener.error(new Throwable("上传失败"));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            onError(new Throwable("数据异常"));
        }
    }

    @Override public void onError(Throwable e) {
        LoadView.hide();
        netRequestResult_listener.error(e);
    }

    @Override public void onComplete() {

    }
}
