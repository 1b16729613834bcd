/*
 * Runnable that both services register as the connection's closed and connected callback.
 */
package com.pellatra.mobile.signalr;

public class ConnectThead implements Runnable {
    private static final String TAG = "ConnectThead";
    @Override
    public void run() {
    }
}
