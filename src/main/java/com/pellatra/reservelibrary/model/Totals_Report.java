/*
 * A plain holder for a report response, nested as a top-level Code and Msg plus a Data section
 * whose rows list carries one RowsBean per line item. Each RowsBean holds string labels, int
 * counters and int prices. No class here holds any logic: each getter returns exactly what the
 * matching setter or a field-based deserializer stored. Unset ints therefore read as 0 and unset
 * references as null.
 */
package com.pellatra.reservelibrary.model;

import java.util.List;

public class Totals_Report {

    /**
     * Code and Msg are declared as Object, so they hold a value of any runtime type. A caller
     * comparing Code must check that type first, because a String "1" and a number 1 are not equal
     * under equals.
     */
    private Object Code;
    private Object Msg;
    /**
     * Stays null until set, so a chained getData().getRows() needs the Data section to be present.
     */
    private DataBean Data;

    public Object getCode() {
        return Code;
    }

    public void setCode(Object Code) {
        this.Code = Code;
    }

    public Object getMsg() {
        return Msg;
    }

    public void setMsg(Object Msg) {
        this.Msg = Msg;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Wraps only the rows list, mirroring a Data object whose single member is an array of rows.
     */
    public static class DataBean {
        /**
         * No empty-list default: rows is null until set, so callers must tell a missing list apart
         * from an empty one.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * One report line, with its identifiers and text labels stored as strings and its counters
         * and prices stored as ints.
         */
        public static class RowsBean {
            // field names match the JSON keys read by Gson

            private String UID;
            /**
             * The string fields are null when not set and are never trimmed or checked.
             */
            private String DishName;
            private String UnitName;
            private String TypeName;
            /**
             * The counters from en through sel are primitive ints, so an absent value and a real
             * zero both read as 0.
             */
            private int en;
            private int rk;
            private int ck;
            private int py;
            private int pk;
            private int be;
            private int DishTuiCaiNum;
            private int DishZengSongNum;
            private int sel;
            /**
             * Both prices are whole ints and are stored independently. TotalPrice is never
             * computed from UnitPrice and a count, so the two may disagree if the source sends
             * them that way.
             */
            private int UnitPrice;
            private int TotalPrice;

            public String getUID() {
                return UID;
            }

            public void setUID(String UID) {
                this.UID = UID;
            }

            public String getDishName() {
                return DishName;
            }

            public void setDishName(String DishName) {
                this.DishName = DishName;
            }

            public String getUnitName() {
                return UnitName;
            }

            public void setUnitName(String UnitName) {
                this.UnitName = UnitName;
            }

            public String getTypeName() {
                return TypeName;
            }

            public void setTypeName(String TypeName) {
                this.TypeName = TypeName;
            }

            public int getEn() {
                return en;
            }

            public void setEn(int en) {
                this.en = en;
            }

            public int getRk() {
                return rk;
            }

            public void setRk(int rk) {
                this.rk = rk;
            }

            public int getCk() {
                return ck;
            }

            public void setCk(int ck) {
                this.ck = ck;
            }

            public int getPy() {
                return py;
            }

            public void setPy(int py) {
                this.py = py;
            }

            public int getPk() {
                return pk;
            }

            public void setPk(int pk) {
                this.pk = pk;
            }

            public int getBe() {
                return be;
            }

            public void setBe(int be) {
                this.be = be;
            }

            public int getDishTuiCaiNum() {
                return DishTuiCaiNum;
            }

            public void setDishTuiCaiNum(int DishTuiCaiNum) {
                this.DishTuiCaiNum = DishTuiCaiNum;
            }

            public int getDishZengSongNum() {
                return DishZengSongNum;
            }

            public void setDishZengSongNum(int DishZengSongNum) {
                this.DishZengSongNum = DishZengSongNum;
            }

            public int getSel() {
                return sel;
            }

            public void setSel(int sel) {
                this.sel = sel;
            }

            public int getUnitPrice() {
                return UnitPrice;
            }

            public void setUnitPrice(int UnitPrice) {
                this.UnitPrice = UnitPrice;
            }

            public int getTotalPrice() {
                return TotalPrice;
            }

            public void setTotalPrice(int TotalPrice) {
                this.TotalPrice = TotalPrice;
            }
        }
    }


}
