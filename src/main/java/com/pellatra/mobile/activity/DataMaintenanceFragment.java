/*
 * Hosts a data-maintenance menu page from the app assets in a WebView and connects it to native
 * code. Tapping a link on that page opens SpecialDataModuleActivity with the matching server setup
 * page, and the menu page itself stays loaded. The page reaches native code through the
 * JavaScriptOP bridge. Its dialog and WebView actions pass through sendMessage as small integer
 * codes, which dealMessage then runs. Progress, alert and confirm events from the WebView are
 * shown as native dialogs.
 */
package com.pellatra.mobile.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.dialog.LocalPrinterDialog;
import com.pellatra.mobile.task.UpdataBaseDataTask;
import com.pellatra.mobile.tool.Tools;

/**
 * 数据维护Fragment
 *
 */
public class DataMaintenanceFragment extends MyFragment implements
		View.OnClickListener {

	//显示网页的WebView
	private WebView wvDataMaintenance;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view is inflated with a null parent, so the layout's root layout parameters are not
		// resolved against the container.
		return inflater.inflate(R.layout.fragment_data_maintenance, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ImageView imgDataMaintenance = (ImageView) getView()
				.findViewById(R.id.imgDataMaintenance);
		imgDataMaintenance.setOnClickListener(this);
		//设置显示网页的WebView，和与js交互的对象
		wvDataMaintenance = (WebView) getView().findViewById(R.id.wvDataMaintenance);
		wvDataMaintenance.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = wvDataMaintenance.getSettings();
		webSettings.setJavaScriptEnabled(true);//与js交互
		// GBK is only the fallback encoding, used for pages that do not declare their own charset.
		webSettings.setDefaultTextEncodingName("GBK");
		//重写父类的shouldOverrideUrlLoading方法
		wvDataMaintenance.setWebViewClient(new WebViewClient()
		{
			@Override
			// 点击网页里的链接时，改为打开SpecialDataModuleActivity显示对应的服务器页面
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// The title stays empty when no known setup page matches the URL. The first
				// matching branch wins.
				String title = "";
                if (url.contains("SetupCanbie.aspx"))
                {
                    title = "餐别";
                }
                else if(url.contains("SetupCwkm.aspx"))
                {
                    title = "支付方式";
                }
                else if(url.contains("SetupDish.aspx"))
                {
                    title = "菜品";
                }
                else if(url.contains("SetupDishType.aspx"))
                {
                    title = "菜品类型";
                }
                else if(url.contains("SetupPrinter.aspx"))
                {
                    title = "打印机";
                }
                else if(url.contains("SetupZheKou.aspx"))
                {
                    title = "折扣";
                }
                else if(url.contains("SetupZuoFa.aspx"))
                {
                    title = "做法";
                }
				url = url.replace("file:///android_asset/",
						Common.serverUrl + "Setup/Mobile/MobileSetup/");
				Intent intent = new Intent(getActivity(), SpecialDataModuleActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				Log.w("数据维护：", "url__" + url);
				startActivity(intent);
				// Returning true stops the WebView from navigating, so the menu page stays loaded
				// behind the new activity.
				return true;
			}
		});
		//重写父类的WebChromeClient类显示进度条、JS的Alert和Confirm
		wvDataMaintenance.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Every progress value below 100 calls ShowLoadingDialog again, so it is reached
				// many times during a single load.
				if (newProgress == 100) {
					DismissProgressDialog();
				} else {
					ShowLoadingDialog();
				}
				super.onProgressChanged(view, newProgress);
			}

			// Alert调用android的方法
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
									 final JsResult result) {
				Tools.ShowAlertInfo(getActivity(), "提示",
						message, null);
				// The alert is confirmed at once, so the page's script continues without waiting
				// for the user to close the native dialog.
				result.confirm();
				return true;
			}

			// Confirm调用android的方法
			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
									   final JsResult result) {
				Tools.ShowAlertWithYseNo(getActivity(), "提示", message, new Tools.AlertCallback() {
					@Override
					public void doConfirm() {
						result.confirm();
					}

					@Override
					public void doCancel() {
						result.cancel();
					}
				});
				// Returning true keeps the script's confirm() blocked until doConfirm or doCancel
				// settles the result.
				return true;
			}
		});

		//竖屏时设置标题栏背景色
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			int baseColor = ContextCompat.getColor(getActivity(), R.color.orange);
			getView().findViewById(R.id.rlayout).setBackgroundColor(baseColor);
		}

		// The bridge is registered before loadUrl so the first page can already call
		// window.android.
		wvDataMaintenance.addJavascriptInterface(
				new JavaScriptOP(), "android");
		wvDataMaintenance.loadUrl("file:///android_asset/Menu.html?StoreID="
				+ Common.getStoreID() + "&UserID=" + Common.getUserID());
	}

	class JavaScriptOP {
		//用于Js的toast
		@JavascriptInterface
		public void showToast(String message) {
			Tools.ShowToast(getActivity(), message, false);
		}

		//用于Js显示操作进度条
		@JavascriptInterface
		public void showLoading() {
			// Codes 1 to 5 sent from here are handled in dealMessage.
			sendMessage(1);
		}

		@JavascriptInterface
		public void hideLoading() {
			sendMessage(2);
		}

		//用于Js的操作返回（能后退时返回到上一页）
		@JavascriptInterface
		public void returnLast() {
			sendMessage(5);
		}

		//更新基础数据
		@JavascriptInterface
		public void updateBaseData() {
			Tools.ShowAlertWithYseNo(getActivity(), "提示",
					"确定要更新基础数据吗？", new Tools.AlertCallback() {
						@Override
						public void doConfirm() {
							// Only a confirm starts the update. Declining does not send a code.
							sendMessage(3);
						}
					});

		}

		//指定本地打印机
		@JavascriptInterface
		public void setLocalPrinter() {
			Tools.ShowAlertInfo(
					getActivity(),
					"提示",
					"如果打印机数据有变动，请先更新基础数据！",
					new Tools.AlertCallback() {
						@Override
						public void doConfirm() {
							LocalPrinterDialog dialog = new LocalPrinterDialog(DataMaintenanceFragment.this, new CallBack() {
								@Override
								public void invoke(Object... args) {

								}

								@Override
								public void invoke(Object v) {

								}

								@Override
								public void invoke() {
									// The dialog reports completion only through the no-argument
									// invoke, which triggers the printer-name refresh in the page.
									sendMessage(4);
								}
							});
							dialog.show();
						}
					});

		}

		//获取本地打印机名称
		@JavascriptInterface
		public String getLocalPrinterName() {
			// The name is returned to the calling script synchronously.
			return Common.getLocalPrinterName();
		}

	}

	@Override
	public void dealMessage(Message msg) {
		// 1 shows loading, 2 hides it, 3 runs the base data update, 4 pushes the local printer
		// name to the page, 5 goes back a page.
		switch (msg.what) {
		case 1:
			ShowLoadingDialog();
			break;
		case 2:
			DismissProgressDialog();
			break;
		case 3:

			// 同步基础数据
			new UpdataBaseDataTask((MainActivity) getActivity(),
					new CallBack() {
						@Override
						public void invoke(Object... args) {

						}

						@Override
						public void invoke(Object v) {

						}

						@Override
						public void invoke() {
							((MainActivity) getActivity()).refreshYingYe();
							Tools.ShowAlertInfo(getActivity(), "提示", "更新完成", null);
						}

					}).execute();

			break;
		case 4:
			//更新本地显示的数据——JS回调（不重新加载整个URL）
			String localPrinterName = Common.getLocalPrinterName();
			// 转义后放入JS字符串字面量
			String escapedName = localPrinterName == null ? null
					: localPrinterName.replace("\\", "\\\\").replace("'", "\\'");
            wvDataMaintenance.loadUrl("javascript:setLocalPrinterNameByAndroid('" + escapedName + "')");
			break;
		case 5:
			// On the first page there is no history, so nothing happens.
			if (wvDataMaintenance.canGoBack()) wvDataMaintenance.goBack();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// A tap that follows the previous tap too quickly is ignored.
		if (Tools.isFastDoubleClick())
			return;
		switch (v.getId()) {
		case R.id.imgDataMaintenance: {
			MainActivity act = (MainActivity) getActivity();
			act.showMenu();
			break;
		}
		default:
			break;
		}
	}
}
