/*
 * Keeps a long-lived SignalR connection for the current store and forwards every status change and
 * payload to a SignalResultBack listener. reconnect creates the connection once and then stops and
 * starts that same object. onMessageReceived maps server status texts to handler codes, and the
 * handler reports each code to the listener with a status string. Errors schedule a single delayed
 * retry through reconnectTask, while a failure text from the server reconnects at once.
 * setListener must be called before any message arrives, because every handled case calls
 * signalResultBack; stop cancels a pending retry before stopping.
 */
package com.pellatra.mobile.signalr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.Utils.CmmTool;
import com.google.gson.JsonElement;

import java.util.Timer;
import java.util.TimerTask;

import com.github.signalr4j.client.Connection;
import com.github.signalr4j.client.ErrorCallback;
import com.github.signalr4j.client.LogLevel;
import com.github.signalr4j.client.Logger;
import com.github.signalr4j.client.MessageReceivedHandler;

public class SignalRWaiMai_Service implements ErrorCallback, MessageReceivedHandler {

    private String url = Common.SIGNALR_URL;
    private String UID;
    public boolean isConnected;

    private static final String TAG = "SignalR_Service";
    public static final int UNCONNECTED = 0;//未连接
    public static final int CONNECTED = 1;//已连接
    public static final int CONNECTING = 2;//连接中
    public static final int CONNECT_ERROR = 3;//连接错误
    public static final int CONNECT_FAIL = 4;//连接失败
    public static final int DATA = 5;//连接获取参数
    public static final int NOTCONNECTED = 6;//已有连接
    public static final int UPDATE_ADAPTER_TIME = 7;//更新时间
    private Connection connection;
    private SignalResultBack signalResultBack;
    private Timer timer;
    private TimerTask timerTask;
    private int i = 0;

    private final String STATSU_CONN_FAIL = "STATSU_CONN_FAIL";
    private final String STATUS_CONN_BLOCK = "STATUS_CONN_BLOCK";
    private final String STATUS_CONN_SUCC = "STATUS_CONN_SUCC";
    private final String STATUS_CONN_ALERT_BLOCK = "STATUS_CONN_ALERT_BLOCK";//此帐号已登录
    private final String STATUS_CONN_ERROR = "STATUS_CONN_ERROR";

    private Context context;

    /**
     * The context is used only for the toasts the handler shows.
     */
    public SignalRWaiMai_Service(Context context) {

        this.context = context;
    }

    private void createConnection() {
        // The query string identifies the store and sets Type=WAIMAI and IsForce=1 on every
        // connect.
        connection = new Connection(url, "StoreID=" + Common.getStoreID() + "&Type=WAIMAI&IsForce=1", new Logger() {
            @Override
            public void log(String s, LogLevel logLevel) {
                Log.i(TAG, "log: " + s);
            }
        });

        connection.closed(new ConnectThead());
        connection.connected(new ConnectThead());
        connection.received(this);
        connection.error(this);
    }


    public SignalRWaiMai_Service setListener(SignalResultBack signalResultBack) {
        this.signalResultBack = signalResultBack;
        return this;
    }


    /**
     * Unlike the scan-pay service, this keeps one Connection object: it is created only when null
     * and then stopped and started again. Exceptions become CONNECT_ERROR, which retries after the
     * delay.
     */
    public void reconnect() {
        try {
            if (isConnected) {
                return;
            }
            if (connection == null) {
                createConnection();
            }

            if (connection != null) {
                connection.stop();
                connection.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.obtainMessage(CONNECT_ERROR).sendToTarget();
        }
    }

    /** How long an error waits before the next attempt: an unreachable server fails again at once. */
    private static final long RECONNECT_DELAY = 5000;
    /**
     * Held in a field so the same Runnable can be removed from the handler before being posted
     * again, or cancelled by stop.
     */
    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            reconnect();
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECTED:
                    CmmTool.ShowToast(context, "外卖侦听已连接");
                    isConnected = true;
                    signalResultBack.resultBack(STATUS_CONN_SUCC, CONNECTED);
                    break;
                case CONNECT_ERROR:
                    isConnected = false;
                    signalResultBack.resultBack(STATUS_CONN_ERROR, CONNECT_ERROR);
                    removeCallbacks(reconnectTask); // one attempt may report more than one error
                    // Example: errors at 0 ms and 2000 ms leave a single attempt at 7000 ms,
                    // because the second error removes the first posting.
                    postDelayed(reconnectTask, RECONNECT_DELAY);
                    break;
                case CONNECT_FAIL:
                    Log.w("SignalRWaiMai_:", "正在重连中");
                    CmmTool.ShowToast(context, "外卖侦听连接失败，正在重连中...");
                    isConnected = false;
                    signalResultBack.resultBack("restart", CONNECT_FAIL);
                    // A failure text from the server reconnects immediately with no delay.
                    reconnect();
                    break;
                case DATA:
                    if (msg.obj.toString() != null) {
                        // Payload text is handed to the listener with the DATA code; this class
                        // does not parse it.
                        signalResultBack.resultBack(msg.obj.toString(), DATA);
                        Log.w(TAG, "handleMessage: " + msg.obj.toString());
                    }
                    break;
                case NOTCONNECTED:
                    CmmTool.ShowToast(context, "该账号已登录");
                    // The listener is told about the existing login, but no reconnect is
                    // attempted.
                    signalResultBack.resultBack(STATUS_CONN_ALERT_BLOCK, NOTCONNECTED);
                    break;
            }
        }
    };

    /**
     * 连接出错
     *
     * @param error ex
     */
    @Override
    public void onError(Throwable error) {
        // Every error, whatever its cause, goes through the delayed retry path.
        handler.obtainMessage(CONNECT_ERROR, "error").sendToTarget();
    }

    private void onReceived(String msg) {
        Log.i(TAG, "onReceived1: " + msg);
        if (msg != null && !TextUtils.isEmpty(msg)) {
            handler.obtainMessage(DATA, msg).sendToTarget();
        }
    }

    @Override
    public void onMessageReceived(JsonElement message) {
        Log.i(TAG, "onMessageReceived: " + message.getAsString());
        String result = message.getAsString();
        if (STATSU_CONN_FAIL.equals(result)) {
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();//连接失败
        } else if (STATUS_CONN_BLOCK.equals(result)) {
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();//已拉黑
        } else if (STATUS_CONN_SUCC.equals(result)) {
            handler.obtainMessage(CONNECTED).sendToTarget();//连接成功
        } else if (STATUS_CONN_ALERT_BLOCK.equals(result)) {
            handler.obtainMessage(NOTCONNECTED).sendToTarget();//已有连接
        } else {
            onReceived(result);
        }
    }

    /**
     * 连接关闭
     */
    public void stop() {
        // The pending retry is removed first so that a scheduled reconnect cannot reopen the
        // connection after stop.
        handler.removeCallbacks(reconnectTask);
        if (connection != null) {
            connection.stop();
            isConnected = false;
        }
    }


}
