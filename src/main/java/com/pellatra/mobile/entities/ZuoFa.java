/*
 * Describes one dish preparation option and its surcharge rule; equality compares only trimmed
 * UIDs, which YiDianDish's option list lookups rely on.
 */
package com.pellatra.mobile.entities;

public class ZuoFa {
    public String UID = "";
    public String ZuoFaName = "";
    /**
     * 加收金额类型编号
     * 1：加收数额  2：原价百分比
     * 3、按单位按份数
     */
    public int AddPriceTypeID;
    public double AddMoneyPer;
    public boolean isRelatedDish = false;
    public boolean isSelected;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ZuoFa)) return false;
        ZuoFa other = (ZuoFa) obj;
        return UID.trim().equals(other.UID.trim());
    }
}
