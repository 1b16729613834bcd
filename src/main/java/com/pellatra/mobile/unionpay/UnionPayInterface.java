/*
 * Callback that UnionPayManger calls once a card sale reports success.
 */
package com.pellatra.mobile.unionpay;

/**
 * 银联支付付款记录
 */

public interface UnionPayInterface {
    void result();
}
