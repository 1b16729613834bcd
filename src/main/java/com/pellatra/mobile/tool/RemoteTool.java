/*
 * Calls a remote method over HTTP and returns the response body. Each parameter is wrapped in a
 * CDATA <p> element of an XML body, which is posted to the host and port read from local settings.
 * Only a 200 response is read; any other status, or an exception, leaves lResult empty.
 */
package com.pellatra.mobile.tool;

import android.content.Context;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.Utils.LogUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class RemoteTool {

	/**
	 * @param localActivity
	 * @param sqlRemote
	 *            远程调用的方法名
	 * @param params
	 *            方法参数
	 */
	public static String callRemote(Context localActivity, String sqlRemote,
			String[] params) {
		StringBuilder sb = new StringBuilder(
				"<?xml version='1.0' encoding='utf-8'?><root>");
		String address = Common.getLocalSettings("qiantai.address", "");
		String port = Common.getLocalSettings("qiantai.port", "8090");

		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				// 拆分参数中的 "]]>"，避免提前结束 CDATA 段
				String param = params[i] == null ? null
						: params[i].replace("]]>", "]]]]><![CDATA[>");
				// A null parameter is appended by StringBuilder as the literal text "null".
				sb.append("<p><![CDATA[").append(param)
						.append("]]></p>");
			}
		}
		sb.append("</root>");

		// The method name goes into the query string as given; unset settings give an empty
		// address and port 8090.
		String url = "http://" + address + ":" + port
		+ "/javasqlliteremote?method=" + sqlRemote;
		LogUtil.d("RemoteTool,url:",url);
		BufferedReader input;

		List<String> lResult = new ArrayList<String>();

		try {

			// 新建HttpPost对象
			HttpPost httpPost = new HttpPost(url);

			httpPost.setEntity(new StringEntity(sb.toString(), "UTF-8"));

			// 取得HttpResponse
			HttpResponse httpResponse2 = new DefaultHttpClient()
					.execute(httpPost);

			// 若状态码为200 ok
			if (httpResponse2.getStatusLine().getStatusCode() == 200) {
				input = new BufferedReader(new InputStreamReader(
						httpResponse2.getEntity().getContent()));

				String result = input.readLine();

				while (result != null) {
					lResult.add(result);
					result = input.readLine();
				}
			}
		} catch (Exception e) {
			ErrorLog.writeLog("RemoteTool callRemote()", e);
		}

		// readLine strips line terminators, so the lines are rejoined with the device's line
		// separator rather than whatever the server sent.
		return Tools.join(lResult.iterator(),
				System.getProperty("line.separator"));
	}

}
