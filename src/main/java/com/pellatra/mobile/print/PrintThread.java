/*
 * Runs the print jobs of one printer. Each add puts the job on a concurrent queue and starts a
 * short-lived thread that calls beginPrint. The isPrinting flag, checked and set under the queue's
 * monitor, lets only one such thread drain the queue at a time. Each job goes through _print,
 * which sends its text line by line to the BasePrinter that Printer.getPrinter returns for this
 * ID; marker lines become device calls and key=value lines go through printText. Results go back
 * to Printer, which records them and may move a failed job to a backup printer; otherwise the job
 * is requeued while Printer.isRunning is true.
 */
package com.pellatra.mobile.print;

import android.text.TextUtils;
import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.danju.DanJu;
import com.pellatra.mobile.tool.Enum;
import com.pellatra.mobile.tool.ErrorLog;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class PrintThread {

    //自己的打印队列，存放要打印的内容
    ConcurrentLinkedQueue<PrintDataStruct> printQueue = new ConcurrentLinkedQueue<PrintDataStruct>();
    //是否正在执行
    boolean isPrinting = false;

    /**
     * ID of the printer this thread serves; a queued job whose own PrinterID differs was
     * redirected here as a backup, and _print checks exactly that difference.
     */
    String printID;

    public boolean IsPrinting() {
        return isPrinting;
    }

    public String getPrintID() {
        return printID;
    }

    public PrintThread(String printerID) {
        printID = printerID;
    }

    /**
     * Every call starts a new thread even while another one is draining the queue; the extra
     * threads return at once from beginPrint's flag check, so the caller never blocks on printing.
     */
    public void AddQueue(PrintDataStruct printerItem) {
        printQueue.add(printerItem);
        new Thread(){
            public void run() {
                beginPrint();
            }
        }.start();
    }

    public void beginPrint() {
        // Check and set happen together under the queue's monitor so two starting threads cannot
        // both see false and drain the same queue at once.
        synchronized (printQueue) {
            if (isPrinting == true)
                return;
            else
                isPrinting = true;
        }
        try {
            while (!printQueue.isEmpty()) {
                PrintDataStruct printerItem = printQueue.poll();
                if (printerItem != null) {
                    if (!_print(printerItem)) {
                        //打印失败则判断是否备打，或者重新放入队列
                        if (!Printer.judgeAddBeiDa(this.printID, printerItem)) {
                            // The error flag and time are among the conditions judgeAddBeiDa tests
                            // when this job fails again, so a job moves to a backup only after an
                            // earlier failure has been marked here.
                            printerItem.isPrintError = true;
                            printerItem.LastPrintTime = Common.getDate();
                            // Requeued jobs go to the tail, so with a failing printer the loop
                            // keeps retrying about every half second until the job prints or
                            // Printer.isRunning turns false; after that the job is dropped here
                            // and survives only as a failed PrintHistory row.
                            if (Printer.isRunning)
                                printQueue.add(printerItem);
                        }
                        Printer.RecordPrintFail(printerItem, this.printID);
                    } else {
                        Printer.RecordPrintSuccess(printerItem, this.printID);
                    }
                }
                try {
                    // The pause follows every job, printed or not, which also spaces out the
                    // retries of a requeued job.
                    Thread.sleep(500);
                } catch (Exception ex) {
                    ErrorLog.writeLog("PrintThread beginPrint()", ex);
                }
            }
        } finally {
            // Cleared in finally so an exception inside the loop cannot leave the flag set, which
            // would make every later beginPrint return without printing anything.
            synchronized (printQueue) {
                isPrinting = false;
            }
        }
        // A job queued after the loop found the queue empty, but before the flag was cleared,
        // was skipped by its own thread, so it is drained here.
        if (!printQueue.isEmpty())
            beginPrint();
    }

    /**
     * Returns true when the job needs no further attempt, and null content counts as done without
     * touching the device. It returns false before anything is opened when the printer has no
     * enabled row or no connector, or when open or beginPrint fails; once printing has started,
     * any exception fails the job, so a retry prints it again from the first line.
     */
    public boolean _print(PrintDataStruct printerItem) {
        String printerContent = printerItem.PrintContent;
        if (printerContent == null)
            return true;
        JSONObject printer = Printer.getPrinterData(this.printID);
        if (printer == null)
            return false;
        Log.w("lxl4", printer.toString());
        // A differing PrinterID marks a backup job: three lines built with DanJu.getPrintLine, one
        // carrying the Name field of this thread's own printer record, are put in front of the
        // content, and a JSON error leaves the content unchanged.
        if (!printerItem.PrinterID.equals(this.printID)) {
            //备打
            try {
                printerContent = DanJu.getPrintLine(" ", 0, 1) + DanJu.getPrintLine("因打印机【" + printer.getString("Name") + "】故障，从备打打印机打印单据", 0, 1) + DanJu.getPrintLine(" ", 0, 1) + printerContent;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 获取连接打印机的通道
        BasePrinter printerConnector = Printer.getPrinter(printID);

        if (printerConnector == null)
            return false;
        //打开打印机通道
        if (!printerConnector.open() || !printerConnector.beginPrint())
            return false;

        BufferedReader reader = new BufferedReader(new StringReader(printerContent));
        try {
            String lineString = reader.readLine();
            while (lineString != null) {
                Logger.w("打印内容：" + lineString);
                // The cutPage argument depends on the device: Bluetooth printers get 0 when
                // Common.PHONE_BRAND matches the brand checked here ignoring case, 5 when the
                // trimmed printer name is InnerPrinter, and 55 otherwise; every other printer type
                // gets 5.
                if ("[cutpage]".equals(lineString)) {
                    if (printerConnector.printerType == Enum.E_PRINTER_TYPE.蓝牙打印机) {
                        if ("alps".equalsIgnoreCase(Common.PHONE_BRAND)) {
                            printerConnector.cutPage(0);
                        } else if (printerConnector.printerName.trim().equals("InnerPrinter")) {
                            printerConnector.cutPage(5);
                        } else {
                            printerConnector.cutPage(55);
                        }
                    } else {
                        printerConnector.cutPage(5);
                    }
                } else if ("[openqianxiang]".equalsIgnoreCase(lineString)) {
                    try {
                        // The drawer command is sent only when isSunMi is true and isSunMi2 is
                        // false, and any exception from it is logged and swallowed so the rest of
                        // the job still prints.
                        if (MyApplication.isSunMi() && !MyApplication.isSunMi2()) {
                            printerConnector.openQianXiang();
                        }
                    } catch (Exception e) {
                        Log.w("lxl", "钱箱" + e.toString());
                    }


                } else if ("".equals(lineString.trim()) || "[blank]".equals(lineString)) {
                    // Empty or whitespace-only lines and [blank] lines each give exactly one
                    // printBlankLine call.
                    printerConnector.printBlankLine();
                } else if ("[label]".equals(lineString)) {
                    // label命令不处理
                } else if (lineString.startsWith("[tiaoma]")) {
                    //条码
                    printerContent = lineString.replace("[tiaoma]", "");
                    // Paper width is 80 when PaperType, parsed as an int, equals the ordinal of
                    // E_PaperType.八十毫米, and 58 otherwise; a missing or non-numeric PaperType
                    // throws and fails the whole job.
                    printerConnector.printTiaoMa(printerContent, 80, Integer.parseInt(printer.getString("PaperType")) == Enum.E_PaperType.八十毫米.ordinal() ? 80 : 58, 2, 1, 0);
                } else {
                    //形如 "align=1&&&size=2&&&text=..."
                    Log.w("queryStringSplit", "打印内容" + lineString);

                    // Only the last &&& segment gets isfinish true, so three segments give three
                    // printText calls but only one printBlankLine after them.
                    if (lineString.indexOf("&&&") != -1) {
                        String[] printTexts = lineString.split("&&&");
                        for (int i = 0; i < printTexts.length; i++) {
                            boolean isLast = i == printTexts.length - 1;
                            printText(printTexts[i], printerConnector, isLast);
                        }
                    } else {
                        printText(lineString, printerConnector, true);
                    }
                }
                lineString = reader.readLine();
            }
            // Set only after every line was sent; Printer.getPrintersStatus reports a printer as
            // normal only in this state.
            printerConnector.setPrintState(Enum.E_PRINT_STATE.打印成功);
        } catch (Exception e) {
            Log.w("lxl", ">>>>>" + e.toString());
            System.out.println("重新入队列：" + this.printID + ":" + printerContent);
            Log.w("LookForDevice", "打印机未打开2，id：" + printID + " 内容：" + printerContent);
            ErrorLog.writeLog("PrintThread _print()", e);
            printerConnector.setPrintState(Enum.E_PRINT_STATE.打印异常);
            return false;
        } finally {
            printerConnector.endPrint();
            printerConnector.close();
        }
        return true;
    }

    /**
     * Splits content on & into key=value pairs, so align=1&size=2&text=Total prints Total with
     * align 1 and size 2. A pair without exactly one = maps its key to an empty string, which
     * means text=a=b prints nothing and text=a&b prints only a. Non-numeric align or size fall
     * back to 0, and a missing text skips printText while isfinish still adds the blank line.
     */
    private void printText(String content, BasePrinter printerConnector, Boolean isfinish) {
        int align = 0;
        int fontsize = 0;
        String text = "";
        // 形如 align=1&size=2&text=...
        String[] queryStringSplit = content.split("&");
        Map<String, String> queryStringMap = new HashMap<String, String>(queryStringSplit.length);
        for (String s : queryStringSplit) {
            //遍历每个&后面的内容
            String[] splite = s.split("=");
            if (splite.length == 2)//可以切成两个字符数组
                queryStringMap.put(splite[0], splite[1]);
            else
                queryStringMap.put(splite[0], "");//等号后面是空
        }
        if (queryStringMap.get("align") != null) {
            try {
                align = Integer.parseInt(queryStringMap.get("align"));
            } catch (NumberFormatException ex) {
                align = 0;
            }
        }
        if (queryStringMap.get("size") != null) {
            try {
                fontsize = Integer.parseInt(queryStringMap.get("size"));
            } catch (NumberFormatException ex) {
                fontsize = 0;
            }
        }
        text = queryStringMap.get("text");

        if (!TextUtils.isEmpty(text)) {
            printerConnector.printText(text, align, fontsize, 0);
        }
        if (isfinish) {
            printerConnector.printBlankLine();
        }

        Log.w("", "printsData: " + text);
    }

}
