/*
 * Click listener that passes a click on to onNoDoubleClick only when more than 500 ms have passed
 * since the last accepted click. The timing is kept separately for each listener instance.
 */
package com.pellatra.mobile.callback;

import android.view.View;

public abstract class OnNoDoubleClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;
    private static final String TAG = OnNoDoubleClickListener.class.getSimpleName();
    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            // Example: clicks at 1000 and 1400 ms pass and drop respectively, and a click at 1600
            // ms passes again.
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
