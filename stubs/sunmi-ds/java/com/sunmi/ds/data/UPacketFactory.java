// Stand-in for the SUNMI second-screen SDK (com.sunmi.ds.data): makes message bodies and packets.
package com.sunmi.ds.data;

import com.google.gson.Gson;

import java.util.concurrent.atomic.AtomicLong;

import sunmi.ds.callback.ISendCallback;
import sunmi.ds.data.DSData;
import sunmi.ds.data.DataPacket;

public class UPacketFactory {
    private static final AtomicLong TASKS = new AtomicLong(System.currentTimeMillis());

    public static String createJson(DataModel model, String data) {
        return new Gson().toJson(new Data(model, data));
    }

    /** Text with a title: json is {"title","content"}. */
    public static DataPacket buildShowText(String recipient, String json, ISendCallback callback) {
        return packet(createJson(DataModel.TEXT, json), callback);
    }

    /** One text alone: json is {"title","content"}, of which the content shows. */
    public static DataPacket buildShowSingleText(String recipient, String json, ISendCallback callback) {
        return packet(createJson(DataModel.SINGLE_TEXT, json), callback);
    }

    /** A new id for a task sent to the second screen. */
    public static long nextTaskId() {
        return TASKS.incrementAndGet();
    }

    private static DataPacket packet(String body, ISendCallback callback) {
        return new DataPacket(new DSData(nextTaskId(), body), callback);
    }
}
