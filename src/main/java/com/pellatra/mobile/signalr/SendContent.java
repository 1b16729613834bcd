/*
 * Plain holder for trade code, store ID, type and content; SignalRSO_Service fills one and
 * serializes it with Gson, so the field names become the JSON keys.
 */
package com.pellatra.mobile.signalr;

public class SendContent {
    String tradeCode;
    int storeID;
    String type;
    String content;
    public SendContent(String tradeCode, int storeID, String type, String content) {
        this.tradeCode = tradeCode;
        this.storeID = storeID;
        this.type = type;
        this.content = content;
    }
}
