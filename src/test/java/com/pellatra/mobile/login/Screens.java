package com.pellatra.mobile.login;

import android.view.View;

import testsupport.Pos;

/** Taps as a user does: the app ignores a second tap within 500 ms (Tools.isFastDoubleClick). */
final class Screens {

    private static long last;

    static void tap(View v) throws InterruptedException {
        long wait = last + 520 - System.currentTimeMillis();
        if (wait > 0) Thread.sleep(wait);
        last = System.currentTimeMillis();
        v.performClick();
        Pos.idle();
    }

    private Screens() {
    }
}
