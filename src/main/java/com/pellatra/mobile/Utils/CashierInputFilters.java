/*
 * The same filter, limited to two decimals for money amounts.
 */
package com.pellatra.mobile.Utils;

/**
 * 金额输入：只允许数字和一个小数点，最多2位小数
 */
public class CashierInputFilters extends CashierInputFilter {

    public CashierInputFilters() {
        super(2);
    }
}
