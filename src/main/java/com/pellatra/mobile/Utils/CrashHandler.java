/*
 * Catches uncaught exceptions, writes a crash report to a daily per-store log file on external
 * storage and then kills the process. On a crash, a new thread with its own Looper shows a toast,
 * collects package and Build fields into infos and appends the formatted report. Meanwhile the
 * crashing thread sleeps two seconds and then kills the process, which bounds how long that
 * writing can take. infos is filled by collectDeviceAndUserInfo and must be set before writeCrash
 * reads it.
 */
package com.pellatra.mobile.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Appended to the external storage root; the file name adds the store ID and a yyyyMMdd date.
     */
    public static final String PATH_NAME = "//pellatra/crash/";
    private static final String CRASH_LOG_TAG = "crash_exc";
    private MyApplication application;
    private DateFormat formatter = new SimpleDateFormat("yyyyMMdd");//文件日期
    private DateFormat formatter2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//记录时间
    /**
     * The handler that was the default when this object was built, called only when
     * handleException declines.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Map<String, String> infos;

    public CrashHandler(MyApplication application) {
        this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.application = application;
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A Toast needs a Looper on the thread that shows it, so the thread prepares one
                // and ends in loop, which keeps the toast alive until the process is killed.
                Looper.prepare();
                Log.i(CRASH_LOG_TAG, "崩溃正在写入日志");
                Toast.makeText(application, "很抱歉,程序出现异常,即将重启.", Toast.LENGTH_LONG).show();
                flushBufferedUrlsAndReturn();
                collectDeviceAndUserInfo(application);
                writeCrash(ex);
                Looper.loop();
            }
        }).start();
        // Any non-null throwable returns true, so the earlier default handler runs only for null.
        return true;
    }

    /**
     * 收集手机信息
     */
    private void collectDeviceAndUserInfo(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        infos = new HashMap<>();
        try {
            // Records the version name, version code and crash time; if the package is not found,
            // those keys are left out and only Build fields are recorded.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
                String crashTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                infos.put("crashTime", crashTime);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(CRASH_LOG_TAG, e.getMessage());
        }
        // Reads every static field of Build by reflection and stores its text under the field
        // name.
        Field[] fields = Build.class.getDeclaredFields();
        try {
            for (Field field:
                    fields) {
                field.setAccessible(true);
                infos.put(field.getName(), field.get(null).toString());
            }
        } catch (IllegalAccessException e) {
            Log.e(CRASH_LOG_TAG, e.getMessage());
        }
    }

    private void writeCrash(Throwable ex) {
        String timesamp=formatter2.format(new Date());

        StringBuffer sb = new StringBuffer();
        sb.append("-----crash---------"+timesamp+"--------------");
        sb.append("\r\n");
        sb.append("\r\n");
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("\r\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Prints the full trace, then walks the cause chain and prints each cause again on its
        // own.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        Log.e("errorInfo",result);
        sb.append(result).append("\r\n").append("-------------------end-----------------------").append("\r\n").append("\r\n");
        String fileDateName=formatter.format(new Date());
        // Without mounted external storage, the report reaches only logcat.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().getPath() + PATH_NAME;
            writeLog(sb.toString(), path, fileDateName);
        }
    }

    private String writeLog(String msg, String path, String fileName) {
        String fileRoot = Common.getStoreID()+"";
        String filePathStr = path + fileRoot + "_" + fileName + ".log";
        File f = new File(filePathStr);
        if (!f.getParentFile().exists()) {
            Log.i(CRASH_LOG_TAG,"新建文件");
            f.getParentFile().mkdirs();
        }
        if (f.exists()) {
            // If the existing file plus this message would reach 64 KB, the file is deleted first:
            // 60000 plus a 6000-char message is 66000, at least 65536, so the file restarts with
            // this report alone. msg.length() counts chars, not bytes.
            if (f.length() + msg.length() >= 1024 * 64) {
                f.delete();
            }
        }
        try {
            // createNewFile does nothing if the file already exists, and the writer opens in
            // append mode.
            f.createNewFile();
            FileWriter fileWriter = new FileWriter(f, true);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(msg);
            bufferedWriter.newLine();
            bufferedWriter.close();
            fileWriter.close();
        } catch (IOException e1) {
            Log.w(CRASH_LOG_TAG,e1.getMessage());
            // Returns null when writing fails, otherwise the path of the file written.
            return null;
        }
        return filePathStr;
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // Gives the reporting thread two seconds before the process is killed.
                Thread.sleep(2000);
            } catch(InterruptedException e){
                Log.w(CRASH_LOG_TAG,e.getMessage());
            }
            //结束进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void flushBufferedUrlsAndReturn() {

    }
}
