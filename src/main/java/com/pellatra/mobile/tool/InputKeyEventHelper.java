/*
 * Turns the key events a scanner types into whole strings and hands each string to an
 * OnScanSuccessListener. analysisKeyEvent is called for every key event. It tracks Shift, appends
 * letters and digits to a buffer and reschedules one Runnable on a Handler. The Runnable runs 100
 * ms after the last non-Enter key, or at once after Enter. It passes the buffer to
 * performScanSuccess unless receiveDoing is set.
 */
package com.pellatra.mobile.tool;

import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

/**
 * 用于解析扫描枪返回的信息
 */

public class InputKeyEventHelper {
    private static final long MESSAGE_DELAY = 100;
    /**
     * Set by callers. While it is true, each finished burst is discarded instead of delivered.
     */
    public boolean receiveDoing = false;
    private final Handler mHandler;
    private OnScanSuccessListener mOnScanSuccessListener;
    private StringBuffer mStringBufferResult;
    private OnReceiveSuccessListener mOnReceiveSuccessListener;
    private boolean mCaps;
    private final Runnable mScanningFishedRunnable;

    public InputKeyEventHelper(OnScanSuccessListener onScanSuccessListener) {
        mOnScanSuccessListener = onScanSuccessListener;
        mStringBufferResult = new StringBuffer();
        // The no-argument Handler binds to the constructing thread's Looper, so the helper must be
        // created on a thread that has one, such as the main thread.
        mHandler = new Handler();

        mScanningFishedRunnable = new Runnable() {
            @Override
            public void run() {
                if (!receiveDoing) {
                    Log.w("lxl2", "处理完，监听输入");
                    performScanSuccess();
                } else {
                    mStringBufferResult.setLength(0);
                    editString = "";
                    Log.w("lxl2", "还在处理，不监听输入");
                }

            }
        };
    }

    String editString = "";

    private void performScanSuccess() {
        String result = mStringBufferResult.toString();
        // Results of 7 or more characters are delivered whole and reset both buffers. Shorter ones,
        // such as a stray key, are not delivered and are dropped, so the next scan starts clean.
        if (result.length() < 7) {
            // Short bursts are appended to editString and kept there. The next burst of 7 or more
            // characters overwrites editString, so they never become part of a delivered result.
            editString += result;
            mStringBufferResult.setLength(0);
        } else {
            editString = result;
            Log.w("lxl2", "原始数据>>>>" + editString);
            if (mOnScanSuccessListener != null) {
                mOnScanSuccessListener.onScanSuccess(editString);
            }
            mStringBufferResult.setLength(0);
            editString = "";
        }
    }

    public void analysisKeyEvent(KeyEvent event) {
        int keycode = event.getKeyCode();
        char aChar;

        checkLetterStatus(event);

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            aChar = getInputCode(event);
            // Keys other than A–Z and 0–9, including Shift and Enter, give 0 and add nothing, but
            // still reset the timer below.
            if (aChar != 0) {
                mStringBufferResult.append(aChar);
            }
            // 回车立即处理，否则等待后续输入
            if (keycode != KeyEvent.KEYCODE_ENTER) {
                Log.w("lxl2", "无回车");
                mHandler.removeCallbacks(mScanningFishedRunnable);
                // Each key cancels the pending run and posts it again, so the delay counts from
                // the latest key. Keys 100 ms or more apart fall into separate bursts.
                mHandler.postDelayed(mScanningFishedRunnable, MESSAGE_DELAY);
            } else {
                Log.w("lxl2", "有回车");
                mHandler.removeCallbacks(mScanningFishedRunnable);
                mHandler.post(mScanningFishedRunnable);
            }
        }
    }

    private void checkLetterStatus(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                mCaps = true;
            } else {
                mCaps = false;
            }
        }
    }

    private char getInputCode(KeyEvent event) {
        int keyCode = event.getKeyCode();
        char aChar = 0;
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {

            // Letters are offset from KEYCODE_A. KEYCODE_C is two above it, giving 'c', or 'C'
            // while Shift is held.
            aChar = (char) ((mCaps ? 'A' : 'a') + keyCode - KeyEvent.KEYCODE_A);

        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {

            aChar = (char) ('0' + keyCode - KeyEvent.KEYCODE_0);
        }
        return aChar;
    }

    public void onDestroy() {
        mHandler.removeCallbacks(mScanningFishedRunnable);
        mOnScanSuccessListener = null;
    }

    public interface OnScanSuccessListener {
        void onScanSuccess(String barcode);
    }

    public interface OnReceiveSuccessListener {
        void onReceiveSuccess(String barcode);
    }
}
