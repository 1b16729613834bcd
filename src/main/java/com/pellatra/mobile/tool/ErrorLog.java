/*
 * Records errors in two places: each writeLog reports to Bugly's CrashReport as a caught
 * exception, then appends text to a local file. The String overload appends one timestamped line
 * to a daily file located through Common.getDefaultFilePath. The Exception overload renders the
 * full stack trace into a framed block. When external storage is mounted, it hands the block to
 * doWrite, which keeps a per-store daily log near 64 KB. The tag overload logs the exception and
 * delegates to it.
 */
package com.pellatra.mobile.tool;

import android.os.Environment;
import android.util.Log;

import com.pellatra.mobile.Common;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ErrorLog {
    private static final String TGA = "trycatch_exc";

    public static boolean writeLog(String tag, Exception ex) {
        // A null exception is ignored, and anything thrown while logging is caught and printed
        // rather than propagated.
        if (ex != null) {
            try {
                Log.w(TGA, ex.toString());
                return writeLog(ex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;

    }

    public static boolean writeLog(String content) {
        try {
            CrashReport.postCatchedException(new Throwable(content));

            // One file per day, named from Common.getDate as yyyyMMdd. An empty path stops the
            // write and returns false.
            String path = Common.getDefaultFilePath("log", Tools.dateFormat(Common.getDate(), "yyyyMMdd") + ".txt");
            if (path.isEmpty()){
                return false;
            }
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opened in append mode, so each call adds a line to the day's file instead of
            // replacing it.
            BufferedWriter raf = new BufferedWriter(new FileWriter(file, true));
            raf.write(Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss") + "  " + content);
            raf.write("\r\n");
            raf.close();
            System.out.println("写入成功");
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            BuglyLog.w("lxl",e.toString());
            return false;
        }
    }

    public static boolean writeLog(Exception ex) {
        // Only the message is sent, wrapped in a new Throwable, so the report carries this
        // method's stack rather than ex's.
        CrashReport.postCatchedException(new Throwable(ex.getMessage()));

        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        StringBuffer sb = new StringBuffer().append("----try catch" + "----" + time + "----").append("\r\n").append("\r\n");
        sb.append("time = " + time).append("\r\n");
        StringWriter writer = null;
        PrintWriter printWriter = null;
        try {
            writer = new StringWriter();
            printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            printWriter.flush();
            writer.flush();
        } finally {
            try {
                if (writer != null){
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (printWriter != null){
                printWriter.close();
            }
        }
        sb.append(writer.toString());
        Log.e("catchInfo", "" + writer.toString());
        sb.append("\r\n").append("\r\n").append("-------------------end-----------------------").append("\r\n").append("\r\n");

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String SDPATH = Environment.getExternalStorageDirectory().getPath() + "//pellatra/crash/";

            doWrite(sb.toString(), SDPATH);
        }

        return false;
    }

    private static String doWrite(String writeMessage, String SDPATH) {
        File file = null;
        FileWriter fw = null;
        BufferedWriter bw = null;
        String filename = null;

        String doday = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Files are split by store ID and day, so store 12 writes to 12_ followed by the yyyyMMdd
        // date and .log under SDPATH.
        String storeId = Common.getStoreID()+"";
        filename = SDPATH + storeId + "_"+doday+ ".log";
        file = new File(filename);
        if (!file.getParentFile().exists()) {

            Log.i(TGA, "新建文件");
            file.getParentFile().mkdirs();
        }
        // 文件超过64KB时删除重建
        if (file.exists()) {
            long length = file.length();
            // Size is checked before writing. A 61,440-byte file plus a 5,120-character message
            // sums to 66,560, which is at least 65,536, so the file is deleted and the block
            // starts a new one.
            if (length + writeMessage.length() >= 64 * 1024) {
                file.delete();
            }
        }
        try {

            // createNewFile leaves an existing file untouched, so a file below the limit is
            // appended to.
            file.createNewFile();
            fw = new FileWriter(file, true);
            bw = new BufferedWriter(fw);

            bw.write(writeMessage);
            bw.newLine();
            bw.close();
            fw.close();

            return filename;

        } catch (IOException e) {
            Log.w(TGA, e.getMessage());
        }
        return null;
    }
}
