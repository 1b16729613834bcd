/*
 * Works out which enabled printers get which printed documents, builds their text and queues it by
 * printer ID until printIt sends it. Each generate method reads BasePrinter rows from the local
 * database and filters them by PaperType, by the DanJuList codes, by LouCengIds and, for order
 * dishes, by judgePrintDish. It then asks getDanJu for the right DanJu subclass, and
 * addPrinterContent stores the text under the printer's UID. The other documents go only to the
 * printer chosen by getLocalPrinter. Callers run one or more generate methods and then printIt;
 * printJieZhangDanFromQianTai is the only method here that calls printIt itself.
 */
package com.pellatra.mobile.print;

import android.content.Context;
import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.danju.CardChongZhiDanJu;
import com.pellatra.mobile.danju.CardFakaDanJu;
import com.pellatra.mobile.danju.CardPayDanJu;
import com.pellatra.mobile.danju.DanJu;
import com.pellatra.mobile.danju.JieBanDan;
import com.pellatra.mobile.danju.JieZhangDan;
import com.pellatra.mobile.danju.WaiMaiDan;
import com.pellatra.mobile.danju.ZhiZuoDan;
import com.pellatra.mobile.danju.ZhiZuoZongDan;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.entities.BaseZhuoTai;
import com.pellatra.mobile.entities.OrderBanCi;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.tool.Enum.E_DANJU;
import com.pellatra.mobile.tool.Enum.E_PaperType;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.RemoteTool;
import com.pellatra.mobile.tool.Tools;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
自动打印：
从本地Sqlite归属于本机的打印机中，根据单据属性，自动确定需打印的单据
 */
public class PrintMethod {
    /*
    打印机ID和打印文本之间的对照表
     */
    protected SortedMap<String, ArrayList<String>> printerContents ;

    /**
     * A TreeMap keeps printer IDs in ascending string order, so printIt visits printers in that
     * order rather than in the order content was added.
     */
    public PrintMethod() {
        printerContents = new TreeMap<String, ArrayList<String>>();
    }

    /**
     * Delegates to DanJu.getDanJu. Every caller casts the result to the subclass that matches the
     * E_DANJU value it passed, so a factory that returned another type would throw
     * ClassCastException at that cast.
     */
    public DanJu getDanJu(E_DANJU pEdanju, E_PaperType pEpapertype) {

        return DanJu.getDanJu(pEdanju, pEpapertype);
    }


    /**
     * Appends to the per-printer list, creating it on first use. Texts stay in call order and
     * identical texts are not merged: two calls for "P1" with "a" then "b" leave ["a","b"] under
     * "P1".
     */
    protected void addPrinterContent(String printerID, String text) {
        // Logs the full document text at warn level on every call.
        Log.w("lxl4","addprintercontent"+text);
        if (!printerContents.containsKey(printerID)) {
            ArrayList<String> contents = new ArrayList<String>();
            contents.add(text);
            printerContents.put(printerID, contents);
        } else {
            ArrayList<String> contents = printerContents.get(printerID);
            contents.add(text);
        }
    }


    /*
    遍历printerContents ，开始打印
     */
    public void printIt( ) {

        // Each queued text goes out as its own Printer.print call, printer by printer. The map is
        // not cleared afterwards, so a second call on the same instance sends the same texts
        // again.
        for (String printerID :
                printerContents.keySet()) {
            for (String text :
                    printerContents.get(printerID)) {
                Printer.print(printerID,text);

            }
        }

    }

    /**
     * 获得本机打印机对象
     * 如未设置本机打印机，则取第一台可打印4、5、6、7类单据的打印机
     */
    public JSONObject getLocalPrinter() {
        // ret stays null when no printer qualifies or when any exception is thrown, and every
        // caller checks for null.
        JSONObject ret = null;
        try {
            String localPrinterID = Common.getLocalPrinterID();
            // The value "-1" skips the direct lookup and goes straight to the fallback scan.
            if(!localPrinterID.equals("-1")){
                // Single quotes in the ID are doubled so the value stays inside the SQL string
                // literal. Only an enabled row matches, and the first returned row is used.
                JSONArray aryLocalPrinter = DataManager.executeQueryReturnJSONArray("SELECT * FROM BasePrinter WHERE IsEnable = 1 AND UID = '" + localPrinterID.replace("'", "''") + "'");
                if (aryLocalPrinter.length() > 0) {
                    ret = aryLocalPrinter.getJSONObject(0);
                }
            }
            // Fallback, taken when there is no configured ID, no enabled row for it, or no rows at
            // all.
            if (ret == null) {
                JSONArray allPrinter = DataManager.executeQueryReturnJSONArray("SELECT * FROM BasePrinter WHERE IsEnable = 1");

                for (int iPrinter = 0; iPrinter < allPrinter.length(); iPrinter++) {
                    JSONObject printer = allPrinter.getJSONObject(iPrinter);
                    /*
                    如果能打印[4,5,6,7]中任一类单据，则选用该打印机
                     */
                    String[] danjuStr = printer.getString("DanJuList").trim().split(",");
                    // Only the whole DanJuList string is trimmed, not each item. "1,2,5" matches
                    // on "5", but "1, 4" gives " 4", which does not equal "4".
                    for (int idanju = 0; idanju < danjuStr.length; idanju++) {
                        if (danjuStr[idanju].equals("4") || danjuStr[idanju].equals("5") || danjuStr[idanju].equals("6") || danjuStr[idanju].equals("7")) {
                            ret = printer;
                            // This break only leaves the code loop; the check below leaves the
                            // printer loop, so the first qualifying printer in query order wins.
                            break;
                        }
                    }

                    if(ret!=null){
                        break;
                    }

                }
            }


        } catch (Exception ex) {
            // Any failure, such as a missing DanJuList key, is logged and the method still returns
            // whatever ret holds.
            ErrorLog.writeLog("PrintMethod getLocalPrinter()", ex);
            Log.w("lxl", "printMethod>" + ex.toString());
        }
        Logger.w("printMethod_msg" + ret);
        return ret;
    }

    /*
    产生制作单
    参数：
    string pOrderUID
    List<JSONObject> :pUpdatedDishes 参与制作的菜品[OrderZhuoTaiDish]（有可能是套餐、有可能是单款）
    List<JSONObject> :pUpdatedDishDetails  参与制作的套餐菜品（OrderZhuoTaiDishDetail）
     */
    public void generateZhiZuoDan(String pOrderUID, List<JSONObject> pUpdatedDishes, List<JSONObject> pUpdatedDishDetails,String songDanUserText) throws JSONException {
        //提取所有启用的打印机，一次提取
        JSONArray aryPrinter = DataManager.executeQueryReturnJSONArray("SELECT * FROM BasePrinter WHERE IsEnable = 1");
        // With no enabled printers nothing is queued. The loop below would also do nothing; this
        // return just skips it.
        if (aryPrinter.length() <= 0) {
            return;
        }

        for (int iPrinter = 0; iPrinter < aryPrinter.length(); iPrinter++) {
            // The LouCeng ID is looked up again for each printer although it depends only on the
            // order.
            JSONObject printer = aryPrinter.getJSONObject(iPrinter);
            /*
            判断楼层属性
             */
            if (!judgeLouCengDish(printer, getRelatedLouCengID(pOrderUID))) {
                continue;
            }


            // Only PaperType 0 or 1 continues; that value is used as a position in
            // E_PaperType.values().
            int iPaperType = Integer.parseInt(printer.getString("PaperType"));
            if (iPaperType > 1)//为其它单据
            {
                continue;
            }
            E_PaperType ePaperType = E_PaperType.values()[iPaperType];
            JSONArray jaDishes = new JSONArray();
            JSONArray jaDishDetails = new JSONArray();

            // Code "1" selects ZhiZuoZongDan and "2" selects ZhiZuoDan. "1,2" sets both, and their
            // texts are joined into one queue entry; a printer with neither is skipped.
            String[] danjuStr = printer.getString("DanJuList").trim().split(",");
            boolean bZhiZuoZongDan = false;
            boolean bZhiZuoDan = false;
            for (int i = 0; i < danjuStr.length; i++) {
                if (danjuStr[i].equals("1")) {

                    bZhiZuoZongDan = true;
                }
                if (danjuStr[i].equals("2")) {
                    bZhiZuoDan = true;
                }
            }
            if (!bZhiZuoZongDan && !bZhiZuoDan) {
                continue;
            }
            //对于套餐明细
            for (int iDishDetail = 0; iDishDetail < pUpdatedDishDetails.size(); iDishDetail++) {
                // Package detail rows are filtered first because whether a package dish is kept
                // depends on which of its details passed for this printer.
                JSONObject dishdetail = pUpdatedDishDetails.get(iDishDetail);
                /*
                如果dish需要打印，则加入JSONArray
                 */
                if (judgePrintDish(printer, dishdetail)) {
                    jaDishDetails.put(dishdetail);
                }
            }

            for (int jDish = 0; jDish < pUpdatedDishes.size(); jDish++) {
                JSONObject dish =pUpdatedDishes.get(jDish);
                //如果是套餐，只有当含有制作单品时，才加入
                if (Common.convertToBool(dish.getString("IsPackage"))) {
                    // A package dish is kept only when a kept detail row has an OrderZhuoTaiDishID
                    // equal to its trimmed UID. The package's own type and dish settings are never
                    // checked. For package UID "A" whose detail rows all fail judgePrintDish, "A"
                    // is dropped.
                    boolean bIncluded = false;
                    for (int iDishDetail = 0; iDishDetail < jaDishDetails.length(); iDishDetail++) {
                        String dishDetailDishID = jaDishDetails.getJSONObject(iDishDetail).getString("OrderZhuoTaiDishID").trim();
                        if (dishDetailDishID.equals(dish.getString("UID").trim())) {
                            bIncluded = true;
                            break;
                        }
                    }
                    if (bIncluded) {
                        jaDishes.put(dish);
                    }

                } else//单品
                {
                    // Single dishes are filtered directly by the printer's type and dish lists.
                    if (judgePrintDish(printer, dish)) {
                        jaDishes.put(dish);
                    }
                }

            }


            // A printer with no surviving dishes gets no entry, even if detail rows passed.
            if (jaDishes.length() > 0) {
                String content = "";
                // The ZhiZuoZongDan text comes first, then the ZhiZuoDan text, in one string.
                if (bZhiZuoZongDan) {
                    ZhiZuoZongDan zhiZuoZongDan = (ZhiZuoZongDan) getDanJu(E_DANJU.制作总单, ePaperType);
                    // songdanuser
                    zhiZuoZongDan.songDanUser = songDanUserText;
                    // printer must be set before generate runs. songDanUser is set only on
                    // ZhiZuoZongDan, not on ZhiZuoDan.
                    zhiZuoZongDan.printer = printer;
                    content += zhiZuoZongDan.generate(pOrderUID, jaDishes, jaDishDetails);
                }

                if (bZhiZuoDan) {
                    ZhiZuoDan zhiZuoDan = (ZhiZuoDan) getDanJu(E_DANJU.制作单, ePaperType);
                    zhiZuoDan.printer = printer;
                    content += zhiZuoDan.generate(pOrderUID, jaDishes, jaDishDetails);
                }

                // One call adds at most one entry per printer.
                addPrinterContent(printer.getString("UID"), content);
            }
        }


    }

    /*
    产生外卖制作单
      */
    public void generateZhiZuoDanForWaiMai(String pOrderUID,String songDanUserText) {
        //提取所有启用的打印机，一次提取
        JSONArray aryPrinter = DataManager.executeQueryReturnJSONArray("SELECT * FROM BasePrinter WHERE IsEnable = 1");
        // Unlike the dine-in variants, this path has no LouCeng check and no dish filtering; each
        // generator is given only the order ID.
        if (aryPrinter.length() <= 0) {
            Log.w("lxl","没有设置打印机");
            return;
        }

        for (int iPrinter = 0; iPrinter < aryPrinter.length(); iPrinter++) {
            JSONObject printer = null;
            // Only JSONException is caught, per printer, so one bad row skips just that printer. A
            // non-numeric PaperType throws NumberFormatException out of the method.
            try {
                printer = aryPrinter.getJSONObject(iPrinter);
                int iPaperType = Integer.parseInt(printer.getString("PaperType"));
                if (iPaperType > 1)//为其它单据
                {
                    Log.w("lxl","paperTypeValue > 1");
                    continue;
                }
                E_PaperType ePaperType = E_PaperType.values()[iPaperType];

                String[] danjuStr = printer.getString("DanJuList").trim().split(",");
                boolean bZhiZuoZongDan = false;
                boolean bZhiZuoDan = false;
                for (int i = 0; i < danjuStr.length; i++) {
                    if (danjuStr[i].equals("1")) {

                        bZhiZuoZongDan = true;
                    }
                    if (danjuStr[i].equals("2")) {
                        bZhiZuoDan = true;
                    }
                }
                if (!bZhiZuoZongDan && !bZhiZuoDan) {
                    Log.w("lxl","该打印机未设置制作单打印");
                    continue;
                }
                String content="";
                if (bZhiZuoZongDan) {
                    ZhiZuoZongDan zhiZuoZongDan = (ZhiZuoZongDan) getDanJu(E_DANJU.制作总单, ePaperType);
                    zhiZuoZongDan.songDanUser = songDanUserText;
                    zhiZuoZongDan.printer = printer;
                    // generateForWaiMai receives the order ID and the songDanUserText directly,
                    // besides the field set just above.
                    content += zhiZuoZongDan.generateForWaiMai(pOrderUID,songDanUserText);
                    Log.w("lxl","外卖制作总单打印内容>>"+content);
                }

                if (bZhiZuoDan) {
                    ZhiZuoDan zhiZuoDan = (ZhiZuoDan) getDanJu(E_DANJU.制作单, ePaperType);
                    zhiZuoDan.printer = printer;
                    // Uses the single-argument generate overload, which receives no dish lists.
                    content += zhiZuoDan.generate(pOrderUID);
                    Log.w("lxl","外卖制作单打印内容>>"+content);
                }

                Log.w("lxl","打印内容>>"+content);
                // The text is queued without an emptiness check, unlike the local-printer
                // documents below.
                addPrinterContent(printer.getString("UID"), content);



            } catch (JSONException e) {
                e.printStackTrace();
                Log.w("lxl",e.toString());
            }

        }
    }

    /*
    产生制作单
    参数：
    string pOrderUID
    JSONArray :pUpdatedDishes 参与制作的菜品[OrderZhuoTaiDish]（有可能是套餐、有可能是单款）
    JSONArray :pUpdatedDishDetails  参与制作的套餐菜品（OrderZhuoTaiDishDetail）
     */
    public void generateZhiZuoDan(String pOrderUID, JSONArray pUpdatedDishes, JSONArray pUpdatedDishDetails,String songDanUserText) throws JSONException {
        //提取所有启用的打印机，一次提取
        JSONArray aryPrinter = DataManager.executeQueryReturnJSONArray("SELECT * FROM BasePrinter WHERE IsEnable = 1");
        if (aryPrinter.length() <= 0) {
            return;
        }
        // Logs every enabled printer row on each call.
        Log.w("lxl4",aryPrinter.toString());
        for (int iPrinter = 0; iPrinter < aryPrinter.length(); iPrinter++) {
            JSONObject printer = aryPrinter.getJSONObject(iPrinter);
            /*
            判断楼层属性
             */
            if (!judgeLouCengDish(printer, getRelatedLouCengID(pOrderUID))) {
                continue;
            }


            int iPaperType = Integer.parseInt(printer.getString("PaperType"));
            if (iPaperType > 1)//为其它单据
            {
                continue;
            }
            E_PaperType ePaperType = E_PaperType.values()[iPaperType];
            JSONArray jaDishes = new JSONArray();
            JSONArray jaDishDetails = new JSONArray();

            String[] danjuStr = printer.getString("DanJuList").trim().split(",");
            boolean bZhiZuoZongDan = false;
            boolean bZhiZuoDan = false;
            for (int i = 0; i < danjuStr.length; i++) {
                if (danjuStr[i].equals("1")) {

                    bZhiZuoZongDan = true;
                }
                if (danjuStr[i].equals("2")) {
                    bZhiZuoDan = true;
                }
            }
            if (!bZhiZuoZongDan && !bZhiZuoDan) {
                continue;
            }
            //对于套餐明细
            for (int iDishDetail = 0; iDishDetail < pUpdatedDishDetails.length(); iDishDetail++) {
                // Details are filtered against this printer before the dish loop, as in the List
                // overload.
                JSONObject dishdetail = pUpdatedDishDetails.getJSONObject(iDishDetail);
                /*
                如果dish需要打印，则加入JSONArray
                 */
                if (judgePrintDish(printer, dishdetail)) {
                    jaDishDetails.put(dishdetail);
                }
            }

            for (int jDish = 0; jDish < pUpdatedDishes.length(); jDish++) {
               // Package dishes depend on the filtered detail rows; single dishes use
               // judgePrintDish directly.
               JSONObject dish =pUpdatedDishes.getJSONObject(jDish);
                //如果是套餐，只有当含有制作单品时，才加入
                if (Common.convertToBool(dish.getString("IsPackage"))) {
                    boolean bIncluded = false;
                    for (int iDishDetail = 0; iDishDetail < jaDishDetails.length(); iDishDetail++) {
                        String dishDetailDishID = jaDishDetails.getJSONObject(iDishDetail).getString("OrderZhuoTaiDishID").trim();
                        if (dishDetailDishID.equals(dish.getString("UID").trim())) {
                            bIncluded = true;
                            break;
                        }
                    }
                    if (bIncluded) {
                        jaDishes.put(dish);
                    }

                } else//单品
                {
                    if (judgePrintDish(printer, dish)) {
                        jaDishes.put(dish);
                    }
                }

            }


            // Both document types for this printer go into one entry, ZhiZuoZongDan text first.
            if (jaDishes.length() > 0) {
                String content = "";
                if (bZhiZuoZongDan) {
                    Log.w("lxl4","打印制作总单");
                    ZhiZuoZongDan zhiZuoZongDan = (ZhiZuoZongDan) getDanJu(E_DANJU.制作总单, ePaperType);
                    // songdanuser
                    zhiZuoZongDan.songDanUser = songDanUserText;
                    zhiZuoZongDan.printer = printer;
                    content += zhiZuoZongDan.generate(pOrderUID, jaDishes, jaDishDetails);
                }

                if (bZhiZuoDan) {
                    ZhiZuoDan zhiZuoDan = (ZhiZuoDan) getDanJu(E_DANJU.制作单, ePaperType);
                    zhiZuoDan.printer = printer;
                    content += zhiZuoDan.generate(pOrderUID, jaDishes, jaDishDetails);
                }

                addPrinterContent(printer.getString("UID"), content);
            }
        }


    }

    /*
    产生中餐制作单
    参数：
    string pOrderUID
    JSONArray :pUpdatedDishes 参与制作的菜品[OrderZhuoTaiDish]（有可能是套餐、有可能是单款）
    JSONArray :pUpdatedDishDetails  参与制作的套餐菜品（OrderZhuoTaiDishDetail）
    BaseZhuoTai :table 桌台
     */
    public void generateZhongCanZhiZuoDan(String pOrderUID, JSONArray pUpdatedDishes, JSONArray pUpdatedDishDetails,String songDanUserText,BaseZhuoTai table) throws JSONException {
        //提取所有启用的打印机，一次提取
        JSONArray aryPrinter = DataManager.executeQueryReturnJSONArray("SELECT * FROM BasePrinter WHERE IsEnable = 1");
        if (aryPrinter.length() <= 0) {
            return;
        }
        Log.w("lxl4",aryPrinter.toString());
        for (int iPrinter = 0; iPrinter < aryPrinter.length(); iPrinter++) {
            JSONObject printer = aryPrinter.getJSONObject(iPrinter);
            /*
            判断楼层属性
             */
            if (!judgeLouCengDish(printer, getRelatedLouCengID(pOrderUID))) {
                continue;
            }


            int iPaperType = Integer.parseInt(printer.getString("PaperType"));
            if (iPaperType > 1)//为其它单据
            {
                continue;
            }
            E_PaperType ePaperType = E_PaperType.values()[iPaperType];
            JSONArray jaDishes = new JSONArray();
            JSONArray jaDishDetails = new JSONArray();

            String[] danjuStr = printer.getString("DanJuList").trim().split(",");
            boolean bZhiZuoZongDan = false;
            boolean bZhiZuoDan = false;
            for (int i = 0; i < danjuStr.length; i++) {
                if (danjuStr[i].equals("1")) {

                    bZhiZuoZongDan = true;
                }
                if (danjuStr[i].equals("2")) {
                    bZhiZuoDan = true;
                }
            }
            if (!bZhiZuoZongDan && !bZhiZuoDan) {
                continue;
            }
            //对于套餐明细
            for (int iDishDetail = 0; iDishDetail < pUpdatedDishDetails.length(); iDishDetail++) {
                // Detail rows are filtered per printer first, so the package check below sees only
                // the details this printer keeps.
                JSONObject dishdetail = pUpdatedDishDetails.getJSONObject(iDishDetail);
                /*
                如果dish需要打印，则加入JSONArray
                 */
                if (judgePrintDish(printer, dishdetail)) {
                    jaDishDetails.put(dishdetail);
                }
            }

            for (int jDish = 0; jDish < pUpdatedDishes.length(); jDish++) {
                // A package dish is kept only when one of the kept detail rows points at its UID.
                JSONObject dish =pUpdatedDishes.getJSONObject(jDish);
                //如果是套餐，只有当含有制作单品时，才加入
                if (Common.convertToBool(dish.getString("IsPackage"))) {
                    boolean bIncluded = false;
                    for (int iDishDetail = 0; iDishDetail < jaDishDetails.length(); iDishDetail++) {
                        String dishDetailDishID = jaDishDetails.getJSONObject(iDishDetail).getString("OrderZhuoTaiDishID").trim();
                        if (dishDetailDishID.equals(dish.getString("UID").trim())) {
                            bIncluded = true;
                            break;
                        }
                    }
                    if (bIncluded) {
                        jaDishes.put(dish);
                    }

                } else//单品
                {
                    if (judgePrintDish(printer, dish)) {
                        jaDishes.put(dish);
                    }
                }

            }


            if (jaDishes.length() > 0) {
                String content = "";
                if (bZhiZuoZongDan) {
                    ZhiZuoZongDan zhiZuoZongDan = (ZhiZuoZongDan) getDanJu(E_DANJU.制作总单, ePaperType);
                    // songdanuser
                    zhiZuoZongDan.songDanUser = songDanUserText;
                    zhiZuoZongDan.printer = printer;
                    // The ZhiZuoZongDan text is built the same way as in the other overloads and
                    // does not use table.
                    content += zhiZuoZongDan.generate(pOrderUID, jaDishes, jaDishDetails);
                }

                if (bZhiZuoDan) {
                    ZhiZuoDan zhiZuoDan = (ZhiZuoDan) getDanJu(E_DANJU.制作单, ePaperType);
                    zhiZuoDan.printer = printer;
                    // generateZhongCan also receives the BaseZhuoTai, so this text can use table
                    // data the other overloads do not pass.
                    content += zhiZuoDan.generateZhongCan(pOrderUID, jaDishes, jaDishDetails,table);
                }

                addPrinterContent(printer.getString("UID"), content);
            }
        }


    }

    //    根据OrderUID返回关联楼层ID
    public String getRelatedLouCengID(String pOrderUID) throws JSONException {
        // Returns "" when the order UID has no matching row.
        String ret = "";
        // Follows OrderZhuoTai.ZhuoTaiID to BaseZhuoTai and reads TMLCID from the first row.
        // Quotes in the order UID are doubled to stay inside the SQL literal.
        JSONArray aryLouCeng = DataManager.executeQueryReturnJSONArray("SELECT BaseZhuoTai.TMLCID FROM OrderZhuoTai INNER JOIN BaseZhuoTai ON OrderZhuoTai.ZhuoTaiID = BaseZhuoTai.UID WHERE OrderZhuoTai.UID = '" + String.valueOf(pOrderUID).replace("'", "''") + "'");
        if (aryLouCeng.length() > 0) {
            ret = aryLouCeng.getJSONObject(0).getString("TMLCID");
        }
        return ret;
    }

    //返回该楼层是否需打印
    public boolean judgeLouCengDish(JSONObject pPrinter, String pLouCengID) throws JSONException {
        // A printer passes when its LouCengIds is empty or when the order's LouCeng ID is empty.
        // Otherwise the text ID plus "," is searched for in LouCengIds plus ",": with "3,12" and
        // ID "3", "3," is found in "3,12," and the printer passes; with ID "5" it does not.
        boolean bPrint = false;
        if (pPrinter.get("LouCengIds") == null || pPrinter.getString("LouCengIds").trim().isEmpty() || pLouCengID.trim().isEmpty() || (pPrinter.getString("LouCengIds").trim() != "-1" && (pPrinter.getString("LouCengIds").trim() + ",").indexOf(pLouCengID + ",") > -1)) {
            bPrint = true;
        }
        return bPrint;
    }

    /**
     * Static so it can be called without an instance. It is used for both dish rows and package
     * detail rows, which therefore need DishStatusID, DishTypeID and DishID keys.
     */
    public static boolean judgePrintDish(JSONObject pPrinter, JSONObject pDish) throws JSONException {
        boolean bPrint = false;
        if(pDish == null){
            return false;
        }
        // getInt throws JSONException if DishStatusID is missing or not numeric, and that
        // propagates to the generate method.
        if (pDish.getInt("DishStatusID") == 1) {
            /*
            菜品状态为1时不打印
             */
            return false;
        }

        // CaipinIds flips meaning with the type match. When the dish type is in CaipinTypeIds,
        // CaipinIds lists dishes to leave out; otherwise it lists dishes to add. For example, with
        // types "T1" and ids "D5": dish D5 of type T1 is skipped, dish D5 of type T2 is printed,
        // and dish D6 of type T1 is printed. Both lookups compare whole comma-separated items,
        // each trimmed.
        boolean bTypeIncluded = false;
        // DishTypeID and DishID are trimmed before they are compared with the trimmed list items.
        bTypeIncluded = containsId(pPrinter.getString("CaipinTypeIds"), pDish.getString("DishTypeID").trim());
        if (bTypeIncluded) {

            //1 如果打印机包含该菜品类别，则在pPrinter[CaipinIds]中寻找是否有DishID的记录：没有则打印，有则不打印
            bPrint = !containsId(pPrinter.getString("CaipinIds"), pDish.getString("DishID").trim());
        } else {
            //2 如果该菜品类别未包括，再看单品是否包括
            bPrint = containsId(pPrinter.getString("CaipinIds"), pDish.getString("DishID").trim());
        }

        return bPrint;

    }

    /**
     * The whole list is trimmed, split on commas, and each item trimmed again before an exact
     * comparison. For " 4, 7 " and "7", the items "4" and " 7" become "4" and "7", so it returns
     * true; "17" would not match "7".
     */
    private static boolean containsId(String pList, String pId) {
        for (String item : pList.trim().split(",")) {
            if (item.trim().equals(pId)) {
                return true;
            }
        }
        return false;
    }


    /*
    产生外卖单，打印到本机打印机
      */
    public void generateWaiMaiDan(String pWaiMaiOrderID, boolean isSupplementary) {
        // This document goes only to the local printer from getLocalPrinter, never to kitchen
        // printers.
        JSONObject printer = getLocalPrinter();
        if (printer == null) {
            Log.w("lxl","未设置前台打印机");
            return;
        }
        E_PaperType paperType = null;
        try {
            // If PaperType cannot be read, the exception is only logged and paperType stays null.
            paperType = E_PaperType.values()[Integer.parseInt(printer.getString("PaperType"))];
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w("lxl",e.toString());
        }
        Log.w("lxl",paperType.name());
        // The text is built by WaiMaiDan; isSupplementary is passed through unchanged.
        WaiMaiDan waiMaiDan = (WaiMaiDan) getDanJu(E_DANJU.外卖, paperType);
        String content = waiMaiDan.generate(pWaiMaiOrderID, isSupplementary);
        Log.w("lxl","打印文本"+content);
        // Sends the store name and the full text to Bugly as a caught exception on every call,
        // whatever the content.
        CrashReport.postCatchedException(new Throwable(Common.getStoreName() + "打印外卖单文本" + content));

        // Whitespace-only text is not queued. Nothing is printed until a caller runs printIt.
        if (!content.trim().isEmpty()) {
            try {
                addPrinterContent(printer.getString("UID"), content);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.w("lxl",e.toString());
            }
        }


    }

    /*
    打印结账单
    参数：
    OrderUID:订单号
    qianxiang：是否打印钱箱
    */
    public void generateJieZhangDan(String OrderUID, boolean qianxiang, boolean isRePrint, boolean isDelivery, boolean isSupplementary) {
        // With no local printer, the user is told through MyApplication.sendMessage with code 200
        // rather than a toast.
        JSONObject printer = getLocalPrinter();
        if (printer == null) {
            MyApplication.sendMessage(200, "未设置前台打印机");
            return;
        }

        E_PaperType paperType = null;
        try {
            paperType = E_PaperType.values()[Integer.parseInt(printer.getString("PaperType"))];
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w("JieZhangDan",e.toString());
        }
        Log.w("JieZhangDan",paperType.name());
        JieZhangDan jzd = (JieZhangDan) getDanJu(E_DANJU.结账单, paperType);
        // isRePrint, isDelivery and isSupplementary are passed through unchanged to
        // JieZhangDan.generate.
        String content = jzd.generate(OrderUID,isRePrint,isDelivery,isSupplementary);
        Log.w("JieZhangDan","打印文本:"+content);
        if(qianxiang){
            // The printQianXiang text is appended to the same entry, so it is sent right after the
            // receipt text in one Printer.print call.
            content+=jzd.printQianXiang();
        }
        // This check runs after the printQianXiang text is appended, so the entry is queued if
        // either part has text.
        if(!content.trim().isEmpty()){
            try {
                addPrinterContent(printer.getString("UID"), content);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.w("JieZhangDan",e.toString());
            }
        }


    }

    /**
     * Unlike generateJieZhangDan, JSON and number-format errors propagate to the caller here.
     */
    public void generateJieBanDan(OrderBanCi banCi) throws NumberFormatException, JSONException {
        JSONObject printer = getLocalPrinter();
        if(printer == null)
        {
            Tools.ShowToast(MyApplication.getContext(),"未设置前台打印机",false);
            return;
        }

        // Unlike the WaiMai and JieZhang methods, a bad PaperType throws here instead of being
        // logged.
        E_PaperType paperType = E_PaperType.values()[Integer.parseInt(printer.getString("PaperType"))];
        JieBanDan jb = (JieBanDan) getDanJu(E_DANJU.结班单,paperType);
        // Text comes from the OrderBanCi object passed in; nothing is read from the order tables
        // here.
        String content = jb.getJieBanPrintText(banCi);
        if(!content.trim().isEmpty()){
            Log.w("lxl","结班单内容>>"+content);
            addPrinterContent(printer.getString("UID"),content);
        }

    }


    /**
     * 会员消费通知单打印
     */
    public void generateCardPayDanJu(JSONObject cardinfo,String mode) throws JSONException {
        // A local setting tzdNum of 0, with 2 as the default when unset, turns off this notice;
        // the same check guards the other card notices and the refund slip below.
        if (Common.getLocalSettingsInt("tzdNum", 2) == 0) {
            return;
        }
        JSONObject printer = getLocalPrinter();
        if(printer == null)
        {

            Tools.ShowToast(MyApplication.getContext(),"未设置前台打印机",false);
            return;
        }

        E_PaperType paperType = E_PaperType.values()[Integer.parseInt(printer.getString("PaperType"))];
        CardPayDanJu payDanJu = (CardPayDanJu) getDanJu(E_DANJU.会员消费,paperType);
        // mode is handed to getCardPayInfo as is; this method does not inspect it.
        String content=payDanJu.getCardPayInfo(cardinfo,mode);
        if(!content.trim().isEmpty()){
            addPrinterContent(printer.getString("UID"),content);
        }
    }

    /**
     * 会员充值通知单打印
     */
    public void generateCardChongZhiDanJu(JSONObject cardinfo) throws JSONException {
        if (Common.getLocalSettingsInt("tzdNum", 2) == 0) {
            return;
        }
        // Otherwise follows the same steps as generateCardPayDanJu: tzdNum check, local printer,
        // PaperType, text, and queue if not blank.
        Logger.w("进入会员充值通知单打印");
        JSONObject printer = getLocalPrinter();
        if(printer == null)
        {

            Tools.ShowToast(MyApplication.getContext(),"未设置前台打印机",false);
            return;
        }

        E_PaperType paperType = E_PaperType.values()[Integer.parseInt(printer.getString("PaperType"))];
        CardChongZhiDanJu payDanJu = (CardChongZhiDanJu) getDanJu(E_DANJU.会员充值,paperType);
        String content=payDanJu.getCardPayInfo(cardinfo);
        if(!content.trim().isEmpty()){
            addPrinterContent(printer.getString("UID"),content);
        }
    }


    /**
     * 会员发卡通知单打印
     */
    public void generateCardFaKaDanJu(JSONObject cardinfo) throws JSONException {
        if (Common.getLocalSettingsInt("tzdNum", 2) == 0) {
            return;
        }
        Logger.w("进入会员发卡通知单打印");
        // Same local-printer steps as the other card notices, with CardFakaDanJu building the
        // text.
        JSONObject printer = getLocalPrinter();
        if(printer == null)
        {

            Tools.ShowToast(MyApplication.getContext(),"未设置前台打印机",false);
            return;
        }

        E_PaperType paperType = E_PaperType.values()[Integer.parseInt(printer.getString("PaperType"))];
        CardFakaDanJu cardFakaDanJu = (CardFakaDanJu) getDanJu(E_DANJU.会员发卡,paperType);
        // getCardPayInfo is the method name on CardFakaDanJu as well.
        String content= cardFakaDanJu.getCardPayInfo(cardinfo);
        if(!content.trim().isEmpty()){
            addPrinterContent(printer.getString("UID"),content);
        }
    }



    /**
     * 消费的退款单据
     */
    public void generateMemberRefundDanJu(JSONObject cardMemberOrder, String mode) throws JSONException {
        if (Common.getLocalSettingsInt("tzdNum", 2) == 0) {
            return;
        }
        JSONObject printer = getLocalPrinter();
        if(printer == null)
        {
            Tools.ShowToast(MyApplication.getContext(),"未设置前台打印机",false);
            return;
        }

        // Reuses the CardPayDanJu class selected with E_DANJU.会员消费, but builds the text through
        // getMemberRefund.
        E_PaperType paperType = E_PaperType.values()[Integer.parseInt(printer.getString("PaperType"))];
        CardPayDanJu payDanJu = (CardPayDanJu) getDanJu(E_DANJU.会员消费,paperType);
        String content=payDanJu.getMemberRefund(cardMemberOrder,mode);
        if(!content.trim().isEmpty()){
            addPrinterContent(printer.getString("UID"),content);
        }
    }

    /**
     * 从前台打印结账单
     * @param c
     * @param orderUID
     */

    public void printJieZhangDanFromQianTai(Context c, String orderUID) {
        try {
            // The local printer supplies both the queue key (UID) and the PaperType sent with the
            // remote call.
            JSONObject osetting = getLocalPrinter();
            if (osetting == null) {
                Tools.ShowToast(c, "未设置前台打印机", false);
                return;
            }
            // The text is produced remotely by the "getJieZhangDanJu" call, using the UID of
            // OrderRound's current order and the printer's PaperType as a string.
            String content = RemoteTool.callRemote(c, "getJieZhangDanJu", new String[]{OrderRound.instance().getCurrentOrder().UID, osetting.getString("PaperType")});
            // A null or empty reply queues nothing and prints nothing.
            if (null != content && !content.isEmpty()) {
                try {
                    addPrinterContent(osetting.getString("UID"), content);
                    // printIt sends everything queued on this instance so far, not only this
                    // receipt.
                    printIt();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            // Any other failure, including one from the remote call, is written to ErrorLog and
            // nothing further happens.
            ErrorLog.writeLog("PrintMethod printJieZhangDanFromQianTai()",e);
        }

    }


}
