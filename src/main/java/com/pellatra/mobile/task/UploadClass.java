/*
 * Packs every not-yet-uploaded row of a fixed list of history tables into one XML document and
 * posts it to the server. On an accepted reply it copies the UIDs held in UploadedDataTmp into
 * UploadedData with the current time, and createXML skips those UIDs in later runs. UploadData
 * drives a run: it claims the static isRunning flag under lockRef, sets the shared jzState to 交账中,
 * then calls createXML, uploadDataToServer and handleUploadResult in that order. It then reports
 * whether jzState left 交账中. Separately, delRecords purges rows whose UploadedData entry is more
 * than ten days old, archiving them through handleSqlServerData when SQL Server is in use.
 */
package com.pellatra.mobile.task;

import android.content.Context;
import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.db.MyDb;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上传业务类
 *
 */
public class UploadClass {
    /**
     * 交账状态
     */
    public static com.pellatra.mobile.tool.Enum.E_JZ_STATUS jzState = com.pellatra.mobile.tool.Enum.E_JZ_STATUS.交账中;
    /**
     * 是否正在执行数据上传
     */
    public static boolean isRunning = false;
    /**
     * Guards only the check-and-set of isRunning in UploadData; the upload itself runs outside
     * this lock.
     */
    protected static Object lockRef = new Object();
    /**
     * Static, so when posts keep failing from any instance, only the first exception is written to
     * ErrorLog. A request that completes, whatever its status code, clears the flag again.
     */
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
    public UploadClass(Context context) {
        this.context = context;
        //定义需要做数据备份（以及上传）处理的表名列表
        String[] tables = {"HisOrderBanCi", "HisOrderFanJieSuan", "HisOrderGuQing", "HisOrderInfo", "HisOrderJieSuan", "HisOrderPackageDishDetail",
                "HisOrderTuiCaiDish", "HisOrderZengSongDish", "HisOrderZheKou", "HisOrderZhuoTai", "HisOrderZhuoTaiDish", "HisOrderWaiMaiAddress", "DailyBalanceRecord",
                "HisRefusedWaiMaiOrder"};
        // The order of this array sets the order of the table nodes in the XML and of the
        // per-table deletes in delRecords. Only DailyBalanceRecord and HisRefusedWaiMaiOrder have
        // no archive mapping in getRelatedTableName.
        tableList = tables;
    }

    /**
     * 初始化交账状态
     *
     */
    public void initJZState() {
        // Called at the start of each UploadData run, so a state left by an earlier run never
        // decides the new result.
        setState(com.pellatra.mobile.tool.Enum.E_JZ_STATUS.交账中);
    }

    private void setState(com.pellatra.mobile.tool.Enum.E_JZ_STATUS state) {
        // jzState is static, so this writes the state seen by every instance, not just this one.
        this.jzState = state;
    }

    /**
     * 获取交账状态
     *
     * @return 当前的交账状态
     */
    public com.pellatra.mobile.tool.Enum.E_JZ_STATUS getJZState() {
        return jzState;
    }

    /**
     * 生成需要上传的数据的XML文档字符串（该方法不能在UI线程中调用）
     *
     * @param sCurrentBanCiHaoID 当前班次号ID，为空时上传所有未上传的数据
     * @return XML文档字符串，数据库操作失败时返回null
     */
    public StringBuilder createXML(String sCurrentBanCiHaoID) {
        //初始化
        isCompleteGenerateXML = false;
        // The root tag is opened here and closed only after both try blocks, so a caught outer
        // exception still yields an empty root document. The inner catch instead returns null
        // before the close is appended.
        StringBuilder sXML = new StringBuilder(
                "<?xml version='1.0' encoding='utf-8'?><root>");
        try {
            //锁定当前对象
            synchronized (getLockedObject()) {
                //获取数据库操作实例
                MyDb myDb = MyDb.getDb();
                // The table checks, the Memo6 reset and all reads share one transaction. Any
                // exception rolls it back, logs it, returns null and leaves isCompleteGenerateXML
                // false, which UploadData checks before uploading.
                try {
                    //打开事务
                    myDb.beginTrans();
                    //////////////////////////////////////////////////////////////////////////
                    //判断系统中是否存在临时表UploadedDataTmp，如果不存在，则创建一个；
                    //然后判断系统表UploadedData是否存在，如果不存在，则创建之。
                    //////////////////////////////////////////////////////////////////////////
                    //声明当前临时表名
                    String sTempTableName = "UploadedDataTmp";
                    //定义SQL语句字符串
                    String sSQL = "";
                    //判断当前系统是否使用SQLServer
                    if (Common.usingSqlServer()) {
                        // The SQL Server path counts matching user tables in sysobjects, and the
                        // SQLite path below counts sqlite_master entries. Either way, the single
                        // result row carries the count in column C.
                        sSQL = "SELECT count(*) C FROM dbo.sysobjects "
                                + "WHERE id = OBJECT_ID(N'[" + sTempTableName + "]')"
                                + " AND OBJECTPROPERTY(id, N'IsUserTable') = 1";
                    } else {
                        sSQL = "SELECT count(*) C FROM sqlite_master WHERE type='table' AND name='"
                                + sTempTableName + "'";
                    }
                    //执行SQL语句，并获取返回结果
                    String sResult = myDb.executeQuery(sSQL);
                    //创建json数组实例
                    JSONArray jsonArray = new JSONArray(sResult);
                    //获取该临时表个数
                    int iTempTableCount = 0;
                    // An empty result array keeps the count at 0, which leads to creating the
                    // table.
                    if (jsonArray.length() > 0) {
                        iTempTableCount = jsonArray.getJSONObject(0)
                                .getInt("C");
                    }
                    // UploadedDataTmp holds only UIDs; handleUploadResult copies them into
                    // UploadedData and then deletes them.
                    if (iTempTableCount == 0) {
                        sSQL = "CREATE TABLE UploadedDataTmp ("
                                + "UID              VARCHAR (32)  NOT NULL" + ")";
                        myDb.execute(sSQL);
                    }
                    //声明系统表名
                    String sTableName = "UploadedData";
                    //重新定义SQL语句字符串
                    sSQL = "";
                    if (Common.usingSqlServer()) {
                        sSQL = "SELECT count(*) C FROM dbo.sysobjects "
                                + "WHERE id = OBJECT_ID(N'[dbo].[" + sTableName
                                + "]')" + " AND OBJECTPROPERTY(id, N'IsUserTable') = 1";
                    } else {
                        sSQL = "SELECT count(*) C FROM sqlite_master WHERE type='table' AND name='"
                                + sTableName + "'";
                    }
                    //执行SQL语句，并获取返回结果
                    sResult = myDb.executeQuery(sSQL);
                    //创建json数组实例
                    jsonArray = new JSONArray(sResult);
                    //获取该系统表个数
                    int iTableCount = 0;
                    if (jsonArray.length() > 0) {
                        iTableCount = jsonArray.getJSONObject(0).getInt("C");
                    }
                    // UploadedData also stores AddTime, which delRecords compares as a yyyy-MM-dd
                    // HH:mm:ss string against its ten-day cutoff.
                    if (iTableCount == 0) {
                        sSQL = "CREATE TABLE UploadedData ("
                                + "UID              VARCHAR (32)  NOT NULL,"
                                + "AddTime          DATETIME   NOT NULL" + ")";
                        myDb.execute(sSQL);
                    }
                    //将相关菜品表中的Memo6全部重置为空字符串
                    String batchSQL[] = {"update HisOrderZhuoTaiDish set Memo6=''", "update OrderZhuoTaiDish set Memo6=''", "update OrderPackageDishDetail set Memo6=''", "update HisOrderPackageDishDetail set Memo6=''"};
                    // Runs inside the transaction, so the HisOrderZhuoTaiDish and
                    // HisOrderPackageDishDetail rows serialized below already carry an empty
                    // Memo6. A later failure rolls this reset back together with everything else.
                    myDb.executeBatch(batchSQL);
                    //依次对每一张表做数据处理（查询，配置XML字符串节点等）
                    for (String iTable : tableList) {
                        //创建将还没上传的数据插入到临时表中的SQL语句
                        String sInsertSQL = "REPLACE INTO UploadedDataTmp(UID) SELECT UID FROM "
                                + iTable
                                + " WHERE UID NOT IN (SELECT UID FROM UploadedData)";
                        //重新配置查询表数据的SQL语句
                        String sQuerySQL = "SELECT * FROM " + iTable
                                + " WHERE UID NOT IN (SELECT UID FROM UploadedData)";
                        //读取该表当前未上传的数据
                        Log.w("lxl", "_______________________" + iTable);
                        //如果不是自己的数据，则换掉sql语句
                        if (sCurrentBanCiHaoID != null
                                && !sCurrentBanCiHaoID.trim().isEmpty()) {//不为空的才上传，但是为空的不一定没有,为了这种情况，在点击交账时，如果为新班次，就不上传自己的数据
                            // With a non-blank sCurrentBanCiHaoID the filter depends on the table.
                            // HisOrderInfo keeps rows whose BanCiHaoID equals it, while
                            // HisOrderBanCi, HisOrderGuQing and DailyBalanceRecord keep their
                            // unfiltered queries. Every other table keeps rows whose OrderID is
                            // the UID of such a HisOrderInfo row. For ID 'B1', a HisOrderZheKou
                            // row is sent only if its OrderID names a HisOrderInfo row with
                            // BanCiHaoID 'B1'. A null or blank ID sends all unsent rows of every
                            // table.
                            if (iTable.equals("HisOrderInfo")) {
                                Log.w("lxl", "_______________________。。。。。hisorderinfo");
                                sInsertSQL = "REPLACE INTO UploadedDataTmp(UID) SELECT UID FROM "
                                        + iTable
                                        + " WHERE UID NOT IN (SELECT UID FROM UploadedData) AND BanCiHaoID = '"
                                        + sCurrentBanCiHaoID + "'";
                                sQuerySQL = "SELECT * FROM "
                                        + iTable
                                        + " WHERE UID NOT IN (SELECT UID FROM UploadedData) AND BanCiHaoID = '"
                                        + sCurrentBanCiHaoID + "'";
                            } else if (iTable.equals("HisOrderBanCi")
                                    || iTable.equals("HisOrderGuQing")
                                    || iTable.equals("DailyBalanceRecord")) {//BanCi、GuQing和DailyBalanceRecord不做处理
                            } else {//其他的已经在上面两个表中的条件中排除了，所有剩下也可以找到订单号来判断是否符合条件
                                sInsertSQL = "REPLACE INTO UploadedDataTmp(UID) SELECT UID FROM "
                                        + iTable
                                        + " WHERE UID NOT IN (SELECT UID FROM UploadedData) AND OrderID IN (SELECT UID FROM HisOrderInfo WHERE BanCiHaoID = '"
                                        + sCurrentBanCiHaoID + "')";
                                sQuerySQL = "SELECT * FROM "
                                        + iTable
                                        + " WHERE UID NOT IN (SELECT UID FROM UploadedData) AND OrderID IN (SELECT UID FROM HisOrderInfo WHERE BanCiHaoID = '"
                                        + sCurrentBanCiHaoID + "' )";
                            }
                        }
                        String sTableJson = myDb.executeQuery(sQuerySQL, null);
                        Log.w("lxl", iTable + ">>>>>>>" + sTableJson);
                        //检查查询结果
                        if (!(sTableJson == null || "".equals(sTableJson) || "[]"
                                .equals(sTableJson))) {
                            //配置一个节点
                            sXML.append("<");
                            // Each table becomes one element named after it that wraps its JSON
                            // array in CDATA, e.g.
                            // <HisOrderInfo><![CDATA[[{...}]]]></HisOrderInfo>. Tables whose
                            // result is null, empty or "[]" get no element.
                            sXML.append(iTable);
                            sXML.append(">");
                            sXML.append("<![CDATA[");
                            sXML.append(sTableJson);
                            sXML.append("]]>");
                            sXML.append("</");
                            sXML.append(iTable);
                            sXML.append(">");
                        }
                    }
                    // Commits only after every table was read. isCompleteGenerateXML is set
                    // afterwards, so a failing commit also lands in the rollback branch.
                    myDb.commitTrans();
                    isCompleteGenerateXML = true;
                } catch (Exception e) {
                    myDb.rollBackTrans();
                    ErrorLog.writeLog("UploadClass createXML()", e);
                    return null;
                } finally {
                    // Runs on both the success path and the null-return path, still inside the
                    // lock.
                    myDb.close();
                }
            }
        } catch (Exception e) {
            // Reached for exceptions outside the inner try, for example while obtaining the
            // database instance. The caller then gets the empty root document with the flag false.
            isCompleteGenerateXML = false;
            ErrorLog.writeLog("UploadClass createXML()", e);
        }
        //生成完剩余的节点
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
        String sServerURL = Common.serverUrl + "/AjaxHandler.ashx?methodName=UploadDataHandler";
        // Stays empty when the status is not 200. handleUploadResult reads "" as a failure outside
        // V2 mode; in V2 mode it fails to parse and leaves jzState at 交账中.
        String sReturn = "";
        try {
            //获取用户登录Cookie
            String sUserCookie = Common.getCurrentUserCookie();
            // An empty cookie means no login session, so nothing is posted and "" is returned.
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
            if (iStatusCode == 200) {
                //读取服务端响应
                HttpEntity entity = httpResponse.getEntity();
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(entity.getContent()));
                // Only the first line of the body is kept, so the reply must fit on one line;
                // readLine gives null for an empty body.
                sReturn = bufferedReader.readLine();
            } else {
                Log.w("lxl", "上传请求响应是失败");
            }
            // Any completed request, even one with a non-200 status, re-arms error logging for the
            // next exception.
            isExistUploadServerError = false;
        } catch (Exception e) {
            e.printStackTrace();
            if (!isExistUploadServerError) {
                isExistUploadServerError = true;
                ErrorLog.writeLog("UploadClass uploadDataToServer()", e);
            }
            // This reply has ResultCode 1, so V2 mode parses it as a failure, and outside V2 it is
            // not "success" either; both end in 交账不成功.
            sReturn = "{\"ResultCode\":1,\"Message\":\"\",\"Data\":\"\"}";
        }
        return sReturn;
    }

    /**
     * Strips a leading U+FEFF byte order mark so the reply parses as JSON; null and other strings
     * come back unchanged.
     */
    public String JSONTokener(String in) {
        // consume an optional byte order mark (BOM) if it exists
        if (in != null && in.startsWith("\ufeff")) {
            in = in.substring(1);
        }
        return in;
    }

    /**
     * 根据服务端返回的结果进行数据备份、删除等处理
     *
     * @param result 上传到服务端后返回的处理结果
     */
    protected void handleUploadResult(String result) {
        //锁定当前对象
        synchronized (this.getLockedObject()) {
            //检查返回结果的合法性
            Log.w("lxl", "数据上传返回>>>" + result);
            // Any parse or database exception skips both the state change and the UploadedDataTmp
            // cleanup. jzState then stays 交账中, so UploadData returns false; an empty reply in V2
            // mode makes new JSONObject throw and takes this path.
            try {
                boolean upload_ok = false;
                // In V2 mode the reply is a JSON object in which ResultCode 0 means accepted;
                // otherwise the accepted reply is the plain text success.
                if (Common.isV2()) {
                    JSONObject jsonObject = new JSONObject(JSONTokener(result));
                    upload_ok = jsonObject.getInt("ResultCode") == 0;
                } else {
                    // A null reply throws on trim and goes to the outer catch.
                    upload_ok = "success".equals(result.trim());
                }
                if (upload_ok) {
                    // A failure to record the UIDs is only logged. The state below still becomes
                    // 交账成功, and the temp rows are deleted afterwards.
                    try {
                        //将临时表中的数据插入到系统表UploadedData，并且加入当前时间
                        String sNow = Tools.dateFormat(Common.getDate(),
                                "yyyy-MM-dd HH:mm:ss");
                        // All UIDs currently in UploadedDataTmp get the same AddTime, the moment
                        // the reply was handled.
                        String sSQL = "REPLACE INTO UploadedData(UID,AddTime) SELECT UID,'"
                                + sNow + "' FROM UploadedDataTmp";
                        DataManager.execute(sSQL);
                    } catch (Exception e) {
                        //要记录该异常的详细信息
                        ErrorLog.writeLog("UploadClass handleUploadResult()", e);
                    }
                    setState(com.pellatra.mobile.tool.Enum.E_JZ_STATUS.交账成功);
                } else {
                    setState(com.pellatra.mobile.tool.Enum.E_JZ_STATUS.交账不成功);
                }
                //将临时表UploadedDataTmp中的数据删除
                String sSQL = "DELETE FROM UploadedDataTmp";
                // Cleanup runs for both outcomes, so a rejected upload leaves nothing in
                // UploadedDataTmp for the next run.
                DataManager.execute(sSQL);
            } catch (Exception e) {
                //要记录该异常的详细信息
                ErrorLog.writeLog("UploadClass handleUploadResult()", e);
                // Besides ErrorLog, the exception and a separate Throwable carrying the raw reply
                // text are reported to Bugly.
                CrashReport.postCatchedException(e);
                CrashReport.postCatchedException(new Throwable("数据上传返回" + result));
            }
        }
    }

    /**
     * 清除十天之前（包括第十一天）的已上传的数据记录
     */
    protected void delRecords() {
        //锁定当前对象
        synchronized (this.getLockedObject()) {
            //获取当前的数据库操作实例
            MyDb myDb = MyDb.getDb();
            //打开事务
            myDb.beginTrans();
            // The cutoff keeps the current time of day. DAY_OF_MONTH is set to today's day minus
            // 10, and the lenient Calendar carries any underflow into the previous month. On day
            // 5, following a 30-day month, that is day -5, which normalizes to day 25 of the
            // previous month. Everything below runs in the transaction begun above, and finally
            // always closes the connection.
            try {
                //获取当前系统时间
                Date dtNow = Common.getDate();
                //获取当前日历实例
                Calendar cld = Calendar.getInstance();
                //转置当前时间
                cld.setTime(dtNow);
                //往前退十天
                cld.set(Calendar.DAY_OF_MONTH, cld.get(Calendar.DATE) - 10);
                //转置成字符串
                String sCurrentDate = Tools.dateFormat(cld.getTime(),
                        "yyyy-MM-dd HH:mm:ss");

                //如果当前使用的数据库为SQLite，则执行该操作
                if (!Common.usingSqlServer()) {
                    //拼接SQL语句，删除该系统表信息
                    for (String iTable : tableList) {
                        // Data rows are deleted first because this subquery needs the UploadedData
                        // entries that are removed afterwards. AddTime strings in yyyy-MM-dd
                        // HH:mm:ss form compare in time order.
                        String sSQL = "DELETE FROM "
                                + iTable
                                + " WHERE UID IN (SELECT UID FROM UploadedData WHERE AddTime<'"
                                + sCurrentDate + "')";
                        myDb.execute(sSQL);
                    }
                } else {//如果当前连接的数据库为SQLServer，则需要将这些信息备份到对应的删除表.需要删除改十天之前的所以已上传数据
                    // A false return means an archive insert failed. The whole purge, including
                    // deletes already executed, is rolled back, and finally still closes the
                    // connection.
                    if (!handleSqlServerData(myDb, sCurrentDate)) {
                        myDb.rollBackTrans();
                        return;
                    }
                }
                //拼接SQL语句，删除系统表UploadedData中的信息
                String sSQL = "DELETE FROM UploadedData WHERE AddTime<'"
                        + sCurrentDate + "'";
                // On both database paths, entries are removed only after their data rows.
                myDb.execute(sSQL);
                //提交事务
                myDb.commitTrans();
            } catch (Exception e) {
                //回滚事务
                myDb.rollBackTrans();
                //要记录该异常的详细信息
                ErrorLog.writeLog("UploadClass delRecords()", e);
            } finally {
                //关闭数据库连接
                myDb.close();
            }
        }
    }

    /**
     * 将一段时间之前的已上传数据删除并备份到对应的删除表（
     * 该前提是当前使用SQLServer）
     *
     * @param db                         当前的数据库实例
     * @param sQuerySysDataStartDateTime 右边界时间的字符串
     * @return 处理成功返回true，备份失败返回false
     */
    protected boolean handleSqlServerData(MyDb db, String sQuerySysDataStartDateTime) {
        //拼接SQL语句，删除该系统表信息
        for (String iTable : tableList) {
            //查询的条件
            String sQuery = "SELECT * FROM "
                    + iTable
                    + " WHERE UID IN (SELECT UID FROM UploadedData WHERE AddTime<'"
                    + sQuerySysDataStartDateTime + "')";
            // Selects the rows whose UID entry in UploadedData is older than the given cutoff.
            String sJson = db.executeQuery(sQuery, null);
            try {
                //将字符串转成json数组
                JSONArray jsonArray = new JSONArray(sJson);
                // Each row is deleted and then written as JSON to its archive table from
                // getRelatedTableName. The delete is undone only if the caller rolls back.
                for (int i = 0; i < jsonArray.length(); i++) {
                    //获取数组中的第i个json数据
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    //根据当前删除SQL语句
                    String sDelSysDataSQL = "DELETE FROM " + iTable
                            + " WHERE UID='"
                            + jsonObject.getString("UID") + "'";
                    //删除系统表中的该数据
                    db.execute(sDelSysDataSQL);
                    //获取关联的删除表名
                    String sTmpTable = getRelatedTableName(iTable);
                    // A failed insert stops at once with false, so delRecords rolls back and the
                    // remaining tables are not visited.
                    if (!db.insert(sTmpTable, new String[]{jsonObject.toString()})) {
                        //跳出当前循环
                        return false;
                    }
                }
            } catch (JSONException e) {
                // Query output that cannot be parsed only skips this table; the loop goes on and
                // can still return true.
                ErrorLog.writeLog("UploadClass handleSqlServerData()", e);
            }
        }
        return true;
    }

    /**
     * 根据本地表名获取对应的删除备份表名
     *
     * @param iTable 本地表名
     * @return 对应的删除备份表名，没有对应的表时返回空字符串
     */
    protected String getRelatedTableName(String iTable) {
        // Tables without a case, here DailyBalanceRecord and HisRefusedWaiMaiOrder, get the empty
        // name. Note that HisOrderTuiCaiDish maps to HisDelTuiCaiDish, which has no Order in its
        // name.
        String sTmpTable = "";
        switch (iTable) {
            case "HisOrderInfo":
                sTmpTable = "HisDelOrderInfo";
                break;
            case "HisOrderBanCi":
                sTmpTable = "HisDelOrderBanCi";
                break;
            case "HisOrderWaiMaiAddress":
                sTmpTable = "HisDelOrderWaiMaiAddress";
                break;
            case "HisOrderZhuoTaiDish":
                sTmpTable = "HisDelOrderZhuoTaiDish";
                break;
            case "HisOrderTuiCaiDish":
                sTmpTable = "HisDelTuiCaiDish";
                break;
            case "HisOrderFanJieSuan":
                sTmpTable = "HisDelOrderFanJieSuan";
                break;
            case "HisOrderGuQing":
                sTmpTable = "HisDelOrderGuQing";
                break;
            case "HisOrderJieSuan":
                sTmpTable = "HisDelOrderJieSuan";
                break;
            case "HisOrderPackageDishDetail":
                sTmpTable = "HisDelOrderPackageDishDetail";
                break;
            case "HisOrderZhuoTai":
                sTmpTable = "HisDelOrderZhuoTai";
                break;
            case "HisOrderZengSongDish":
                sTmpTable = "HisDelOrderZengSongDish";
                break;
            case "HisOrderZheKou":
                sTmpTable = "HisDelOrderZheKou";
                break;
        }
        return sTmpTable;
    }

    /**
     * 获取上传时需要锁定的对象
     *
     * @return 使用SQLite时为共用的数据库锁，否则为新的对象
     */
    protected Object getLockedObject() {
        //定义一个锁对象
        Object lockedObject = null;
        // Under SQLite, the upload code shares DataManager.lockSqlite with other database code.
        // Under SQL Server each call returns a fresh object, so synchronized blocks using it do
        // not exclude one another.
        if (!Common.usingSqlServer()) {
            lockedObject = DataManager.lockSqlite;
        } else {
            lockedObject = new Object();
        }
        return lockedObject;
    }

    /**
     * 数据上传执行函数（该函数一般情况下都会被阻塞）
     *
     * @param sCurrentBanCiHaoID 当前班次号ID
     * @return true:交账已结束（成功或不成功）；false:未登录、已有上传在执行或仍在交账中。
     */
    public boolean UploadData(String sCurrentBanCiHaoID) {
        // Stays false when there is no login cookie, and jzState is then not touched.
        boolean returnBol = false;
        String userCookie = Common.getCurrentUserCookie();
        if (userCookie == null || userCookie.isEmpty()) {
            //未登录，不上传
        } else {
            // Checking and setting the static isRunning both happen under lockRef, so of two
            // simultaneous callers one gets false and returns at once.
            synchronized (UploadClass.lockRef) {
                if (isRunning) {
                    return false;
                } else {
                    isRunning = true;
                }
            }

            try {
                //初始化交账状态
                initJZState();
                //通过生成的XML，将数据上传到服务器，并且解析返回结果，作出相关的处理
                StringBuilder uploadingData = createXML(sCurrentBanCiHaoID);
                //是否生成XML成功
                if (!this.isCompleteGenerateXML) {
                    // Covers both the null return and the empty-document path of createXML; no
                    // request is sent.
                    setState(com.pellatra.mobile.tool.Enum.E_JZ_STATUS.交账不成功);
                } else {//生成XML成功，则继续后续的处理
                    //上传数据到服务器
                    String sReturnMsg = this.uploadDataToServer(uploadingData);
                    //根据返回结果处理相应的后续操作
                    handleUploadResult(sReturnMsg);
                }
            } catch (Exception e) {
                ErrorLog.writeLog("UploadClass UploadData()", e);
            } finally {
                isRunning = false;
                // The result is true only once jzState has left 交账中, meaning success or failure
                // was decided; an unparseable reply leaves it there and gives false. Because the
                // return sits in finally, this value is returned even after an exception was
                // logged.
                returnBol = !(getJZState() == com.pellatra.mobile.tool.Enum.E_JZ_STATUS.交账中);
                return returnBol;
            }
        }

        return returnBol;
    }
}
