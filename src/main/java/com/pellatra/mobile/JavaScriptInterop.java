/*
 * Starts WeChat order push after login, pulls orders once and on later pushes, and stops the push
 * on logout. One shared instance keeps pushStarted, so loginSuccess and logOut must alternate. A
 * second loginSuccess without a logout does nothing.
 */
package com.pellatra.mobile;

import android.content.Context;

import com.pellatra.mobile.Utils.HttpUtil;
import com.pellatra.mobile.Utils.WmUtil;
import com.pellatra.mobile.event.FragmentEvent;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;
import com.pellatra.mobile.listeners.MyObserver;
import com.pellatra.mobile.model.WxWaiMaiOrdersBean;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录后的微信订单推送：开关"openwxpush"打开时，登录成功后连接推送服务并拉取一次订单，
 * 收到推送时再拉取，退出登录时断开。
 */
public class JavaScriptInterop {
    private static JavaScriptInterop instance;
    /**
     * Set only after initSignalrService returns. If that call throws, the flag stays false and the
     * next login tries again.
     */
    private boolean pushStarted = false;
    private Context context;

    public static synchronized JavaScriptInterop getInstance() {
        if (instance == null)
            instance = new JavaScriptInterop();
        return instance;
    }

    /**
     * The context is saved before the checks, so a later getWeiXinOrderManual uses it even when
     * push stays off.
     */
    public void loginSuccess(Context context) {
        this.context = context;
        if (!Tools.getPreferencesValue("pellatra", "openwxpush", false) || pushStarted) return;
        MyApplication.initSignalrService();
        pushStarted = true;
        getWeiXinOrderManual();
    }

    public void logOut() {
        // Without a started push there is nothing to close, so repeated logouts are harmless.
        if (!pushStarted) return;
        pushStarted = false;
        try {
            MyApplication.colseSignalrService();
        } catch (Exception e) {
            ErrorLog.writeLog("JavaScriptInterop logOut()", e);
        }
    }

    /**
     * 从服务器拉取新的微信订单并保存到本地，有新订单时播报并通知外卖界面刷新
     */
    public void getWeiXinOrderManual() {
        // Falls back to the application context when loginSuccess has not run yet.
        final Context ctx = context != null ? context : MyApplication.getContext();
        new HttpUtil(null).WaiMaiCx(Common.getStoreID() + "").subscribe(new MyObserver(ctx, new NetRequestResult_Listener() {
            @Override
            public void result(String data, int requestCode) {
                List<WxWaiMaiOrdersBean> list = WmUtil.initwmList(ctx, data);
                // Voice and refresh happen only when Common.isNull says the parsed list holds
                // orders. A reply with nothing new stays silent.
                if (!Common.isNull(list)) {
                    WmUtil.playerVoice(1);
                    EventBus.getDefault().post(new FragmentEvent("REFRESH", 207));
                }
            }

            @Override
            public void error(Throwable throwable) {
                ErrorLog.writeLog("JavaScriptInterop getWeiXinOrderManual():" + throwable.getMessage());
            }
        }));
    }
}
