/*
 * Bound service that opens a SignalR connection when it is bound, using a query string built from
 * the store ID with Type=wx and IsForce=0. Its callbacks write MyApplication.SIGNALRSTATS (0
 * closed, 1 connected, 3 error). A received element that is neither status string triggers a fetch
 * through JavaScriptInterop. MyApplication reaches the service through LocalBinder, calls sendData
 * to push text, and unbinding leads to onDestroy, which disconnects.
 */
package com.pellatra.mobile;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;

import java.util.Timer;

import com.github.signalr4j.client.Connection;
import com.github.signalr4j.client.ConnectionState;
import com.github.signalr4j.client.ErrorCallback;
import com.github.signalr4j.client.LogLevel;
import com.github.signalr4j.client.Logger;
import com.github.signalr4j.client.MessageReceivedHandler;
import com.github.signalr4j.client.StateChangedCallback;

public class SignalRService extends Service {
    private static final String TAG = "lxl";
    private final IBinder mBinder = new SignalRService.LocalBinder();
    public static final String serverUrl = Common.SIGNALR_URL;

    private static final String SHARED_PREFS = "shared_pref";
    //直连客户端
    public Connection con = null;
    private int time;
    private Timer Meitimer;
    private SharedPreferences sp;
    private Handler mHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Service Created");
        sp = getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        mHandler = new Handler(Looper.myLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind builds a new connection before the binder is returned, so sendData can only be
        // used after a bind.
        startSignalR();
        return mBinder;
    }

    /**
     * 向服务器发送消息
     */
    public void sendData(String sendData) {

        Log.w(TAG, "发了");
        // con is created only in startSignalR and set to null in onDestroy, so this call works
        // only between those two.
        con.send(sendData);
    }

    private void startSignalR() {
        Log.w(TAG, "创建连接>>" + SignalRService.serverUrl + "StoreID=" + Common.getStoreID() + "&Type=wx&IsForce=0");
        // The Logger passed here discards every library log message.
        con = new Connection(SignalRService.serverUrl, "StoreID=" + Common.getStoreID() + "&Type=wx&IsForce=0", new Logger() {
            @Override
            public void log(String message, LogLevel level) {

            }
        });

        //接受数据
        con.received(new MyMessageReceivedHandler());

        //状态改变
        con.stateChanged(new MyStateChanged());

        //状态变化异常
        con.error(new ErrorCallback() {
            @Override
            public void onError(Throwable throwable) {
                Log.w(TAG, "状态变化错误");
                // Any connection error sets status 3, which MyApplication's comment defines as an
                // error state.
                MyApplication.SIGNALRSTATS = 3;

            }
        });

        //状态变化关闭
        con.closed(new Runnable() {
            @Override
            public void run() {
                Log.w(TAG, "状态变化关闭");
                MyApplication.SIGNALRSTATS = 0;

            }
        });

        //状态变化连接
        con.connected(new Runnable() {
            @Override
            public void run() {
                Log.w(TAG, "状态变化连接");
                MyApplication.SIGNALRSTATS = 1;

            }
        });
        con.start();
        Log.w(TAG, "con.getState()>>" + con.getState());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.w(TAG, "销毁连接");
        if (con != null) {
            con.disconnect();
            con = null;
            // Status is reset to 0 only when a connection existed.
            MyApplication.SIGNALRSTATS = 0;
        }
    }

    public class MyMessageReceivedHandler implements MessageReceivedHandler {
        @Override
        public void onMessageReceived(JsonElement element) {
            Log.w(TAG, "接收的" + element.toString());
            if (!TextUtils.isEmpty(element.toString())) {
                // A status is recognised only for a JSON primitive with exactly this text;
                // objects, arrays and other strings go to the else branch.
                if (element.isJsonPrimitive() && "STATUS_CONN_SUCC".equals(element.getAsString())) {
                    MyApplication.SIGNALRSTATS = 1;
                } else if (element.isJsonPrimitive() && "STATUS_CONN_BLOCK".equals(element.getAsString())) {
                    MyApplication.SIGNALRSTATS = 0;
                    // A blocked status marks the link closed and drops it; no reconnect is
                    // attempted here.
                    con.disconnect();
                } else {
                    Log.w(TAG, "收到推送去服务器拉取数据");
                    // Any other payload is treated only as a signal that data changed: its content
                    // is ignored and the data is fetched again through JavaScriptInterop.
                    JavaScriptInterop.getInstance().getWeiXinOrderManual();
                }
            }

        }

    }

    public class MyStateChanged implements StateChangedCallback {
        @Override
        public void stateChanged(ConnectionState oldState, ConnectionState newState) {
            Log.w(TAG, "状态变化" + newState.ordinal());
            // Only logs transitions; status codes are set by the connected, closed and error
            // callbacks and by received status strings.
            Log.w(TAG, "con.getConnectionId()>>" + con.getConnectionId());
        }
    }

    public class LocalBinder extends Binder {
        public SignalRService getService() {
            // Returns the outer service instance; this works only for callers in the same process,
            // which the cast in MyApplication relies on.
            return SignalRService.this;
        }
    }
}
