/*
 * A barcode capture screen that, on a back key press, posts a BackEvent with code 101 on the
 * default EventBus and then lets the normal capture handling run.
 */
package com.pellatra.mobile.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.pellatra.mobile.event.BackEvent;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.greenrobot.eventbus.EventBus;

public class ScanActivity extends CaptureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key posts the event; other keys go straight to the capture screen's own
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //按下了back系统按键
            System.out.println("按下了back键   onKeyDown()");
            EventBus.getDefault().post(new BackEvent("101"));
        }
        return super.onKeyDown(keyCode, event);

    }
}
