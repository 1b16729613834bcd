/*
 * Models one ordered dish line: quantity, prices, chosen preparation options kept in a ZuoFa list
 * created on first add, and taste options held as a JSON array of objects flagged "selected".
 * getSumMoney adds SalePrice × DishNum to the surcharge that getZuoFaMoney derives from the option
 * list. Lines sort by add time and then DishID, while equality looks only at DishID.
 */
package com.pellatra.mobile.entities;

import com.pellatra.mobile.tool.Tools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YiDianDish implements Comparable<YiDianDish> {
    public String UID = "";
    public String DishID = "";
    public String DishName = "";
    public String SpecsName = "";
    public String DishTypeID = "";
    public String DishTypeName = "";
    public String UnitID = "";
    public String UnitName = "";
    public double DishNum = 0;
    public double SalePrice = 0;
    public double DishPrice = 0;
    public double PlusUnit = 1;
    public List<ZuoFa> zuoFaList;
    public JSONArray kouweiJsonArray;
    public boolean IsPackage = false;
    public String HuaCaiNum = "";
    public Date AddTime;
    public String jsonDish = "";

    @Override
    public int compareTo(YiDianDish o) {
        // The fixed-width, zero-padded pattern makes string order match time order down to the
        // second; lines added in the same second fall back to DishID string order.
        String dishCompare = Tools.dateFormat(this.AddTime, "yyyy-MM-dd HH:mm:ss") + this.DishID;
        String dishOther = Tools.dateFormat(o.AddTime, "yyyy-MM-dd HH:mm:ss") + o.DishID;
        return dishCompare.compareTo(dishOther);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof YiDianDish)) return false;
        YiDianDish other = (YiDianDish) obj;
        // Only DishID counts, so lines of one dish with different specs or options are equal, and
        // list contains/remove match them by DishID alone.
        return DishID.equals(other.DishID);
    }

    public double getSumMoney() {
        // Example: SalePrice 20, DishNum 2 and one type-2 option at 10 give 40 + 4 = 44.
        return SalePrice * DishNum + getZuoFaMoney();
    }

    /**
     * 添加做法
     */
    public void addZuoFa(ZuoFa zuoFa) {
        // The list is created on the first add; every reader below treats null as no options.
        if (zuoFaList == null) {
            zuoFaList = new ArrayList();
        }
        // contains uses ZuoFa.equals on trimmed UIDs, so an option that differs only by
        // surrounding spaces counts as a duplicate and is not added.
        if (!zuoFaList.contains(zuoFa)) {
            zuoFaList.add(zuoFa);
        }
    }

    /**
     * 取消做法
     */
    public void removeZuoFa(ZuoFa zuoFa) {
        if (zuoFaList == null) return;
        if (zuoFaList.contains(zuoFa)) {
            zuoFaList.remove(zuoFa);
        }
    }

    public boolean containsZuoFa(ZuoFa zuoFa) {
        if (zuoFaList == null) return false;
        return zuoFaList.contains(zuoFa);
    }

    /**
     * 获取做法IDS拼成的字符串，用逗号分割
     */
    public String getZuoFaIDs() {
        String zuofaIds = "";
        if (zuoFaList == null) return "";
        for (ZuoFa zuoFa : zuoFaList) {
            // The comma goes only between entries, giving "a,b" with no trailing comma.
            if (!zuofaIds.isEmpty()) {
                zuofaIds += ",";
            }
            zuofaIds += zuoFa.UID.trim();
        }
        return zuofaIds;
    }

    public String getKouWeiIDs() {
        String kouWeiIds = "";
        if (kouweiJsonArray == null) return "";
        for (int i = 0; i < kouweiJsonArray.length(); i++) {
            try {
                JSONObject obj = kouweiJsonArray.getJSONObject(i);
                // Each selected UID is followed by a comma, giving "x,y," with a trailing comma;
                // an entry that throws JSONException, such as one missing a key, is printed and
                // skipped.
                if ("true".equals(obj.getString("selected"))) {
                    kouWeiIds += obj.getString("UID") + ",";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return kouWeiIds;
    }

    public String getKouWeiNames() {
        String kouWeiNames = "";
        if (kouweiJsonArray == null) return "";
        for (int i = 0; i < kouweiJsonArray.length(); i++) {
            try {
                JSONObject obj = kouweiJsonArray.getJSONObject(i);
                if ("true".equals(obj.getString("selected"))) {
                    kouWeiNames += obj.getString("KWName") + ",";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return kouWeiNames;
    }

    /**
     * 获取为菜品选择的做法集合，以逗号分隔
     */
    public String getZuoFaNames() {
        String zuofaNamesto = "";
        if (zuoFaList == null) return "";
        for (ZuoFa zuoFa : zuoFaList) {
            if (!zuofaNamesto.isEmpty()) {
                zuofaNamesto += ",";
            }
            zuofaNamesto += zuoFa.ZuoFaName.trim();
        }
        return zuofaNamesto;
    }

    /**
     * 获取为菜品选择的做法集合的总金额
     */
    public double getZuoFaMoney() {
        if (zuoFaList == null) return 0;
        double zuoFaAddPrice = 0;
        for (int i = 0; i < zuoFaList.size(); i++) {
            ZuoFa zuoFa = zuoFaList.get(i);
            // Type 1 adds AddMoneyPer once whatever the quantity (nothing when DishNum is 0), type
            // 2 adds that percent of SalePrice × DishNum, and type 3 adds it per portion; any
            // other ID adds nothing.
            switch (zuoFa.AddPriceTypeID) {
                case 1:
                    //加收固定数额
                    if (DishNum != 0) {
                        zuoFaAddPrice += zuoFa.AddMoneyPer;
                    }
                    break;
                case 2:
                    //按原价百分比
                    zuoFaAddPrice += SalePrice * DishNum * zuoFa.AddMoneyPer / 100;
                    break;
                case 3:
                    // Example: DishNum 3 and AddMoneyPer 2 add 6 here, but only 2 as type 1.
                    zuoFaAddPrice += DishNum * zuoFa.AddMoneyPer;
                    break;
            }
        }
        // Formatting through Tools.formatMoneyString and parsing back applies that helper's money
        // rounding to the result.
        double parseDouble = Double.parseDouble(Tools.formatMoneyString(zuoFaAddPrice));
        return parseDouble;
    }

    @Override
    public String toString() {
        return "YiDianDish{" +
                "UID='" + UID + '\'' +
                ", DishID='" + DishID + '\'' +
                ", DishName='" + DishName + '\'' +
                ", SpecsName='" + SpecsName + '\'' +
                ", DishTypeID='" + DishTypeID + '\'' +
                ", DishTypeName='" + DishTypeName + '\'' +
                ", UnitID='" + UnitID + '\'' +
                ", UnitName='" + UnitName + '\'' +
                ", DishNum=" + DishNum +
                ", SalePrice=" + SalePrice +
                ", DishPrice=" + DishPrice +
                ", PlusUnit=" + PlusUnit +
                ", zuoFaList=" + zuoFaList +
                ", kouweiJsonArray=" + kouweiJsonArray +
                ", IsPackage=" + IsPackage +
                ", HuaCaiNum='" + HuaCaiNum + '\'' +
                ", AddTime=" + AddTime +
                ", jsonDish='" + jsonDish + '\'' +
                '}';
    }
}
