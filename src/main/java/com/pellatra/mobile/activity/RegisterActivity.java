/*
 * Runs the web-based registration flow inside a WebView. onCreate loads the first registration
 * step page from the server through MyWebView. Its load-URL callback decides what to do with each
 * URL. A URL containing SetupCanbie opens WebViewActivity with an exit confirmation and closes
 * this screen. Any other URL is loaded in the same WebView. The back key steps back through the
 * WebView's history and finishes the activity only when there is no page to go back to.
 */
package com.pellatra.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.pellatra.mobile.AlertInfoInterface;
import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyActivity;
import com.pellatra.mobile.R;

public class RegisterActivity extends MyActivity {
    private WebView wvRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        AlertInfoInterface registerAlertInfo = (AlertInfoInterface) findViewById(R.id.registerAlertInterface);
        wvRegister = (WebView) findViewById(R.id.wvRegister);
        MyWebView myWebView = new MyWebView(wvRegister, this, registerAlertInfo,
                Common.serverUrl + "Setup/Mobile/MobileRegister/MobileRegisterStep1.aspx");
        myWebView.setLoadUrlListener(new CallBack() {
            @Override
            public void invoke() {

            }

            @Override
            public void invoke(Object o) {
                //判断跳转到哪个地址
                String url = o.toString();
                // Handing the URL off and calling finish means that, after this point, the back
                // key does not return to the registration screen.
                if (url.contains("SetupCanbie")) {
                    Intent intent = new Intent(RegisterActivity.this, WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("exitalert", true);
                    intent.putExtra("exitalertinfo", "确定要退出初始化向导界面吗？");
                    startActivity(intent);
                    finish();
                } else {
                    wvRegister.loadUrl(o.toString());
                }
            }

            @Override
            public void invoke(Object... objects) {

            }
        });
        myWebView.Load();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits handling to the first event of a held key. Returning true
        // consumes the back press in both branches.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (wvRegister.canGoBack())
                wvRegister.goBack();
            else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
