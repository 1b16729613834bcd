// Stand-in for the SUNMI pay SDK (com.sunmi.pay.hardware): told what a card search found.
package com.sunmi.pay.hardware.aidlv2.readcard;

import android.os.Bundle;
import android.os.RemoteException;

public interface CheckCardCallbackV2 {
    void findMagCard(Bundle info) throws RemoteException;

    void findICCard(String atr) throws RemoteException;

    void findRFCard(String uuid) throws RemoteException;

    void onError(int code, String message) throws RemoteException;

    /** Base of the app's callbacks (the service calls them across processes on a device). */
    abstract class Stub implements CheckCardCallbackV2 {
    }
}
