/*
 * General web screen that loads the "url" extra through MyWebView. The back key steps back through
 * WebView history and then closes the activity. When the "exitalert" extra is true, closing from
 * the first page asks for confirmation first, using the "exitalertinfo" text.
 */
package com.pellatra.mobile.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.pellatra.mobile.AlertInfoInterface;
import com.pellatra.mobile.MyActivity;
import com.pellatra.mobile.R;
import com.pellatra.mobile.tool.Tools;

public class WebViewActivity extends MyActivity implements View.OnClickListener {
  private WebView wvLoad;
  private String url = "";
  /**
   * getBoolean on the extras also gives false when the key is missing, so no alert is the default.
   */
  private boolean isExitShowAlert = false;
  /**
   * Kept only when the intent has no extras at all; otherwise init replaces it with the extra.
   */
  private String exitalertinfo = "确定要退出此界面吗？";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_view);
    init();
  }

  private void init() {
    if (this.getIntent().getExtras() != null) {
      url = this.getIntent().getExtras().getString("url");
      Log.w("RegisterActivity:", String.valueOf(url));
      isExitShowAlert = this.getIntent().getExtras().getBoolean("exitalert");
      exitalertinfo = this.getIntent().getExtras().getString("exitalertinfo");
    }
    AlertInfoInterface alertInfoInterface = findViewById(R.id.webViewAlertInterface);
    wvLoad = findViewById(R.id.wvLoad);
    MyWebView wv = new MyWebView(wvLoad, this, alertInfoInterface, url);
    wv.Load();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first down event of a held back key is handled. Returning true consumes it, so the
    // default back handling does not also run.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      if (wvLoad.canGoBack())
      {
        wvLoad.goBack();//返回上一页面
      }
      else
      {
        if (isExitShowAlert) {
          // finish runs only in doConfirm, so declining the dialog leaves the activity open.
          Tools.ShowAlertWithYseNo(WebViewActivity.this, "提示", exitalertinfo, new Tools.AlertCallback() {
            @Override
            public void doConfirm() {
              WebViewActivity.this.finish();
            }
          });
        } else {
          WebViewActivity.this.finish();
        }
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onClick(View v) {
    if(Tools.isFastDoubleClick()) {
      return;
    }
  }
}
