/*
 * Shows the server's report pages in a WebView inside the main screen. onActivityCreated builds
 * the report URL and loads it through MyWebView. The default URL uses the store and user ids;
 * under Common.isV2 it uses the reportUrl page with the store id instead. The load-URL callback
 * keeps Menu.aspx pages in this WebView and opens every other URL in SpecialDataModuleActivity
 * with a fixed report title and changetitle set. The header icon opens the main activity's menu.
 */
package com.pellatra.mobile.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.pellatra.mobile.AlertInfoInterface;
import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.tool.Tools;

public class ReportFragment extends MyFragment implements View.OnClickListener {
    private AlertInfoInterface reportAlertInterface;
    private WebView wvReport;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageView imgOption = (ImageView) getView().findViewById(R.id.imgReport);
        imgOption.setOnClickListener(this);

        //如果是竖屏模式，则显示橙色标题栏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            getView().findViewById(R.id.rlayout).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.orange));
        // This URL is replaced entirely when Common.isV2() is true, and the replacement does not
        // carry the user id.
        String url = Common.serverUrl + "Report/WeiXin/P6MobileLogin.aspx?StoreID=" + Common.getStoreID() + "&UserUID=" + Common.getUserID();
        this.reportAlertInterface = (AlertInfoInterface) getView().findViewById(R.id.reportAlertInterface);
        this.wvReport = (WebView) getView().findViewById(R.id.wvReport);
        if (Common.isV2()) {
            url = Common.reportUrl + "report/main.html?storeid=" + Common.getStoreID() + "&isgroup=0&original=3";
        }
        MyWebView myWebView = new MyWebView(wvReport, getActivity(), reportAlertInterface, url);
        myWebView.setLoadUrlListener(new CallBack() {
            @Override
            public void invoke() {

            }

            @Override
            public void invoke(Object o) {
                String url = o.toString();
                // Only URLs that contain Menu.aspx stay in this fragment; any other URL opens a
                // new activity and leaves this WebView on its current page.
                if (!url.contains("Menu.aspx")) {
                    Intent intent = new Intent(getActivity(), SpecialDataModuleActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "报表");
                    intent.putExtra("changetitle", true);
                    startActivity(intent);
                } else {
                    wvReport.loadUrl(url);
                }
            }

            @Override
            public void invoke(Object... objects) {

            }
        });
        myWebView.Load();
    }

    @Override
    public void onClick(View view) {
        // A tap that comes too soon after the previous one is ignored.
        if (Tools.isFastDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.imgReport:
                // The cast throws ClassCastException if the fragment is hosted by an activity
                // other than MainActivity.
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.showMenu();
                break;
        }
    }
}
