/*
 * Stand-in for the ZBar scanner library's CaptureActivityHandler (a device library that no registry
 * serves): it decodes no camera frames. A scanned code is handed in through decoded(String) (by a
 * test, or by whatever reader is at hand), and is passed on to ScanPayActivity.startPayment on the
 * main thread, as after a successful decode; quit() stops that.
 */
package com.zbar.lib.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lormenex.wzgathering.ScanPayActivity;

public final class CaptureActivityHandler extends Handler {

    private static final int DECODE_SUCCEEDED = 1;

    private final ScanPayActivity activity;
    private boolean running = true;

    public CaptureActivityHandler(ScanPayActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    public void decoded(String code) {
        obtainMessage(DECODE_SUCCEEDED, code).sendToTarget();
    }

    @Override
    public void handleMessage(Message message) {
        if (running && message.what == DECODE_SUCCEEDED) {
            activity.startPayment((String) message.obj);
        }
    }

    public void quit() {
        running = false;
        removeMessages(DECODE_SUCCEEDED);
    }
}
