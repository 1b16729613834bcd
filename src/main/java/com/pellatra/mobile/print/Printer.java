/*
 * Ties printer IDs to their devices, job threads and PrintHistory rows, all kept in static state.
 * print first records a PrintHistory row, then queues the job on the single PrintThread that
 * getPrinterThread keeps for each ID. That thread gets its device from getPrinter, which builds
 * and caches a BasePrinter from the BasePrinter table, and it reports back through
 * RecordPrintSuccess, RecordPrintFail and judgeAddBeiDa. ResumePrintData re-queues this host's
 * unfinished rows and purges old ones. SQL is built as strings, with values escaped by escapeSql
 * or by doubling quotes inline.
 */
package com.pellatra.mobile.print;

import android.util.Log;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.tool.Enum.E_PRINT_STATE;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Printer {

    //所有打印机集合，不存放打印内容 hashtable synchronized同步问题
    static Hashtable<String, BasePrinter> printers = new Hashtable<>();
    //所有打印线程，自己维护打印内容队列
    static Hashtable<String, PrintThread> printThreads = new Hashtable<String, PrintThread>();
    //是否正在打印
    static boolean isPrinting = false;
    /**
     * Set by setCallBack and called by onPrintStatusChanged with the JSON built by
     * getPrintersStatus.
     */
    static CallBack callback;

    /**
     * PrintThread requeues a failed job only while this is true; once it is false, failed jobs
     * stop retrying in memory.
     */
    public static boolean isRunning = true;

    public static void setCallBack(CallBack callback) {
        Printer.callback = callback;
    }

    /**
     * Lookup and insert run under one lock on printThreads, so concurrent callers for the same ID
     * always share one PrintThread and therefore one queue; the method never returns null.
     */
    public static PrintThread getPrinterThread(String printerID) {

        synchronized (Printer.printThreads) {

            PrintThread pt;
            if (Printer.printThreads.containsKey(printerID)) {
                pt = Printer.printThreads.get(printerID);
            } else {
                pt = new PrintThread(printerID);
                //把打印线程放进集合
                Printer.printThreads.put(printerID, pt);
            }
            return pt;
        }
    }

    //外面调用
    public static boolean print(String printerID, String content) {
        //根据打印机ID获取打印机线程
        PrintThread pt = Printer.getPrinterThread(printerID);
        if (pt != null) {
            PrintDataStruct item = new PrintDataStruct(printerID, content);
            if (!content.trim().equals("[openqianxiang]")) {
                InsertPrintRecord(item);
            }
            pt.AddQueue(item);
        }
        return true;
    }

    /**
     * Also used for resumed jobs: InsertPrintRecord skips a UID that already exists, so a resumed
     * job keeps its original row instead of gaining a second one.
     */
    public static boolean print(PrintDataStruct item) {
        PrintThread pt = Printer.getPrinterThread(item.PrinterID);
        if (pt != null) {
            InsertPrintRecord(item);
            pt.AddQueue(item);
        }
        return true;
    }

    //一个printer对应一个printerID
    static BasePrinter getPrinter(String printerID) {
        BasePrinter printer;
        Log.w("lxl4", "print>>" + printerID);
        if (!Printer.printers.containsKey(printerID)) {
            try {
                //printers中没有存放此打印机，不做区分，先搜本地的基础打印机信息表
                JSONArray printerArray = DataManager
                        .executeQueryReturnJSONArray("SELECT * FROM BasePrinter WHERE UID='" + escapeSql(printerID) + "'");
                Log.w("lxl4", printerArray.toString());
                //如果没有搜出打印机信息
                if (printerArray.length() <= 0)
                    return null;
                JSONObject obj = printerArray.getJSONObject(0);
                if (!Tools.getPreferencesValue("pellatra", "openprint", true)) {
                    return null;
                }
                printer = PrinterFactory.getInstance().getPrinter(obj.getInt("PrinterType"));
                printer.initParameter(obj);
                Printer.printers.put(printerID, printer);
            } catch (Exception e) {
                ErrorLog.writeLog("Printer getPrinter()", e);
                return null;
            }
        } else {
            printer = Printer.printers.get(printerID);
        }
        return printer;
    }

    //返回所有打印机状态
    public static String getPrintersStatus() {
        //打印机状态
        JSONArray printerStatus = new JSONArray();
        try {
            // Iterates over a copy of the values so that puts from other threads cannot break the
            // loop. Output looks like [{"printerID":"P1","isNormal":true}], and isNormal is true
            // only when the printer's last state is 打印成功.
            Collection<BasePrinter> checkPrinters = new ArrayList<>(Printer.printers.values());
            for (BasePrinter o : checkPrinters) {
                JSONObject obj = new JSONObject();
                obj.put("printerID", o.printerID);
                obj.put("isNormal", o.GetPrintState() == E_PRINT_STATE.打印成功);
                printerStatus.put(obj);
            }
        } catch (JSONException ex) {
            ErrorLog.writeLog("Printer getPrintersStatus()", ex);
        }

        return printerStatus.toString();
    }

    public static void onPrintStatusChanged() {
        // Read once into a local so the null check and the call use the same reference even if
        // setCallBack runs in between.
        CallBack callback = Printer.callback;
        if (callback != null) {
            callback.invoke(Printer.getPrintersStatus());
        }
    }

    public static void ReinitPrinter() {
        try {
            //不能对Print线程作操作，只能作用于打印线程用到的BasePrinter
            Collection<BasePrinter> printers = Printer.printers.values();
            for (BasePrinter bp : printers) {
                // Only printers already cached are refreshed, and their threads are left alone; a
                // row that no longer exists leaves the old parameters in place.
                String sql = "SELECT * FROM BasePrinter WHERE UID='" + escapeSql(bp.printerID) + "'";
                System.out.println(sql);
                JSONArray ja = DataManager.executeQueryReturnJSONArray(sql);
                if (ja.length() > 0)
                    bp.initParameter(ja.getJSONObject(0));
            }
        } catch (Exception ex) {
            ErrorLog.writeLog("Printer ReinitPrinter()", ex);
        }
    }

    //没有设置备打打印机时不备打
    public static boolean judgeAddBeiDa(String printerID, PrintDataStruct item) {
        long time1 = item.AddTime.getTime();
        long time2 = Common.getDate().getTime();
        // With AddTime at 10:00:00, a failure at 10:00:45 gives 60000 - 45000 = 15000 > 0, so
        // there is no redirect; at 10:01:05 the sum is -5000 and the backup is considered.
        if (item.isPrintError && item.errorCount >= 1 && item.LastPrintTime != null && time1 + 60 * 1000 - time2 <= 0) {
            JSONObject printer = Printer.getPrinterData(printerID);
            if (printer == null)
                return false;
            if (printer.isNull("RelatedPrinter"))
                return false;
            try {
                if (printer.getString("RelatedPrinter").trim() == "")
                    return false;
                //备打
                String BeiDaPrinterID = printer.getString("RelatedPrinter").trim();
                JSONObject BeiDaPrinter = Printer.getPrinterData(BeiDaPrinterID);
                if (BeiDaPrinter == null)
                    return false;
                PrintThread pt = Printer.getPrinterThread(BeiDaPrinterID);
                BasePrinter p = Printer.getPrinter(BeiDaPrinterID);
                if (pt != null && p != null && p.GetPrintState() != E_PRINT_STATE.打印异常) {
                    // The item keeps its own PrinterID, which is how the backup thread's _print
                    // knows to add the backup header; errorCount and LastPrintTime are reset for
                    // its new queue.
                    pt.AddQueue(item);
                    item.errorCount = 0;
                    item.LastPrintTime = Common.getDate();
                    return true;
                } else
                    return false;
            } catch (JSONException e) {
                ErrorLog.writeLog("Printer judgeAddBeiDa()", e);
                return false;
            }
        } else
            return false;
    }

    /**
     * Returns an empty string when there is no row or on any error; unlike getPrinterData it does
     * not require the printer to be enabled.
     */
    public static String getPrinterName(String printerID) {
        try {
            String sql = "SELECT * FROM BasePrinter WHERE UID = '" + escapeSql(printerID) + "'";
            try {
                JSONArray printerArray = DataManager
                        .executeQueryReturnJSONArray(sql);
                if (printerArray.length() > 0)
                    return printerArray.getJSONObject(0).getString("Name");
                return "";
            } catch (JSONException ex) {
                ErrorLog.writeLog("Printer getPrinterName()", ex);
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 记录打印内容入库，用于杀掉程序重启时找到之前没打的单重新打印
     *
     * @param item 打印对象
     * @return 是否记录成功
     */
    public static boolean InsertPrintRecord(PrintDataStruct item) {
        try {
            // An existing UID returns false without inserting, which keeps one row per job.
            JSONArray ja = DataManager.executeQueryReturnJSONArray("SELECT * FROM PrintHistory WHERE UID = '" + escapeSql(item.UID) + "'");
            if (ja.length() > 0)
                return false;
            //获取PrinterID的PrinterName
            String printerName = Printer.getPrinterName(item.PrinterID).replace("'", "''");
            //单引号转义，避免内容中的单引号破坏SQL
            String printContent = item.PrintContent == null ? null : item.PrintContent.replace("'", "''");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // New rows start as 未连接打印机, so ResumePrintData, which selects every state except 打印成功,
            // also finds jobs that never reached a printer; LastPrinter starts as the job's own
            // printer and both time columns take AddTime.
            String sql = "INSERT INTO PrintHistory(UID,PrinterID,PrinterName,PrintContent," +
                    "LastPrinter,LastPrinterName,PrintStatus,Client,AddTime,UpdateTime)" +
                    " VALUES(" +
                    "'" + escapeSql(item.UID) + "'," +
                    "'" + escapeSql(item.PrinterID) + "'," +
                    "'" + printerName + "'," +
                    "'" + printContent + "'," +
                    "'" + escapeSql(item.PrinterID) + "'," +
                    "'" + printerName + "'," +
                    E_PRINT_STATE.未连接打印机.ordinal() + "," +
                    "'" + escapeSql(Common.GetHostName()) + "'," +
                    "'" + format.format(item.AddTime) + "'," +
                    "'" + format.format(item.AddTime) + "'" +
                    ")";
            DataManager.execute(sql);
            return true;
        } catch (Exception e) {
            ErrorLog.writeLog("Printer InsertPrintRecord()", e);
            return false;
        }
    }

    /*
     * 更新打印结果，用于重启后找到没打印成功的记录而重新打印
     * */
    public static boolean RecordPrintSuccess(PrintDataStruct item, String lastPrinterID) {
        try {
            // Status is stored as the enum ordinal, so reordering E_PRINT_STATE would change the
            // meaning of rows already stored; the result of DataManager.execute is returned as is.
            String sql = "UPDATE PrintHistory SET PrintStatus = " + E_PRINT_STATE.打印成功.ordinal()
                    + ",LastPrinter='" + escapeSql(lastPrinterID)
                    + "',LastPrinterName='" + escapeSql(Printer.getPrinterName(lastPrinterID))
                    + "',UpdateTime='" + Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss")
                    + "' WHERE UID = '" + escapeSql(item.UID) + "'";
            return DataManager.execute(sql);
        } catch (Exception e) {
            ErrorLog.writeLog("Printer RecordPrintSuccess()", e);
            return false;
        }
    }

    /*
    * 重新打印本餐段内未打印成功的记录，并清理10天前的记录
    * */
    public static boolean ResumePrintData() {
        try {
            // Selects this host's rows since the start time QianTai.getCBBeginTime gives for now
            // that are not 打印成功. Rows whose printer is not enabled are skipped, and the rest are
            // re-queued under their original UID.
            String sql = "SELECT * FROM PrintHistory WHERE AddTime >= '" +
                    Tools.dateFormat(QianTai.getCBBeginTime(Common.getDate()), "yyyy-MM-dd HH:mm:ss")
                    + "' AND PrintStatus <> " + E_PRINT_STATE.打印成功.ordinal()
                    + " AND Client = '" + escapeSql(Common.GetHostName()) + "'";
            JSONArray ja = DataManager.executeQueryReturnJSONArray(sql);
            if (ja.length() > 0)
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jItem = ja.getJSONObject(i);
                    //只处理基础表中启用的打印机
                    JSONObject jPrinter = Printer.getPrinterData(jItem.getString("PrinterID"));
                    if (jPrinter == null)
                        continue;
                    PrintDataStruct pItem = new PrintDataStruct(jItem.getString("UID")
                            , jItem.getString("PrinterID")
                            , jItem.getString("PrintContent"));
                    Printer.print(pItem);
                }
            Date todayDate = Common.getDate();
            Calendar cal = Calendar.getInstance();
            cal.setTime(todayDate);
            // Calendar normalizes the negative day, so 5 March becomes 23 February, or 24 in a
            // leap year; the cutoff compares correctly as a string because yyyy-MM-dd HH:mm:ss
            // sorts in time order.
            cal.set(Calendar.DATE, cal.get(Calendar.DATE) - 10);
            sql = "DELETE FROM PrintHistory WHERE AddTime < '" + Tools.dateFormat(cal.getTime(),
                    "yyyy-MM-dd HH:mm:ss") + "'";
            DataManager.execute(sql);
            return true;
        } catch (Exception e) {
            ErrorLog.writeLog("Printer ResumePrintData()", e);
            return false;
        }
    }

    //获取一个启用的打印机的基础信息
    public static JSONObject getPrinterData(String printerID) {
        try {
            // Only rows with IsEnable = 1 count; no row or any error gives null, which callers
            // here treat as a printer they must not use.
            JSONArray array = new JSONArray(DataManager.executeQuery(
                    "SELECT * FROM BasePrinter WHERE UID='" + escapeSql(printerID) + "' AND IsEnable = 1", null));
            if (array.length() > 0)
                return array.getJSONObject(0);
        } catch (Exception ex) {
            ErrorLog.writeLog("Printer getPrinterData()", ex);
        }
        return null;
    }

    //记录打印失败
    public static boolean RecordPrintFail(PrintDataStruct item, String lastPrinterID) {
        // Errors are only logged; both paths return true.
        try {
            String sql = "UPDATE PrintHistory SET PrintStatus = " + E_PRINT_STATE.打印异常.ordinal()
                    + ",LastPrinter='" + escapeSql(lastPrinterID)
                    + "',LastPrinterName='" + escapeSql(Printer.getPrinterName(lastPrinterID))
                    + "',UpdateTime='" + Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss")
                    + "' WHERE UID = '" + escapeSql(item.UID) + "'";
            DataManager.execute(sql);
            return true;
        } catch (Exception e) {
            ErrorLog.writeLog("Printer RecordPrintFail()", e);
            return true;
        }
    }

    //单引号转义，用于拼入SQL字符串字面量
    private static String escapeSql(String value) {
        // Doubles each single quote, so O'Neil becomes O''Neil; String.valueOf turns null into the
        // text null instead of throwing.
        return String.valueOf(value).replace("'", "''");
    }
}
