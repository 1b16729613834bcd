/*
 * Callback interface that receives payment results and error replies as one string.
 */
package com.lormenex.wzgathering;

/**
 * 回调接口，用于返回支付结果
 */
public interface IEventHandler {

    void onCallBack(final String msg);
}
