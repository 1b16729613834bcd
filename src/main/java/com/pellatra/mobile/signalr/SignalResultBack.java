/*
 * Callback that receives a result string and an integer app type.
 */
package com.pellatra.mobile.signalr;

public interface SignalResultBack {
    void resultBack(String info,int appType);
}
