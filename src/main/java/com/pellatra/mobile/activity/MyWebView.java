/*
 * Wraps a given WebView to load one URL with a loading dialog, an error-and-retry view and a
 * JavaScript bridge named android. The constructor stores the view, host activity, optional
 * AlertInfoInterface and URL, then calls init to set up settings and clients; Load starts the
 * load. The WebViewClient callbacks share isLoadError: onPageStarted clears it, onReceivedError
 * sets it, and onPageFinished reads it to show either the page or the retry view. Bridge methods
 * that touch the dialog or navigation post codes to syncHandler rather than acting directly.
 */
package com.pellatra.mobile.activity;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellatra.mobile.AlertInfoInterface;
import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.tool.Tools;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWebView {
  private Context context;
  private Activity activity;
  private WebView wvLoad;
  private Dialog pDialog;
  private AlertInfoInterface alertInfoInterface;
  /**
   * Loaded by Load, and loaded again each time the retry view is tapped.
   */
  private String url = "";
  private CallBack loadUrlListener;
  private CallBack receiveTitleListener;
  private boolean isLoadError = false;

  public MyWebView(WebView wvLoad, Activity activity, AlertInfoInterface alertInfoInterface, String url) {
    this.context = activity;
    this.wvLoad = wvLoad;
    this.activity = activity;
    this.alertInfoInterface = alertInfoInterface;
    this.url = url;

    init();
  }

  public void setLoadUrlListener(CallBack callBack) {
    loadUrlListener = callBack;
  }

  public void setReceiveTitleListener(CallBack callBack) {
    receiveTitleListener = callBack;
  }

  public void ShowLoadingDialog() {
    if (pDialog != null)
      pDialog.show();
  }

  public void DismissLoadingDialog() {
    if (pDialog != null)
      pDialog.dismiss();
  }

  /**
   * Code 1 shows the dialog and code 2 dismisses it. Code 3 steps back in the WebView history, or
   * finishes the activity when there is no history left. Other codes are ignored. Runs on the
   * looper of the thread that created this object.
   */
  protected Handler syncHandler = new Handler() {
    @Override
    public void handleMessage(final Message msg) {
      try {
        switch (msg.what) {
          case 1: {
            ShowLoadingDialog();
          }
          break;
          case 2: {
            DismissLoadingDialog();
          }
          break;
          case 3: {
            if (wvLoad.canGoBack()) {
              wvLoad.goBack(); //返回上个页面
            } else {
              activity.finish(); //关闭当前界面
            }
          }
          break;
        }
      } catch (Exception e) {
      }
    }
  };

  private void init() {
    // The dialog is created once; ShowLoadingDialog and DismissLoadingDialog do nothing while it
    // is null.
    if (pDialog == null)
      pDialog = Tools.createLoadingDialog(activity);
    if(alertInfoInterface != null) {
      // Tapping the retry view reloads the constructor's url, not whichever link failed.
      alertInfoInterface.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          wvLoad.loadUrl(url);
        }
      });
    }
    wvLoad.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    // Passing true also clears cached files on disk, so each new wrapper starts with an empty
    // cache.
    wvLoad.clearCache(true);
    WebSettings webSetting = wvLoad.getSettings();
    webSetting.setJavaScriptEnabled(true);
    webSetting.setPluginState(WebSettings.PluginState.ON);
    webSetting.setUseWideViewPort(true);

    wvLoad.setWebViewClient(new WebViewClient() {

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(loadUrlListener == null) {
          wvLoad.loadUrl(url);
        } else {
          loadUrlListener.invoke(url);
        }

        return true; // 返回True
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Stays set for the current page until the next onPageStarted, and onPageFinished reads
        // it.
        isLoadError = true;
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (alertInfoInterface != null) {
          alertInfoInterface.SetAlertInfo("努力加油，哼哧。。。");
        }
        isLoadError = false;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Example: a failed load calls onReceivedError and then onPageFinished, so the WebView is
        // hidden and the retry text is shown. A clean load shows the WebView and hides the alert
        // view.
        if (isLoadError) {
          wvLoad.setVisibility(View.GONE);
          if (alertInfoInterface != null) {
            alertInfoInterface.setVisibility(View.VISIBLE);
            alertInfoInterface.SetAlertInfo("没找到菜场，点我再找找");
          }
        } else {
          wvLoad.setVisibility(View.VISIBLE);
          if (alertInfoInterface != null) {
            alertInfoInterface.setVisibility(View.GONE);
            alertInfoInterface.SetAlertInfo("找到啦！！！");
          }
        }
      }

    });
    wvLoad.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onReceivedTitle(WebView view, String title) {
        // When a listener is set, the title goes only to the listener and the default handling is
        // skipped.
        if(receiveTitleListener == null) {
          super.onReceivedTitle(view, title);
        } else {
          receiveTitleListener.invoke(title);
        }
      }

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        // Example: progress 30 or 80 shows the dialog and progress 100 dismisses it, so the dialog
        // follows every load, link clicks included.
        if (newProgress == 100) {
          DismissLoadingDialog();
        } else {
          ShowLoadingDialog();
        }
        super.onProgressChanged(view, newProgress);
      }

      @Override
      public boolean onJsAlert(WebView view, String url, String message,
                               final JsResult result) {

        // Confirming at once lets the script continue without waiting for the user to close the
        // Android dialog.
        Tools.ShowAlertInfo(context, "提示", message, null);
        result.confirm();

        // 返回值是true的时候控制去弹JS对话框;返回值是false的时候，WebView 根据默认行为决定是否弹出JS对话框
        return true;
      }

      // 覆盖 默认的window.confirm() 弹出框
      @Override
      public boolean onJsConfirm(WebView view, String url, String message,
                                 final JsResult result) {
        // The script's confirm() result comes from the user's choice: confirm on yes, cancel on
        // no. Returning true keeps the WebView from showing its own dialog.
        Tools.ShowAlertWithYseNo(context, "提示"
            , message, new Tools.AlertCallback() {
              @Override
              public void doConfirm() {
                result.confirm();
              }

              @Override
              public void doCancel() {
                result.cancel();
              }
            });

        return true;
      }
    });
    // Exposes JavaScriptOP to page scripts as window.android; only its @JavascriptInterface
    // methods can be called.
    wvLoad.addJavascriptInterface(new JavaScriptOP(), "android");
  }

  public void Load() {
    wvLoad.loadUrl(url);
  }

  protected void sendMessage(int msg) {
    Message m = new Message();
    m.what = msg;
    syncHandler.sendMessage(m);
  }

  /**
   * Methods called from page JavaScript, which run on a WebView background thread. That is why
   * showLoading, hideLoading and returnLast post codes 1, 2 and 3 to syncHandler.
   */
  class JavaScriptOP {

    @android.webkit.JavascriptInterface
    public void showToast(String content) {
      Tools.ShowToast(context, content, false);
    }

    @android.webkit.JavascriptInterface
    public void showLoading() {
      sendMessage(1);
    }

    @android.webkit.JavascriptInterface
    public void hideLoading() {
      sendMessage(2);
    }

    @android.webkit.JavascriptInterface
    public void returnLast() {
      sendMessage(3);
    }

    @JavascriptInterface
    public void finish(){
      activity.finish();
    }

    /**
     * Hands storeid and userid back to the activity that started this one for a result, then
     * closes this one.
     */
    @JavascriptInterface
    public void registerSuccess(String storeId, String uid){
      final Intent intent = new Intent();
      intent.putExtra("storeid", storeId);
      intent.putExtra("userid", uid);
      activity.setResult(Activity.RESULT_OK, intent);
      activity.finish();
    }

    @JavascriptInterface
    public void registerSuccessAndDo(String storeId, String uid, String path){
      // Opens WebViewActivity at Common.serverUrl followed by path with an exit confirmation, then
      // sets the result and finishes through registerSuccess. For example, path "/x" opens
      // Common.serverUrl + "/x".
      Intent intent = new Intent(activity, WebViewActivity.class);
      intent.putExtra("url", Common.serverUrl + path);
      intent.putExtra("exitalert", true);
      intent.putExtra("exitalertinfo", "确定要退出初始化向导界面吗？");
      context.startActivity(intent);
      registerSuccess(storeId, uid);
    }

    @JavascriptInterface
    public String getBluetoothPrinters() {
      // Lists paired devices as a JSON array of objects with UID, Name, PrinterType and IPAddress
      // keys, where IPAddress holds the Bluetooth hardware address. With no paired devices it
      // returns an empty string, not an empty array.
      BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
      Set<BluetoothDevice> devices = adapter.getBondedDevices();
      JSONArray devicelist = new JSONArray();
      if (devices.size() > 0) {
        for (BluetoothDevice bd : devices) {
          JSONObject deviceData = new JSONObject();
          try {
            deviceData.put("UID", "bluetooth" + 0);
            deviceData.put("Name", bd.getName());
            deviceData.put("PrinterType", 4);
            deviceData.put("IPAddress", bd.getAddress());
          } catch (JSONException e) {
            e.printStackTrace();
          }
          devicelist.put(deviceData);
        }

        return devicelist.toString();
      }

      return "";
    }
  }
}
