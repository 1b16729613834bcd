// Stand-in for the UMS (China UnionPay) terminal SDK (com.ums): told the result of a trade, as JSON text.
package com.ums.anypay.service;

public interface IOnTransEndListener {
    void onEnd(String result);
}
