// Stand-in for the Cynovo/Kivvi device SDK (com.cynovo.kivvidevicessdk): the end of an asynchronous action.
package com.cynovo.kivvidevicessdk;

public class KivviDeviceResp {
    public int ErrCode;

    public KivviDeviceResp(int errCode) {
        ErrCode = errCode;
    }
}
