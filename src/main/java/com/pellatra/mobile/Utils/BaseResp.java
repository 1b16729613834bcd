/*
 * Generic wrapper that Gson fills from the response body, with the payload type T chosen by the
 * caller.
 */
package com.pellatra.mobile.Utils;

/**
 * 接口返回的外层：{"ResultCode":0,"Message":"..","Data":..}，ResultCode为0表示成功。
 * Gson按字段名原样对应这些键。
 */
public class BaseResp<T> {
    /**
     * There are no setters; Gson writes these fields directly, so the field names must match the
     * JSON keys exactly.
     */
    private int ResultCode;
    private String Message;
    private T Data;

    public int getResultCode() {
        return ResultCode;
    }

    public String getMessage() {
        return Message;
    }

    public T getData() {
        return Data;
    }
}
