/*
 * Application entry point that sets up logging, crash handling, the update checker, the database
 * and the HTTP helper when the process starts, then keeps app-wide static state for the rest of
 * the code. Helpers here drive a USB label printer, bind SignalRService and forward text to it,
 * post toast requests to a Handler and play a preloaded sound. onCreate must run before the other
 * static helpers, since they read mInstance, soundPool and the fields it fills. Connection status
 * written by SignalRService callbacks is kept in SIGNALRSTATS.
 */
package com.pellatra.mobile;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.usb.UsbDevice;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.widget.Toast;

import com.pellatra.mobile.Utils.CrashHandler;
import com.pellatra.mobile.posin.usbprintersample.UsbPrinter;
import com.pellatra.mobile.posin.usbprintersample.UsbPrinterUtil;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.KivviDeviceManager;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;
import com.pellatra.mobile.tool.WebManager;
import com.karumi.dexter.Dexter;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.sunmi.pay.hardware.aidlv2.readcard.ReadCardOptV2;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

import sunmi.ds.DSKernel;
import sunmi.ds.callback.IConnectionCallback;

public class MyApplication extends MultiDexApplication {
    public static Context applicationContext;
    public static volatile Long TIME = 0L;//系统时间
    private static MyApplication mInstance = null;

    public static DSKernel mDSKernel;
    //将单例放在这里 用来在任何位置都能播放声音
    static SoundPool soundPool;
    static HashMap<Integer, Integer> soundMap;

    static float leftVolume = 1;
    static float rightVolume = 1;
    static int priority = 1;
    static int loop = 0;
    static float rate = 1;


    /**
     * 检测signalr连接状态0关闭 1连接，2连接中，3异常
     */
    public static int SIGNALRSTATS = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        // The instance is stored first so static helpers such as getContext() work during the rest
        // of startup.
        mInstance = this;
        applicationContext = this;
        FlowManager.init(MyApplication.this);

        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(MyApplication.this));

        Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog;
        Bugly.init(getApplicationContext(), Common.BUGLY_APPID, Common.isTest);
        Beta.autoCheckUpgrade = true;
        Dexter.initialize(this);
        x.Ext.init(MyApplication.this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        // The DSKernel connection is created only when both the brand and the model match the
        // check in isSunMi(); on other devices mDSKernel stays null.
        if (MyApplication.isSunMi()) {
            mDSKernel = DSKernel.newInstance();
            mDSKernel.init(this, mConnCallback);
        }
        // The "opennewview" preference is forced to true on model M102L and on devices that pass
        // isSunMi(); on other devices it is left as stored.
        if ("M102L".equals(MyApplication.getPhoneModel()) || MyApplication.isSunMi()) {
            Tools.savePreferences("pellatra", "opennewview", true);
        }

        // The server-time request runs only when KivviDeviceManager.isExistPar6() is true; its
        // result is applied in WhenTask.onPostExecute.
        WhenTask whenTask = new WhenTask();
        if (KivviDeviceManager.isExistPar6()) {
            whenTask.execute();
        }

        Log.w("lxl", MyApplication.getPhoneBrand() + "," + MyApplication.getPhoneModel());
        //使用SoundPool一次播放多个声音
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundMap = new HashMap<>();
        // Key 1 maps to the pool's sound ID for paysuccess, so playSound(1) is the only flag
        // backed by a loaded sound.
        soundMap.put(1, soundPool.load(this, R.raw.paysuccess, 1));

        IS_ENABLE_TIME = Tools.getPreferencesValue("pellatra", "enable_time", false);
    }

    static UsbPrinterUtil mUtil;
    static List<UsbDevice> devs;

    /**
     * 初始化标签模块
     */
    public static void initBiaoQian() {
        // Must run before sendUsbBiaoQian, which reads mUtil. Permission is requested only for the
        // first listed printer; a null or empty list returns with no request made.
        mUtil = new UsbPrinterUtil(mInstance);
        devs = mUtil.getUsbPrinterList();
        if (devs == null || devs.size() == 0)
            return;
        for (int i = 0; i < devs.size(); i++) {
            Log.w("lxl", devs.get(i).getDeviceName());
        }
        mUtil.requestPermission(devs.get(0), null);
    }

    public static void sendUsbBiaoQian(String data) {
        Log.w("lxl", "内容" + data + "结尾");
        UsbPrinter usbPrinter = null;
        // The printer list is queried again on each call, so this reflects devices attached now
        // rather than those found in initBiaoQian.
        if (mUtil.getUsbPrinterList().size() <= 0) {
            return;
        }
        List<UsbDevice> devs = mUtil.getUsbPrinterList();

        UsbDevice dev = devs.get(0);
        Log.w("lxl", "几个usb打印机" + devs.size());
        // Printing goes ahead only with two or more USB printers attached, and it always uses the
        // first one; with exactly one device attached nothing is sent.
        if (devs.size() <= 1) {
            Log.w("lxl", "不去打印标签");
            return;
        }

        try {
            usbPrinter = new UsbPrinter(mInstance, dev);
            usbPrinter.printString();
            byte[] send = new byte[0];
            try {
                // The label text is encoded as GBK; if that encoding fails, an empty array is
                // written instead.
                send = data.getBytes("GBK");
            } catch (UnsupportedEncodingException e) {
                Log.w("lxl", "Exception:" + e.getMessage());
            }
            usbPrinter.write(send);
            //发送打印指令
            send = new byte[0];
            try {
                // After the label data is written, this print command is sent so the printer
                // outputs the buffered label.
                send = "PRINT 1,1\n".getBytes("GBK");
            } catch (UnsupportedEncodingException e) {
                Log.w("lxl", "Exception:" + e.getMessage());
            }
            usbPrinter.write(send);
        } catch (Exception e) {
            Log.w("lxl", "Exception:" + e.getMessage());
        } finally {
            // The printer is closed even when a write throws, so the next call can open the device
            // again.
            if (usbPrinter != null)
                usbPrinter.close();
        }
    }

    /**
     * 初始化push服务
     */
    public static void initSignalrService() {
        Intent intent = new Intent();
        intent.setClass(mInstance, SignalRService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; SignalRService.onBind then
        // starts the connection, and mConnection receives the binder.
        mInstance.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    public static void colseSignalrService() {
        Intent intent = new Intent();
        intent.setClass(mInstance, SignalRService.class);
        mInstance.unbindService(mConnection);
    }

    /**
     * 向服务器发送消息
     */
    public static void sendMessage(String sendData) {
        // When the service is not bound yet, the text is dropped without any error or queueing.
        if (mBound) {
            mService.sendData(sendData);
        }
    }

    private static SignalRService mService;

    private static boolean mBound = false;
    private static final ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // The cast works because SignalRService.onBind returns its LocalBinder; it hands back
            // the service object itself, so sendData calls it directly.
            SignalRService.LocalBinder binder = (SignalRService.LocalBinder) service;
            mService = binder.getService();
            mBound = true;

        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.w("lxl", "退出关闭连接");
            // Only the flag is cleared; mService still holds the old reference, so sendMessage
            // relies on mBound alone.
            mBound = false;
        }
    };

    public static IConnectionCallback mConnCallback = new IConnectionCallback() {
        @Override
        public void onConnected(final ConnState connState) {
        }

        @Override
        public void onDisConnect() {
            // Uses the application context, so the toast can be shown with no activity in front.
            Toast.makeText(getContext(), "连接断开了，请尝试重连", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 判断是否是有信设备
     */
    public static boolean isSunMi() {
        // Both brand and model are compared ignoring case; isSunMi2 checks the brand only and so
        // also matches every model isSunMi and isSunMiV1 accept.
        if ("SUNMI".equalsIgnoreCase(MyApplication.getPhoneBrand()) && "t1host".equalsIgnoreCase(MyApplication.getPhoneModel()))
            return true;
        else
            return false;
    }

    /**
     * 判断是否是有信2代设备
     */
    public static boolean isSunMi2() {
        if ("SUNMI".equalsIgnoreCase(MyApplication.getPhoneBrand()))
            return true;
        else
            return false;
    }

    /**
     * 判断是否是有信V1设备
     */
    public static boolean isSunMiV1() {
        if ("SUNMI".equalsIgnoreCase(MyApplication.getPhoneBrand()) && "v1".equalsIgnoreCase(MyApplication.getPhoneModel()))
            return true;
        else
            return false;
    }

    /**
     * 是否是有信的P系列设备
     *
     * @return boolean
     */
    public static boolean isSunMiP() {
        Logger.w("isSunMiP:" + getPhoneModel());
        // The brand is compared ignoring case, but the model prefix "P" is case-sensitive.
        if ("SUNMI".equalsIgnoreCase(getPhoneBrand()) && getPhoneModel().startsWith("P")) {
            return true;
        }
        return false;
    }

    public static String getPhoneBrand() {
        Log.w("lxl", "brand>>" + Build.BRAND);
        return Build.BRAND;//ro.product.brand
    }

    /**
     * 获取手机型号
     */
    public static String getPhoneModel() {
        return Build.MODEL;//ro.product.model
    }

    /**
     * Fetches the server time off the main thread and, on success, passes it to
     * KivviDeviceManager.setTime.
     */
    class WhenTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = null;

            try {
                String RequestUrl = Common.serverUrl + "/AjaxHandler.ashx?methodName=GetServerTimeHandler";
                result = WebManager.ExceuteWeb(RequestUrl);
            } catch (Exception ex) {
                ErrorLog.writeLog("LoginTask doInBackground()", ex);
                // A failed request is logged and yields null, which onPostExecute receives.
                result = null;
            }

            return result;

        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.w("lxl", "时间" + result);
            try {
                if (result.isEmpty())
                    return;
                JSONObject resObj = new JSONObject(result);
                // Only a response with ResultCode 0 updates the time; for example
                // {"ResultCode":0,"Data":"…"} passes Data on, while a code of 1 or a missing
                // ResultCode leaves the time unchanged.
                if (resObj.has("ResultCode")) {
                    int resultID = resObj.optInt("ResultCode");
                    if (resultID == 0) {
                        KivviDeviceManager.setTime(resObj.optString("Data"));
                    }
                }

            } catch (Exception ex) {
                ErrorLog.writeLog("LoginTask onPostExecute()", ex);
            }
        }
    }

    /**
     * 主线程中处理提示消息的 Handler
     */
    protected static Handler syncHandler = new Handler() {
        // Any exception thrown while showing a message is swallowed so it cannot crash the thread
        // the Handler runs on.
        @Override
        public void handleMessage(Message msg) {
            try {
                dealMessage(msg);
            } catch (Exception e) {

            }
        }

    };

    /**
     * 要发送的消息
     *
     * @return Handler.
     */
    public Handler GetHandler() {
        return syncHandler;
    }

    /**
     * 要发送的消息
     */
    public void sendMessage(int showInfo) {
        Message message = new Message();
        message.what = showInfo;
        syncHandler.sendMessage(message);
    }

    /**
     * 要发送的消息
     */
    public static void sendMessage(int showInfo, Object obj) {
        // Safe to call from background threads: the message is queued and handled on the Handler's
        // looper, the one of the thread that first loads this class.
        Message message = new Message();
        message.what = showInfo;
        message.obj = obj;
        syncHandler.sendMessage(message);
    }

    /**
     * 处理要发送的消息
     *
     * @param msg Msg.
     */
    protected static void dealMessage(Message msg) {
        // Code 200 shows a short toast through ToastUtil; codes 1001 and 1002 call Tools.ShowToast
        // with false and true. All three read msg.obj.toString(); other codes are ignored.
        switch (msg.what) {
            case 200:
                ToastUtil.showShort(mInstance, msg.obj.toString());
                break;
            case 1001:
                Tools.ShowToast(mInstance, msg.obj.toString(), false);
                break;
            case 1002:
                Tools.ShowToast(mInstance, msg.obj.toString(), true);
                break;
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * 获取app的instance
     *
     * @return MyApplication.
     */
    public static MyApplication getInstance() {
        return mInstance;
    }

    /**
     * 获取app的全局context对象
     *
     * @return Context.
     */
    public static Context getContext() {
        return getInstance().getApplicationContext();
    }

    /**
     * 支付成功播放的声音
     */
    public static void playSound(int flag) {
        // flag must be a key in soundMap, currently only 1; the sound plays once at full volume
        // and normal speed, since loop 0 means no repeat and rate 1 is normal speed.
        soundPool.play(soundMap.get(flag), leftVolume, rightVolume, priority, loop, rate);
    }

    public static boolean IS_ENABLE_TIME = false;//是否启用报时

    public static final int CARD_SUCCESS = 300;//读卡成功
    public static final int CARD_FAIL = 301;//读卡失败

    public static ReadCardOptV2 mReadCardOptV2;//有信读卡
}
