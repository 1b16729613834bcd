package com.pellatra.mobile.print;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.tool.Tools;

import java.util.Date;

/**
 * One slip waiting in a PrintThread's queue: the printer it is for, its text and its PrintHistory
 * UID, with the time it was queued and how its tries went.
 */
public class PrintDataStruct {
    public String UID;
    public String PrinterID;
    public String PrintContent;
    public Date AddTime;
    public Date LastPrintTime;
    public int errorCount = 0;
    public boolean isPrintError = false;

    /**
     * A new slip, with a new UID.
     */
    public PrintDataStruct(String printerID, String content) {
        this(Tools.getGuid(), printerID, content);
    }

    /**
     * A slip that keeps the UID of its PrintHistory row, as when it is printed again.
     */
    public PrintDataStruct(String uid, String printerID, String content) {
        UID = uid;
        PrinterID = printerID;
        PrintContent = content;
        AddTime = Common.getDate();
    }
}
