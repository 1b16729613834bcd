/*
 * Input filter that checks the whole field text as it would look after each edit, and rejects the
 * edit when that text is not a number with at most the given number of decimals.
 */
package com.pellatra.mobile.Utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 称重数量输入：只允许数字和一个小数点，最多3位小数
 */
public class CashierInputFilter implements InputFilter {
    private final int decimals;

    public CashierInputFilter() {
        this(3);
    }

    protected CashierInputFilter(int decimals) {
        this.decimals = decimals;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Joins the text before the edit, the inserted piece and the text after it. Deletions are
        // checked the same way.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        // Returning null keeps the edit and "" cancels it. With 3 decimals, "12.34" plus "5" is
        // kept; "12.345" plus "6" is refused. An empty field and "." are also allowed.
        return result.matches("\\d*(\\.\\d{0," + decimals + "})?") ? null : "";
    }
}
