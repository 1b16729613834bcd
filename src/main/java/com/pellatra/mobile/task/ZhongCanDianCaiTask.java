/*
 * Runs OrderRound.zhongCanDianCaiJiLu for baseZhuoTaiId on a background thread behind a loading
 * dialog, and invokes the callback only when that returns true. onPreExecute shows the dialog, and
 * doInBackground turns any exception into false. onPostExecute dismisses the dialog before
 * deciding on the callback.
 */
package com.pellatra.mobile.task;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import java.util.Calendar;

public class ZhongCanDianCaiTask extends AsyncTask<Void, Void, Boolean>{
	//活动界面实例
	private Activity activity;
	//加载动画对话框实例
	private Dialog pDialog;
	//回调函数体
	private CallBack callback;
	//当前流水号
	private String lsh="";

	/**
	 * Set only by the FragmentActivity constructor; the other two leave it null, and that null is
	 * what doInBackground passes on.
	 */
	private String baseZhuoTaiId;
	/**
	 * 构造函数
	 * @param activity 活动界面实例
	 * @param callback 回调函数
	 */
	public ZhongCanDianCaiTask(Activity activity, CallBack callback)
	{
		this.activity = activity;
		this.callback = callback;
		lsh = getLSH();

		if(pDialog == null) {
			//创建一个加载对话框
			pDialog = Tools.createLoadingDialog(this.activity);
		}
	}
	/**
	 * 构造函数
	 * @param activity 活动界面实例
	 * @param callback 回调函数
	 * @param lsh 流水号
	 */
	public ZhongCanDianCaiTask(Activity activity, CallBack callback, String lsh)
	{
		this.activity = activity;
		this.callback = callback;
		this.lsh = lsh;
		if(pDialog == null) {
			//创建一个加载对话框
			pDialog = Tools.createLoadingDialog(this.activity);
		}
	}
	public ZhongCanDianCaiTask(FragmentActivity activity, CallBack callback, String baseZhuoTaiId) {
		this.activity = activity;
		this.callback = callback;
		this.baseZhuoTaiId = baseZhuoTaiId;
		lsh = getLSH();
		if(pDialog == null) {
			//创建一个加载对话框
			pDialog = Tools.createLoadingDialog(this.activity);
		}
	}

	public static String getLSH()
	{
		// Builds the current time as yyyyMMddHHmmss, 14 digits, followed by Common.getUserID(), so
		// user ID 7 gives a 15-character string. Two calls by the same user within one second
		// return the same value.
		String result = "";
		//获取当前日历实例
		Calendar cal = Calendar.getInstance();
		//设置当前的日历
		cal.setTime(cal.getTime());
		//转形成字符型
		result = Tools.dateFormat(cal.getTime(), "yyyyMMddHHmmss");
		//加入当前登录者
		result = result + Common.getUserID();
		return result;
	}
	
	public void ShowLoadingDialog()
	{
		Dialog dialog = this.pDialog;
		if(dialog != null) {
			dialog.show();
		}
	}
	public void DismissLoadingDialog()
	{
		Dialog dialog = this.pDialog;
		if(dialog != null) {
			dialog.dismiss();
		}
	}
	
	@Override
	protected void onPreExecute() {
		ShowLoadingDialog();
	}
	private String errorInfo = "";
	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean result = false;
		try {
			result = OrderRound.instance().zhongCanDianCaiJiLu(this.baseZhuoTaiId);
		} catch (Exception e) {
			//要记录该异常的详细信息
			ErrorLog.writeLog("CompleteOrderTask doInBackground()", e);
			// Any exception counts as failure, so the callback is skipped and nothing is thrown to
			// the UI thread.
			result = false;
		}
		return result;
	}
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// The dialog is dismissed before the callback runs, and an exception from the callback is
		// only logged by the catch below.
		DismissLoadingDialog();
		try {			
			if(result)
			{
				if(callback != null) {
					callback.invoke();
				}
			}
			else
			{
				//不执行
			}
		} catch (Exception e) {
			//要记录该异常的详细信息
			ErrorLog.writeLog("CompleteOrderTask onPostExecute()", e);
		}
	}

}
