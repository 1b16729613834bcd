/*
 * Uploads every OrderGuQing row to the server as a single-node XML document and keeps in the
 * instance field status whether the server accepted it. UploadData claims the static isRunning
 * flag under lockRef, then calls createXML, uploadDataToServer and handleUploadResult in that
 * order. Unlike UploadClass, it posts even when createXML failed and reports true whenever it ran.
 * createXML reads the rows with DBFlow, drops DishName from each through a Gson round trip into
 * OrderGuQingsModel, and wraps the resulting JSON array in CDATA.
 */
package com.pellatra.mobile.task;

import android.content.Context;
import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.model.OrderGuQingModel;
import com.pellatra.mobile.model.OrderGuQingsModel;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * 数据上传业务类
 *
 */
public class UploadGuQing {
    /**
     * 是否正在执行数据上传
     */
    public static boolean isRunning = false;
    /**
     * Starts false and is not reset at the start of a run, so a reply that cannot be parsed leaves
     * the previous run's value.
     */
    public boolean status = false;
    /**
     * Separate from UploadClass.lockRef and UploadClass.isRunning, so both upload kinds can run at
     * the same time.
     */
    protected static Object lockRef = new Object();
    static boolean isExistUploadServerError = false;
    /**
     * 是否完成XML的生成
     */
    boolean isCompleteGenerateXML = false;
    /**
     * android系统的界面容器
     */
    Context context = null;
    /**
     * 需要做数据备份（以及上传）处理的表名列表
     */
    protected String[] tableList = null;

    /**
     * 构造函数
     *
     * @param context android系统的界面容器
     */
    public UploadGuQing(Context context) {
        this.context = context;
        //定义需要做数据备份（以及上传）处理的表名列表
        String[] tables = {"OrderGuQing"};
        tableList = tables;
    }

    private void setState(boolean state) {
        this.status = state;
    }

    /**
     * 获取上传状态
     *
     * @return true:上传成功；false:上传不成功。
     */
    public boolean getGqState() {
        return status;
    }

    /**
     * 生成需要上传的数据的XML文档字符串（该方法不能在UI线程中调用）
     *
     * @return XML文档字符串
     */
    public StringBuilder createXML() {
        //初始化
        isCompleteGenerateXML = false;
        StringBuilder sXML = new StringBuilder(
                "<?xml version='1.0' encoding='utf-8'?><root>");
        try {
            String sTableJson = "";
            // Reads every row of the table, with no filter for rows sent before.
            List<OrderGuQingModel> list2 = new Select().from(OrderGuQingModel.class).queryList();
            List<OrderGuQingsModel> list3 = new ArrayList<>();
            if (!Common.isNull(list2)) {
                for (OrderGuQingModel itm : list2) {
                    // Each model is turned into JSON, loses its DishName key and is parsed back as
                    // OrderGuQingsModel, so the uploaded objects carry only the remaining fields.
                    String json2 = new Gson().toJson(itm);
                    JSONObject jsonObject2 = new JSONObject(json2);
                    jsonObject2.remove("DishName");
                    OrderGuQingsModel single = new Gson().fromJson(jsonObject2.toString(), OrderGuQingsModel.class);
                    list3.add(single);
                }
                // An empty list serializes as "[]", which the check below treats as nothing to
                // send.
                sTableJson = new Gson().toJson(list3);
            }
            //检查查询结果
            if (!(sTableJson == null || "".equals(sTableJson) || "[]".equals(sTableJson))) {
                //配置一个节点
                sXML.append("<");
                sXML.append("OrderGuQing");
                sXML.append(">");
                sXML.append("<![CDATA[");
                sXML.append(sTableJson);
                sXML.append("]]>");
                sXML.append("</");
                sXML.append("OrderGuQing");
                sXML.append(">");
            }
            isCompleteGenerateXML = true;
        } catch (Exception e) {
            // On failure the caller gets <root></root> without the OrderGuQing node, and
            // UploadData posts it anyway.
            isCompleteGenerateXML = false;
            ErrorLog.writeLog("UploadClass createXML()", e);
        }
        sXML.append("</root>");
        return sXML;
    }

    /**
     * 通过HttpClient将需要上传的数据上传到服务器
     *
     * @param uploadXML 需要上传的XML字符串
     * @return 返回上传到服务器后的处理结果
     */
    protected String uploadDataToServer(StringBuilder uploadXML) {
        //定义要上传到服务器的地址
        String sServerURL = Common.serverUrl + "/AjaxHandler.ashx?methodName=UploadGuQingDataHandler";
        String sReturn = "";
        try {
            //获取用户登录Cookie
            String sUserCookie = Common.getCurrentUserCookie();
            if (sUserCookie.isEmpty()) {
                return "";
            }
            //创建Post请求实例
            HttpPost httpPost = new HttpPost(sServerURL);
            //注入字符集、Cookie等信息
            httpPost.addHeader("cookie", Common.handleCookie(sUserCookie));
            //注入需要上传的数据
            StringEntity uploadEntity = new StringEntity(uploadXML.toString(),
                    "UTF-8");
            httpPost.setEntity(uploadEntity);

            //获取HttpClient实例
            DefaultHttpClient httpClient = new DefaultHttpClient();
            //发送请求/执行请求
            HttpResponse httpResponse = httpClient.execute(httpPost);
            //判断请求返回状态
            int iStatusCode = httpResponse.getStatusLine().getStatusCode();

            // Logs the whole request document before the status code is checked.
            Tools.showLogCompletion("上传数据请求______________"
                    + uploadXML.toString(), 2000);
            if (iStatusCode == 200) {
                //读取服务端响应
                HttpEntity entity = httpResponse.getEntity();
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(entity.getContent()));
                sReturn = bufferedReader.readLine();
            } else {
                Log.w("lxl", "上传请求响应是失败");
            }
            isExistUploadServerError = false;
        } catch (Exception e) {
            Log.w("lxl", e);
            if (!isExistUploadServerError) {
                isExistUploadServerError = true;
                ErrorLog.writeLog("UploadClass uploadDataToServer()", e);
            }
            // Here the failure marker is plain text. Outside V2 it is not success; in V2 it fails
            // to parse, leaving status unchanged.
            sReturn = "fail";
        }
        return sReturn;
    }

    public String JSONTokener(String in) {
        // consume an optional byte order mark (BOM) if it exists
        if (in != null && in.startsWith("\ufeff")) {
            in = in.substring(1);
        }
        return in;
    }

    /**
     * 根据服务端返回的结果设置上传状态并清理临时表
     *
     * @param result 上传到服务端后返回的处理结果
     */
    protected void handleUploadResult(String result) {
        //检查返回结果的合法性
        Log.w("lxl", "数据上传返回>>>" + result);
        // A parse failure skips both setState and the cleanup, so status keeps its earlier value.
        try {
            boolean upload_ok = false;
            if (Common.isV2()) {
                JSONObject jsonObject = new JSONObject(JSONTokener(result));
                upload_ok = jsonObject.getInt("ResultCode") == 0;
            } else {
                upload_ok = "success".equals(result.trim());
            }
            if (upload_ok) {
                setState(true);
            } else {
                setState(false);
            }
            //将临时表UploadedDataTmp中的数据删除
            String sSQL = "DELETE FROM UploadedDataTmp";
            // Clears UploadedDataTmp after either outcome; nothing in this class writes to that
            // table.
            DataManager.execute(sSQL);
        } catch (Exception e) {
            //要记录该异常的详细信息
            ErrorLog.writeLog("UploadClass handleUploadResult()", e);
            CrashReport.postCatchedException(e);
            CrashReport.postCatchedException(new Throwable("数据上传返回" + result));
        }
    }

    /**
     * 数据上传执行函数（该函数一般情况下都会被阻塞）
     *
     * @return true:已执行上传；false:未登录或已有上传在执行。
     */
    public boolean UploadData() {
        boolean returnBol = false;
        String userCookie = Common.getCurrentUserCookie();
        if (userCookie == null || userCookie.isEmpty()) {
            //未登录，不上传
        } else {
            synchronized (lockRef) {
                if (isRunning) {
                    return false;
                } else {
                    isRunning = true;
                }
            }
            try {
                //通过生成的XML，将数据上传到服务器，并且解析返回结果，作出相关的处理
                StringBuilder uploadingData = createXML();
                //上传数据到服务器
                String sReturnMsg = this.uploadDataToServer(uploadingData);
                //根据返回结果处理相应的后续操作
                handleUploadResult(sReturnMsg);
            } catch (Exception e) {
                ErrorLog.writeLog("UploadClass UploadData()", e);
            } finally {
                isRunning = false;
                // Set in finally, so the result is true for any run that got past the isRunning
                // check, whatever the server replied. Callers read getGqState for the outcome.
                returnBol = true;
                return returnBol;
            }
        }
        return returnBol;
    }
}
