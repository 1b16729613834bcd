/*
 * Shows a web page in a WebView under a header with a title and a return button, set up from the
 * launching intent's "url", "title" and "changetitle" extras. MyWebView loads the page and reports
 * back through two callbacks. One can replace the header text with the page title. The other
 * decides where each requested URL opens. URLs without "Menu.aspx" open in a new instance of this
 * same activity, so the back key steps through WebView history first and then closes one activity
 * at a time.
 */
package com.pellatra.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.mobile.AlertInfoInterface;
import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.MyActivity;
import com.pellatra.mobile.R;
import com.pellatra.mobile.tool.Tools;

public class SpecialDataModuleActivity extends MyActivity implements View.OnClickListener {
  private AlertInfoInterface dataModuleAlertInterface;
  private WebView wvDataModule;
  private String url = "";
  private TextView txtModuleTitle;//标题
  /**
   * True only when the launcher passed "changetitle" as true; it lets the page title replace the
   * header text.
   */
  private boolean isChangeTitle = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_special_data_module);
    String title = "";
    if (this.getIntent().getExtras() != null) {
      url = this.getIntent().getExtras().getString("url");
      title = this.getIntent().getExtras().getString("title");
      if (this.getIntent().getExtras().containsKey("changetitle")) {
        isChangeTitle = this.getIntent().getExtras().getBoolean("changetitle");
      }
    }
    //竖屏时设置标题栏背景色
    if (this.getResources().getConfiguration().orientation == 1) {
      this.findViewById(R.id.rlayout).setBackgroundColor(ContextCompat.getColor(SpecialDataModuleActivity.this, R.color.orange));
    }
    ((ImageView) findViewById(R.id.imgModuleReturn)).setOnClickListener(this);
    txtModuleTitle = findViewById(R.id.txtModuleTitle);
    // An empty title leaves the header text that the layout defines.
    if (!title.isEmpty()) {
      txtModuleTitle.setText(title);
    }

    dataModuleAlertInterface = findViewById(R.id.dataModuleAlertInterface);
    wvDataModule = findViewById(R.id.wvDataModule);
    Log.w("lxl", url);
    MyWebView wv = new MyWebView(wvDataModule, this, dataModuleAlertInterface, url);
    wv.setReceiveTitleListener(new CallBack() {
      @Override
      public void invoke(Object object) {
        // The callback argument is the title reported by MyWebView; without changetitle the header
        // keeps the intent's title.
        if (isChangeTitle) {
          txtModuleTitle.setText(object.toString());
        }
      }
    });
    wv.setLoadUrlListener(new CallBack() {
      @Override
      public void invoke(Object object) {
        String url = object.toString();
        // Example: a URL containing Menu.aspx loads in the current WebView, while any other URL
        // opens a new SpecialDataModuleActivity. That activity's header starts with the fixed
        // label and then follows the page title, because changetitle is true.
        if (!url.contains("Menu.aspx")) {
          Intent it = new Intent(SpecialDataModuleActivity.this, SpecialDataModuleActivity.class);
          it.putExtra("url", url);
          it.putExtra("title", "报表");
          it.putExtra("changetitle", true);
          startActivity(it);
        }else{
          wvDataModule.loadUrl(url);
        }
      }
    });
    wv.Load();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A repeat count of 0 limits this to the first key-down of a held back key, so one press goes
    // back only one step.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      if (wvDataModule.canGoBack()) {
        wvDataModule.goBack();
      } else {
        SpecialDataModuleActivity.this.finish();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onClick(View v) {
    // Rapid repeat taps are dropped before the id is checked.
    if (Tools.isFastDoubleClick()) {
      return;
    }
    if (v.getId() == R.id.imgModuleReturn) {  //导航区返回按钮
      SpecialDataModuleActivity.this.finish();
    }
  }
}
