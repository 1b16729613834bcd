package com.pellatra.mobile.print.BluetoothPrinters;

/**
 * Guards a button against a second tap while a print is on its way.
 */
public class ButtonDelayUtils {
    private static final long DELAY = 1000;
    private static long lastClickTime;

    /**
     * True when the previous tap was less than a second ago; the tap is then to be ignored.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < DELAY) return true;
        lastClickTime = now;
        return false;
    }
}
