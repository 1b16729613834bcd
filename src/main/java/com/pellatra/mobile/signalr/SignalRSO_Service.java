/*
 * Singleton that sends one order-settlement message over a SignalR connection to the same
 * pay-center URL and only logs the replies. initParam stores an application context and builds
 * msg: an OSModel wrapped in a SendContent, both serialized with Gson. reconnect opens a
 * connection whose query string names the store and the Flow type. When the server pushes
 * STATUS_CONN_SUCC, the handler sets isConnected and sends msg prefixed with "Flow:". Other pushed
 * text is passed to back(), which logs it. stop also clears queued handler messages.
 */
package com.pellatra.mobile.signalr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.Utils.CmmTool;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.model.OSModel;
import com.pellatra.mobile.tool.Tools;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import com.github.signalr4j.client.Connection;
import com.github.signalr4j.client.ErrorCallback;
import com.github.signalr4j.client.LogLevel;
import com.github.signalr4j.client.Logger;
import com.github.signalr4j.client.MessageReceivedHandler;

public class SignalRSO_Service implements ErrorCallback, MessageReceivedHandler {

    private static final String TAG = "SignalR_Service";
    public static final int UNCONNECTED = 0; //未连接
    public static final int CONNECTED = 1; //已连接
    public static final int CONNECTING = 2;//连接中
    public static final int CONNECT_ERROR = 3;
    public static final int CONNECT_FAIL = 4;
    public static final int DATA = 5;  //接受数据
    public static final int NOTCONNECTED = 6;
    public static final int UPDATE_ADAPTER_TIME = 7;//更新时间
    public static final int CONTEXT_TIP = 33;
    public static final int FISHISH_JIESUAN =34;
    private final String STATSU_CONN_FAIL = "STATSU_CONN_FAIL"; //连接失败
    private final String STATUS_CONN_BLOCK = "STATUS_CONN_BLOCK";//BLOCK 被拉黑
    private final String STATUS_CONN_SUCC = "STATUS_CONN_SUCC";//SUCC 连接成功
    private final String STATUS_CONN_ALERT_BLOCK = "STATUS_CONN_ALERT_BLOCK";//门店连接过多
    private final String STATUS_CONN_ERROR = "STATUS_CONN_ERROR";//未知异常
    private Connection connection;
    private String url = Common.payUrl + "PayCenter";
    private static SignalRSO_Service instance;
    /**
     * Private and not assigned in this class, so it stays null; under Gson's default settings a
     * null tradeCode is left out of the JSON.
     */
    private String UID;
    private Context context;
    public boolean isConnected;
    private SignalResultBack signalResultBack;
    private int i = 0;
    private MyFragment fragment;
    /**
     * Empty until initParam runs; in that case sendData sends just "Flow:".
     */
    private String msg="";

    public static SignalRSO_Service getInstance() {
        if (instance == null) {
            instance = new SignalRSO_Service();
        }
        return instance;
    }

    private void createConnection() {
        // The store ID is read each time a connection is built; store 12 gives
        // "StoreID=12&Type=Flow&Multi=1".
        connection = new Connection(url, "StoreID="+String.valueOf(Common.getStoreID())+"&Type=Flow&Multi=1", new Logger() {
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

    public SignalRSO_Service setListener(SignalResultBack signalResultBack) {
        this.signalResultBack = signalResultBack;
        return this;
    }

    public void reconnect() {
        try {
            if (isConnected) return;
            if (connection == null) {
                createConnection();
                connection.start();
            } else {
                connection.stop();
                createConnection();
                connection.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.obtainMessage(CONNECT_ERROR).sendToTarget();
        }
    }


    public void sendData() {
        if (isConnected) {
            connection.send("Flow:"+msg);
        } else {
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();
        }
    }

    private void onReceived(String message) {
        Log.i(TAG, "onReceived1: " + message);
        if (message != null && !TextUtils.isEmpty(message)) {
            handler.obtainMessage(DATA, message).sendToTarget();
        }
    }

    /**
     * Clearing the queue keeps an already posted CONNECT_FAIL or CONNECT_ERROR from starting a
     * reconnect after stop. Nothing is cleared when no connection was ever created.
     */
    public void stop() {
        if (connection != null) {
            connection.stop();
            handler.removeCallbacksAndMessages(null);
            isConnected = false;
        }
    }

    /**
     * Uses the Looper of the thread that builds the singleton. The callback returns false, so
     * Handler's own handleMessage runs after it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECT_FAIL:
                    // context stays null until initParam receives a non-null one, so the toast is
                    // skipped then.
                    if (context != null) {
                        CmmTool.ShowToast(context, "连接失败");
                    }
                    Log.w(TAG, "连接失败 ");
                    isConnected = false;
                    reconnect();
                    break;
                case CONNECT_ERROR:
                    Log.w(TAG, "连接错误 ");
                    isConnected = false;
                    reconnect();
                    break;
                case NOTCONNECTED:
                    Log.w(TAG, "已有连接 ");
                    break;
                case CONNECTED:
                    Log.w(TAG, "已连接 ");
                    isConnected = true;
                    sendData();
                    break;
                case DATA:
                    Log.w(TAG, "连接获取参数");
                    if(msg.obj.toString()!=null) {
                        Log.w(TAG, "handleMessage: "+msg.obj.toString() );
                        back(msg.obj.toString());
                    }
                    break;
                case CONTEXT_TIP:
                    Tools.ShowAlertInfo(fragment.getActivity(), "提示", msg.obj.toString(), null);
                    break;

            }
            return false;
        }

    });


    @Override
    public void onError(Throwable throwable) {
        handler.obtainMessage(CONNECT_ERROR, "error").sendToTarget();

    }

    @Override
    public void onMessageReceived(JsonElement jsonElement) {
        Log.i(TAG, "onMessageReceived: " + jsonElement.getAsString());
        String temp = jsonElement.getAsString();
        if (STATSU_CONN_FAIL.equals(temp)) {
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();

        } else if (STATUS_CONN_BLOCK.equals(temp)) {
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();

        } else if (STATUS_CONN_SUCC.equals(temp)) {
            handler.obtainMessage(CONNECTED).sendToTarget();

        } else if (STATUS_CONN_ALERT_BLOCK.equals(temp)) {
            handler.obtainMessage(NOTCONNECTED).sendToTarget();

        }  else {
            onReceived(temp);
        }
    }
    /**
     * Keeps the application context so the long-lived singleton doesn't hold on to the caller's
     * context; OrderRound still gets the context as passed, which may be null.
     */
    public void initParam(Context context,String orderCodeOrId) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        OSModel osModel = new OSModel(0, "addJieSuan");
        osModel.setStringList(OrderRound.instance().getParamList(context, orderCodeOrId));
        String json = new Gson().toJson(osModel);
        SendContent send = new SendContent(UID,Common.getStoreID(),"wx",json);
        // The result looks like {"storeID":12,"type":"wx","content":"{...}"}, with the OSModel
        // JSON nested as an escaped string.
        msg = new Gson().toJson(send);
        Log.w("paylog", "发送信息" + msg);
    }
    /**
     * Replies are only logged; any exception is caught and dropped, so this path never changes
     * state.
     */
    private void back(Object msg) {
        try {
            Log.w("paylog", "返回的" + msg.toString());

        } catch (Exception e) {

        }
    }
}
