/*
 * Callback that receives a response string with its request code, or an error.
 */
package com.pellatra.mobile.interfaces;

public interface NetRequestResult_Listener {
    void result(String s, int request);
    void error(Throwable e);
}
