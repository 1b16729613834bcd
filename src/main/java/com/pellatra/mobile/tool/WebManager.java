/*
 * Makes blocking HTTP calls to the app's server with the Apache client: GETs with retry, and form
 * or JSON POSTs that attach the current user's cookie. Before any cookie is sent, handleCookie
 * blanks its TrueName value. getWebCookie does the same and URL-encodes the value for the WebView
 * cookie store, which syncCookie writes. POST failures surface as exceptions from SubmitPost, or
 * as a ResponsedResult status from submitPostData. Every call blocks, so callers must stay off the
 * UI thread.
 */
package com.pellatra.mobile.tool;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import com.pellatra.mobile.Common;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求工具类
 *
 */
public class WebManager {
    /**
     * Extra attempts after the first one: ExceuteWeb loops while count <= 2, so it makes at most
     * three GETs.
     */
    public static final int  repeatTimes=2;

    /**
     * 请求地址
     *
     * @param url
     * @return
     */
    public static String ExceuteWeb(String url) {
        // Sends no cookie.
        return ExceuteWeb(url,false);
    }
    /**
     * 处理cookie
     *
     * @param cookie
     * @return
     */
    public static String handleCookie(String cookie) {
        // Cuts the text after "TrueName": up to the next comma and replaces it with an empty
        // string literal. For example, {"Id":1,"TrueName":"x","Role":2} becomes
        // {"Id":1,"TrueName":"","Role":2}. If no comma follows, substring throws, the error is
        // logged and the cookie is returned unchanged.
        try {
            String OldTrueName = cookie.substring(cookie.indexOf("\"TrueName\":") + "\"TrueName\":".length());

            OldTrueName = OldTrueName.substring(0, OldTrueName.indexOf(","));
            cookie = cookie.replace("\"TrueName\":" + OldTrueName, "\"TrueName\":\"\"");
        } catch (Exception err) {
            ErrorLog.writeLog("WebManager handleCookie():", err);
        }
        return cookie;
    }

    /**
     * 处理cookie
     *
     * @param cookie
     * @return
     */
    public static String getWebCookie(String cookie) {
        // Blanks TrueName the same way, then drops the cookie name and "=" (name length plus 1)
        // and URL-encodes the rest. For example, EasyTimeStudio_CurrentUser={"a":1} becomes
        // EasyTimeStudio_CurrentUser=%7B%22a%22%3A1%7D. On any error the text is returned as it
        // stood when the error occurred.
        try {
            // 查找
            String OldTrueName = cookie.substring(cookie.indexOf("\"TrueName\":") + "\"TrueName\":".length());

            OldTrueName = OldTrueName.substring(0, OldTrueName.indexOf(","));
            cookie = cookie.replace("\"TrueName\":" + OldTrueName, "\"TrueName\":\"\"");
            cookie = "EasyTimeStudio_CurrentUser=" + toURLEncoded(cookie.substring("EasyTimeStudio_CurrentUser".length() + 1));

        } catch (Exception err) {
            ErrorLog.writeLog("WebManager getWebCookie():", err);
        }
        return cookie;
    }

    public static void syncCookie(Context context, String url, String cookie) {

        // Must run before CookieSyncManager.getInstance() at the end, which fails without a
        // created instance.
        CookieSyncManager.createInstance(context);
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final String targetUrl = url;
            final String targetCookie = cookie;
            // On Lollipop and later, removal is asynchronous, so setCookie and flush run in its
            // callback; otherwise the removal could erase the new cookie. Older versions do both
            // steps synchronously.
            cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    cookieManager.setCookie(targetUrl, targetCookie);
                    cookieManager.flush();
                }
            });
        } else {
            cookieManager.removeSessionCookie();
            cookieManager.setCookie(url, cookie);
        }
        CookieSyncManager.getInstance().sync();

    }

    private static String toURLEncoded(String paramString) {
        // Returns an empty string for null input, empty input or an encoding failure, and
        // getWebCookie then appends that empty value to the name.
        if (paramString == null || paramString.equals("")) {
            return "";
        }

        try {
            String str = new String(paramString.getBytes(), "UTF-8");
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception localException) {
            ErrorLog.writeLog("toURLEncoded error:" + paramString, localException);
        }

        return "";
    }

    /**
     * is adds the blanked current-user cookie. The connect timeout is 5 s and the read timeout 30
     * s. Only a non-200 status is retried; an exception ends all attempts. An empty string is
     * returned both on failure and for an empty body, so callers cannot tell the two apart.
     */
    public static String ExceuteWeb(String url,boolean is) {
        HttpGet httpGet = new HttpGet(url);
        String rep = "";
        Log.i("url", url);
        HttpResponse httpResponse = null;
        try {
            if(is)
             httpGet.addHeader("cookie", handleCookie(Common.getCurrentUserCookie()));
            BasicHttpParams httpParams = new BasicHttpParams();
            int timeOut = 5000;// 超时时间
            int socTimeOut = 30000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeOut);
            HttpConnectionParams.setSoTimeout(httpParams, socTimeOut);
            int count=0;
            DefaultHttpClient httpclient = new DefaultHttpClient(httpParams);
            while (count<=repeatTimes){
                count++;
                httpResponse = httpclient.execute(httpGet);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    rep = EntityUtils.toString(httpResponse.getEntity());
                    break;
                }
            }
            Log.i("rep", rep);
        } catch (Exception e) {
            ErrorLog.writeLog("WebManager ExceuteWeb()", e);
        }
        return rep;
    }


    public static ResponsedResult submitPostData(String url, List<NameValuePair> params) {
        // Never throws: every outcome is reported in the ResponsedResult. The cookie is blanked
        // here and then passed through Common.handleCookie again by SubmitPost.
        return HandleAndSubmitPostData(url,params,
                handleCookie(Common.getCurrentUserCookie()));
    }

    private static ResponsedResult HandleAndSubmitPostData(String url, List<NameValuePair> param, String cookie) {
        // The result starts as not connected. Success wraps the body. HttpHostConnectException,
        // which SubmitPost also throws for a non-200 status, and UnknownHostException map to not
        // connected; other IO errors map to failure. The IOException subclasses must be caught
        // before IOException itself.
        ResponsedResult rst = new ResponsedResult();
        rst.setResult(Enum.E_RESPONSED_RESULT.未连接);
        rst.setDesc("请检查网络连接");
        String sResponse;
        HttpPost httpRequest = new HttpPost(url);
        try {

            sResponse = SubmitPost(url, param, cookie);
            rst = new ResponsedResult(Enum.E_RESPONSED_RESULT.成功, sResponse);

        } catch (ClientProtocolException e) {
            rst.setResult(Enum.E_RESPONSED_RESULT.失败);
            rst.setDesc(e.getMessage());
            ErrorLog.writeLog("WebManager HandleAndSubmitPostData()", e);
        } catch (UnsupportedEncodingException e) {
            rst.setResult(Enum.E_RESPONSED_RESULT.失败);
            rst.setDesc(e.getMessage());
            ErrorLog.writeLog("WebManager HandleAndSubmitPostData()", e);
        } catch (HttpHostConnectException e) {
            rst.setResult(Enum.E_RESPONSED_RESULT.未连接);
            rst.setDesc(e.getMessage());
            ErrorLog.writeLog("WebManager HandleAndSubmitPostData()", e);
        } catch (UnknownHostException e) {
            rst.setResult(Enum.E_RESPONSED_RESULT.未连接);
            rst.setDesc(e.getMessage());
            ErrorLog.writeLog("WebManager HandleAndSubmitPostData()", e);
        } catch (IOException e) {
            rst.setResult(Enum.E_RESPONSED_RESULT.失败);
            rst.setDesc(e.getMessage());
            ErrorLog.writeLog("WebManager HandleAndSubmitPostData()", e);
        }
        return rst;
    }

    /**
     * 提交数据
     *
     * @param URL
     * @param params
     * @throws ClientProtocolException
     * @throws IOException
     */
    private static String SubmitPost(String URL, List<NameValuePair> params, String cookie) throws ClientProtocolException, IOException {
        // Any non-200 status becomes HttpHostConnectException for the host, so
        // HandleAndSubmitPostData reports it as not connected.
        HttpResponse httpResponse = null;
        HttpPost httpPost = new HttpPost(URL);
       
        httpPost.addHeader("cookie", Common.handleCookie(cookie));
        httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        DefaultHttpClient httpclient = new DefaultHttpClient();
        httpResponse = httpclient.execute(httpPost);
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            return EntityUtils.toString(httpResponse.getEntity());
        } else {
            throw new HttpHostConnectException(new HttpHost(httpPost.getURI().getHost()), null);
        }
    }

    /**
     * 提交数据
     *
     * @param URL
     */
    public static String SubmitPost(String URL, List<NameValuePair> Param) throws IOException {
        // Form POST with an explicit UTF-8 content type and the blanked current-user cookie. No
        // timeouts are set, so the client's defaults apply. A non-200 status throws as above.
        HttpResponse httpResponse = null;
        HttpPost httpPost = new HttpPost(URL);
        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        httpPost.addHeader("cookie", handleCookie(Common.getCurrentUserCookie()));
        httpPost.setEntity(new UrlEncodedFormEntity(Param, "UTF-8"));
        DefaultHttpClient httpclient = new DefaultHttpClient();
        httpResponse = httpclient.execute(httpPost);
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            return EntityUtils.toString(httpResponse.getEntity());
        } else {
            throw new HttpHostConnectException(new HttpHost(httpPost.getURI().getHost()), null);
        }
    }

    /**
     * 提交数据
     *
     * @param URL
     */
    public static String SubmitPost(String URL, String json) throws IOException {
        // Sends the JSON body as UTF-8 with the same cookie and status handling, and logs the
        // request body first.
        Log.w("PayTrace2", "请求》》》" + json);
        HttpResponse httpResponse = null;
        HttpPost httpPost = new HttpPost(URL);
        httpPost.setHeader("Content-Type", "application/json");
         httpPost.setEntity(new StringEntity(json, "UTF-8"));
        httpPost.addHeader("cookie", handleCookie(Common.getCurrentUserCookie()));
    

        DefaultHttpClient httpclient = new DefaultHttpClient();
        httpResponse = httpclient.execute(httpPost);
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            return EntityUtils.toString(httpResponse.getEntity());
        } else {
            throw new HttpHostConnectException(new HttpHost(httpPost.getURI().getHost()), null);
        }
    }


}
