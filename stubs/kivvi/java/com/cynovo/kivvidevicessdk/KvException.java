// Stand-in for the Cynovo/Kivvi device SDK (com.cynovo.kivvidevicessdk): a failed call on a KivviDevice.
package com.cynovo.kivvidevicessdk;

public class KvException extends Exception {
    public KvException(String message) {
        super(message);
    }
}
