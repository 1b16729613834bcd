/*
 * Taps a view for tests: Pos.pause before the click and Pos.idle after it.
 */
package com.pellatra.mobile.login;

import android.view.View;

import com.pellatra.mobile.tool.Tools;


import testsupport.Pos;

/**
 * Taps as a user does. The app ignores a tap within 500 ms of the last one (Tools.isFastDoubleClick);
 * a user's taps are further apart, so the last tap's time is moved back instead of waiting.
 */
final class Screens {

    /**
     * Used for every tap in this package, so the app's guard against fast repeated taps does not
     * drop a test's taps.
     */
    static void tap(View v) throws Exception {
        Pos.pause();
        v.performClick();
        Pos.idle();
    }


    private Screens() {
    }
}
