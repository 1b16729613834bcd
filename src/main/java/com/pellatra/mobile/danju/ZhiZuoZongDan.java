/*
 * Abstract base for the ticket generators in this package: getZhiZuoZongDan picks a subclass by
 * paper type, and subclasses implement generate, generateForWaiMai and the two per-line formatters
 * while reusing the helpers here. A generator may first reorder dishes through
 * handleOrderDishListBaseType, then builds one header and one content block and repeats the pair
 * getZongDanNum times. Font size and price display come from static reads of the system config, so
 * every generator sees the same settings.
 */
package com.pellatra.mobile.danju;

import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.tool.Enum.E_PaperType;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZhiZuoZongDan extends DanJu
{

    /**
     * Sender name printed in each header; the generators print an empty name when it is null.
     */
    public String songDanUser;
    /**
     * Returns the trimmed printer name wrapped in parentheses, or an empty string when the name is
     * blank, so the title never ends in an empty pair.
     */
    protected String generatePrinterName() {
        String ret = "";
        if (!getPrinterName().trim().isEmpty()) {
            ret = "(" + getPrinterName().trim() + ")";
        }
        return ret;
    }

    /**
     * Every type other than the 80 mm constant, null included, gets the 58 mm layout.
     */
    public static ZhiZuoZongDan getZhiZuoZongDan(E_PaperType pt) {
        if (pt == E_PaperType.八十毫米) {
            return new ZhiZuoZongDan80();
        } else {
            return new ZhiZuoZongDan58();
        }
    }

    public static boolean useBigFont() {
        return QianTai.getSystemConfig("UseBigFontForZongDan", "0").equals("1");
    }
    /**
     * Big font overrides the price setting: with UseBigFontForZongDan at "1" this is false even
     * when ShowPriceForZongDan is "1".
     */
    public static boolean showPrice(){
        if(useBigFont()){
            return false;
        }
      return  QianTai.getSystemConfig("ShowPriceForZongDan", "0").equals("1");
    }

    public abstract String generate(String ztUid, JSONArray orderZhuoTaiDishs, JSONArray packageDishDetails);
    public abstract String generateForWaiMai(String ztUid, String headerName);
    /**
     * Copy count comes from the printer's Memo2 field. A null printer or any parse failure
     * (missing key, blank, non-numeric) leaves 1, and a value of 0 or less makes the callers' copy
     * loops emit nothing.
     */
    protected int getZongDanNum() {
        int ret = 1;
        if (printer != null) {
            try {
                ret = Integer.parseInt(printer.getString("Memo2").trim());
            } catch (Exception e) {
            }
        }
        return ret;
    }
    /**
     * Returns the dishes regrouped by base type, or null after logging if any JSON read fails. A
     * dish whose DishTypeID is a BaseDishType UID gets the key PrintOrder left-padded with "0" to
     * 10 characters, then ",", then the id, so string order follows print order: PrintOrder 3
     * gives "0000000003,..." ahead of 12's "0000000012,...", whereas an unpadded "3" would sort
     * after "12". Dishes of unknown types keep the bare id as their key, and within one key the
     * input order is kept.
     */
    protected JSONArray handleOrderDishListBaseType(JSONArray dishs) {
        JSONArray ret = null;
        try {
            SortedMap<String, JSONArray> matched = new TreeMap<>();
            //按照基础分类打印排序
            ret = new JSONArray();
            String sql = "SELECT * FROM BaseDishType";
            JSONArray baseTypes = DataManager.executeQueryReturnJSONArray(sql);
            SortedMap<String, JSONObject> mapForBaseTypes = new TreeMap<>();
            for (int i = 0; i < baseTypes.length(); i++) {
                JSONObject baseType = baseTypes.getJSONObject(i);
                String baseTypeId = baseType.getString("UID");
                mapForBaseTypes.put(baseTypeId, baseType);
            }
            for (int i = 0; i < dishs.length(); i++) {
                JSONObject dishDetail = dishs.getJSONObject(i);
                String dishTypeId = dishDetail.getString("DishTypeID").trim();
                String dishTypeId_BaseId = dishTypeId;
                if (mapForBaseTypes.containsKey(dishTypeId)) {
                    JSONObject dishType = mapForBaseTypes.get(dishTypeId);
                    String printerOrder = Tools.padLeft(dishType.getString("PrintOrder").trim(), 10, "0");
                    dishTypeId_BaseId = printerOrder + "," + dishTypeId;
                }

                if (matched.containsKey(dishTypeId_BaseId)) {
                    matched.get(dishTypeId_BaseId).put(dishDetail);
                } else {
                    JSONArray al = new JSONArray();
                    al.put(dishDetail);
                    matched.put(dishTypeId_BaseId, al);
                }
            }
            Iterator<String> it = matched.keySet().iterator();
            while (it.hasNext()) {
                JSONArray dishs2 = matched.get(it.next());
                for (int i = 0; i < dishs2.length(); i++) {
                    ret.put(dishs2.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            ErrorLog.writeLog("ZhiZuoZongDan handleOrderDishListBaseType()", e);
            ret = null;
        }
        return ret;
    }

    protected abstract void addZongDanDishPrintText(StringBuilder stringBuilder, JSONObject orderZhuoTaiDish) throws NumberFormatException, JSONException;

    protected abstract void addZongDanPackageDishPrintText(StringBuilder sb, JSONObject orderPackageDetail) throws NumberFormatException, JSONException;

    //菜品后追加一个空行
    protected void addDishBlank(StringBuilder sb) {
        // Only a setting of exactly "1" adds the blank, and a whitespace-only result from
        // printBlank is not appended.
        String zongDanDishBlank = QianTai.getSystemConfig("ZongDanDishBlank", "0");
        String blankStr = "";
        if (zongDanDishBlank.equals("1")) {
            blankStr = printBlank();
        }
        if (!blankStr.trim().isEmpty()) {
            sb.append(blankStr);
        }
    }

}
