/*
 * Connects to the payment hardware service and publishes its card reader object in MyApplication,
 * where CheckP2Card reads it. connectPayService must run first, and the reader is available only
 * after onConnectPaySDK fires.
 */
package com.pellatra.mobile.task;

import android.content.Context;

import com.pellatra.mobile.MyApplication;
import com.orhanobut.logger.Logger;

import sunmi.paylib.SunmiPayKernel;

public class CheckPayConnect {
    private SunmiPayKernel mSMPayKernel;
    private Context context;
    public CheckPayConnect(Context context){
        this.context=context;
    }

    public void connectPayService() {
        mSMPayKernel = SunmiPayKernel.getInstance();
        mSMPayKernel.initPaySDK(context, mConnectCallback);
    }
    private SunmiPayKernel.ConnectCallback mConnectCallback = new SunmiPayKernel.ConnectCallback() {

        @Override
        public void onConnectPaySDK() {
            Logger.w( "SunmiPayKernel", "onConnectPaySDK");
            try {
                // This static field is shared across the app; a disconnect only logs, so the
                // reference is not cleared.
                MyApplication.mReadCardOptV2 = mSMPayKernel.mReadCardOptV2;    //获取接口对象
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        public void onDisconnectPaySDK() {
            Logger.w( "SunmiPayKernel", "onDisconnectPaySDK");


        }
    };
    public void destoryPayService(){
        // Covers a call made before connectPayService ever ran.
        if(mSMPayKernel != null){
            mSMPayKernel.destroyPaySDK();   //断开服务
        }
    }
}
