// Stand-in for the Cynovo/Kivvi device SDK (com.cynovo.kivvidevicessdk): told how an asynchronous action ended.
package com.cynovo.kivvidevicessdk;

public interface KivviDeviceRespListener {
    void onResponse(KivviDeviceResp resp);
}
