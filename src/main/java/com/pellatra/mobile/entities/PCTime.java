/*
 * Holds a result code, a message and a string data payload, each with a plain getter and setter
 * and Java default initial values.
 */
package com.pellatra.mobile.entities;

public class PCTime {

    private int ResultCode;
    private String Message;
    private String Data;

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }
}
