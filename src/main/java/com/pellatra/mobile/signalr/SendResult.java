/*
 * Mutable bean with a getter and a setter for each of five fields: trade code, store ID, content,
 * type and client connection ID.
 */
package com.pellatra.mobile.signalr;

public class SendResult {
    private String tradeCode;
    private int storeID;
    private String content;
    private String type;
    /**
     * Setters store values as given, with no checks, so any field may be null or empty.
     */
    private String clientConnectionID;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStoreID() {
        return storeID;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }

    public String getTradeCode() {
        return tradeCode;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClientConnectionID() {
        return clientConnectionID;
    }

    public void setClientConnectionID(String clientConnectionID) {
        this.clientConnectionID = clientConnectionID;
    }
}
