/*
 * Fetches changed base data using the stored lastUpdate value and the user's cookie, parses the
 * XML reply into a map from table name to JSON text, and replaces the local tables inside one MyDb
 * transaction. Params only updates the KouBei row in LocalParams, and SysWelcome is neither
 * emptied nor filled. Deposit rows are gathered as models and rewritten through DBFlow after the
 * loop. A failure anywhere rolls back and returns false, and onPostExecute then shows an alert
 * with ErrorMessage; otherwise it saves the update time and runs the callback.
 */
package com.pellatra.mobile.task;

import android.os.AsyncTask;
import android.util.Log;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyActivity;
import com.pellatra.mobile.db.MyDb;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.DepositDetailModel;
import com.pellatra.mobile.model.DepositLadderModel;
import com.pellatra.mobile.model.DepositModel;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.Delete;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdataBaseDataTask2 extends AsyncTask<Void, Void, Boolean> {

    /**
     * Filled by the inner catch on the background thread and read in onPostExecute; reset at the
     * start of each run.
     */
    String ErrorMessage = "";

    MyActivity activity;
    CallBack callback;

    public UpdataBaseDataTask2(final MyActivity activity, final CallBack callback) {
        this.activity = activity;
        this.callback = callback;

    }

    @Override
    protected void onPreExecute() {
        activity.ShowLoadingDialog();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean result = false;
        ErrorMessage = "";
        try {
            String lastupdate = Common.getLocalSettings("lastUpdate", "2000-01-01 00:00:00");
            String url = Common.serverUrl + "/AjaxHandler.ashx?methodName=GetNewDataHandler&oldString=1";
            String _cookie = Common.getCurrentUserCookie();
            // With no cookie, no request is sent and the result is false with an empty
            // ErrorMessage.
            if (_cookie.isEmpty()) return false;
            HttpPost request_fetch = new HttpPost(url);
            request_fetch.addHeader("cookie", Common.handleCookie(_cookie));
            StringEntity se = new StringEntity(lastupdate);
            request_fetch.setEntity(se);
            //通过httpclient对象执行post请求，并返回httpresponse对象
            HttpResponse response_fetch = new DefaultHttpClient().execute(request_fetch);
            InputStream input = null;
            // Any status other than 200 leaves input null, so parse throws and the outer catch
            // returns false before the database is opened.
            if (response_fetch.getStatusLine().getStatusCode() == 200) { //如果执行成功
                Log.w("lxl", "更新请求：" + url);
                HttpEntity entity = response_fetch.getEntity();
                input = entity.getContent();//获取返回的数据
            }
            //SAX xml解析流程
            SAXParser parser = SAXParserFactory.newInstance().newSAXParser();  //创建工厂，创建解析器
            XMLDataContentHandler dh = new XMLDataContentHandler();  //创建处理器
            parser.parse(input, dh);  //执行解析
            input.close();
            // Maps each table name to JSON text. Hashtable key order is unspecified, so tables are
            // processed in no fixed order.
            Hashtable<String, String> data = dh.getEntityeJson();

            List<DepositModel> depositModels = new ArrayList<DepositModel>();
            List<DepositDetailModel> depositDetailModels = new ArrayList<DepositDetailModel>();
            List<DepositLadderModel> depositLadderModels = new ArrayList<DepositLadderModel>();

            MyDb db = MyDb.getDb(activity.getContext());
            // All MyDb writes in the loop share this transaction and are undone together by the
            // rollback below.
            db.beginTrans();
            try {
                for (String tableName : data.keySet()) {
                    Log.w("UpdataBaseDataTask2", "tableName: " + tableName);
                    // BasePrinter data is logged in full, then processed like any other table.
                    if ("BasePrinter".equalsIgnoreCase(tableName)) {
                        Log.w("lxl4", "打印机更新>>" + data.get(tableName));
                    }
                    if ("BaseZhuoTai".equalsIgnoreCase(tableName)) {
                        // Rows with IsTemp=0 are removed and the rest are kept; this delete runs
                        // without first checking that the table exists.
                        db.delete(tableName, "IsTemp=0");
                    } else {
                        // Every other existing table except SysWelcome and Params is emptied, so
                        // its contents end up exactly what the reply sends.
                        if (!"SysWelcome".equalsIgnoreCase(tableName) && !"Params".equals(tableName)) {
                            JSONArray jobj = db.executeQueryReturnJSONArray("select * from sqlite_master where type = 'table' and name = '" + tableName.replace("'", "''") + "'");
                            if (jobj != null && jobj.length() > 0) {
                                db.delete(tableName, null);
                            }
                        }
                    }
                    String updateJson = data.get(tableName);
                    Logger.w(tableName + ">" + updateJson);
                    if ("Params".equals(tableName)) {
                        // Params is one object. When it has KouBeiStoreID, a LocalParams row named
                        // by that value, with UseKouBeiPay as Value, replaces any earlier row of
                        // that name. Values are spliced into SQL with single quotes doubled, and a
                        // missing UseKouBeiPay throws and rolls back.
                        JSONObject obj = new JSONObject(updateJson);
                        if (obj.has("KouBeiStoreID")) {
                            //先将之前的此StoreID删除，再插入新的值
                            db.delete("LocalParams", "Name='" + obj.getString("KouBeiStoreID").replace("'", "''") + "'");
                            db.execute("insert or replace into LocalParams(UID,Name,Value,Memo,AddTime,UpdateTime)  " +
                                    "values('" + Tools.getGuid() + "'," +
                                    "'" + obj.getString("KouBeiStoreID").replace("'", "''") + "'," +
                                    "'" + obj.getString("UseKouBeiPay").replace("'", "''") + "'," +
                                    "''" +
                                    ",'" + Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss") + "'" +
                                    ",'" + Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss") + "')");
                        }
                        // Skips the row loop, which expects an array.
                        continue;
                    }

                    // Looked up once per table; the default branch fails the update if it is
                    // false.
                    boolean hasTable = tableExists(db, tableName);
                    JSONArray dataArray = new JSONArray(updateJson);
                    for (int m = 0; m < dataArray.length(); m++) {
                        // SysWelcome rows are dropped here, and because that table was not emptied
                        // above, its local rows stay as they were.
                        JSONObject dataRow = dataArray.getJSONObject(m);
                        //欢迎表的数据不在此保存
                        if (!"SysWelcome".equalsIgnoreCase(tableName)) {
                            int dex = -1;
                            // Case-sensitive match, so only these exact names reach the
                            // OrderGuQing and deposit branches.
                            switch (tableName) {
                                case "OrderGuQing":
                                    dex = 0;
                                    break;
                                case "BaseDeposit":
                                    dex = 1;
                                    break;
                                case "BaseDepositDetail":
                                    dex = 2;
                                    break;
                                case "BaseDepositLadder":
                                    dex = 3;
                                    break;
                                default:
                                    break;
                            }
                            switch (dex) {
                                case 0:
                                    // Only logged, so the OrderGuQing table, emptied above, is
                                    // left empty.
                                    Log.w("沽清", tableName);
                                    break;
                                case 1:
                                    Log.w("押金表存储", tableName);
                                    DepositModel depositModel = new Gson().fromJson(dataRow.toString(), DepositModel.class);
                                    depositModels.add(depositModel);
                                    break;
                                case 2:
                                    //自助表明细
                                    Log.w("自助表规则详情存储", tableName);
                                    DepositDetailModel depositDetailModel = new Gson().fromJson(dataRow.toString(), DepositDetailModel.class);
                                    depositDetailModels.add(depositDetailModel);
                                    break;
                                case 3:
                                    Log.w("押金表阶梯存储", tableName);
                                    DepositLadderModel depositLadderModel = new Gson().fromJson(dataRow.toString(), DepositLadderModel.class);
                                    // Equal min and max people become an open upper bound; for
                                    // example, min 2 and max 2 is stored as 2 to 9999.
                                    if (depositLadderModel.getMaxPeople() == depositLadderModel.getMinPeople())
                                        depositLadderModel.setMaxPeople(9999);
                                    depositLadderModels.add(depositLadderModel);
                                    break;
                                // Rows of every other table, including ContractManagement and
                                // BanquetManagement, are inserted as JSON text. A missing table or
                                // a failed insert throws with the table and row, which undoes the
                                // whole update.
                                default:
                                    //默认情况下，直接保存就好了
                                    if (!hasTable || !db.insert(tableName, new String[]{dataRow.toString()})) {
                                        Logger.w("数据：" + tableName + " 保存数据错误，数据信息：" + dataRow.toString());
                                        throw new Exception("数据表" + tableName + "保存数据错误，数据信息：" + dataRow.toString());
                                    }
                                    break;
                            }
                        }
                    }
                }
                // These tables are cleared even when the reply has no deposit tables, then
                // refilled only after all other tables have gone through. DepositModel rows are
                // saved before detail and ladder rows.
                new Delete().from(DepositDetailModel.class).execute();  //清空自助表规则详情
                new Delete().from(DepositModel.class).execute();     //清空押金表
                new Delete().from(DepositLadderModel.class).execute();  //清空押金表阶梯
                for (DepositModel m : depositModels) m.save();
                for (DepositDetailModel m : depositDetailModels) m.save();
                for (DepositLadderModel m : depositLadderModels) m.save();
                db.commitTrans();
                // Set only after commitTrans returns, so a failed commit leaves the result false.
                result = true;
            } catch (Exception e) {
                db.rollBackTrans();
                ErrorMessage = e.getMessage();
                e.printStackTrace();
                ErrorLog.writeLog("UpdateBaseDataTask doInBackground()", e);
            } finally {
                // Closed whether the transaction committed or rolled back.
                db.close();
            }
        } catch (Exception e) {
            // Request, parse and database-open failures end here with ErrorMessage still empty.
            Log.w("lxl", e);
        }
        return result;
    }

    private static boolean tableExists(MyDb db, String tableName) throws Exception {
        // A table exists when sqlite_master returns any row for that name; single quotes in the
        // name are doubled.
        JSONArray jobj = db.executeQueryReturnJSONArray("select * from sqlite_master where type = 'table' and name = '" + tableName.replace("'", "''") + "'");
        return jobj != null && jobj.length() > 0;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        try {
            // The loading dialog is dismissed before either outcome is handled.
            activity.DismissLoadingDialog();
            if (aBoolean) {
                try {
                    // A failure to save the time under lastupdate is only logged; the callback
                    // still runs.
                    Common.setLocalParams("lastupdate", QianTai.getFormatedLastUpdateTime(), "基础数据最近更新时间");
                } catch (Exception ex) {
                    ErrorLog.writeLog("UpdateBaseDataTask onPostExecute()", ex);
                }
                if (callback != null)
                    callback.invoke();
            } else {
                Tools.ShowAlertInfo(activity.getContext(), "提示", "更新数据失败，原因：" + ErrorMessage, null);
            }
        } catch (Exception ex) {
            ErrorLog.writeLog("UpdateBaseDataTask onPostExecute()", ex);
        }
    }
}
