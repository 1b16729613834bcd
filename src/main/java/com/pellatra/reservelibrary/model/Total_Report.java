/*
 * Holds a reply listing report rows, wrapped with a status code and a message. Each row is a
 * DataBean with UID, DishName, UnitName and TypeName plus a set of double counters. Every counter
 * is stored as given: none is summed from or checked against the others, and each reads 0.0 until
 * set.
 */
package com.pellatra.reservelibrary.model;

import java.util.List;

public class Total_Report {

    private Object Code;
    private Object Msg;
    /**
     * Null until setData runs, so callers need a null check before walking the rows.
     */
    private List<DataBean> Data;

    public Object getCode() {
        return Code;
    }

    public void setCode(Object code) {
        Code = code;
    }

    public Object getMsg() {
        return Msg;
    }

    public void setMsg(Object msg) {
        Msg = msg;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        Data = data;
    }

    public static class DataBean {

        private String UID;
        private String DishName;
        private String UnitName;
        private String TypeName;
        /**
         * en, rk, ck, py, pk, be and sel are doubles whose accessors use these names as they
         * stand, such as getEn and getRk. A name-based mapping must match these lower-case field
         * names exactly.
         */
        private double en;
        private double rk;
        private double ck;
        private double py;
        private double pk;
        private double be;
        /**
         * DishTuiCaiNum and DishZengSongNum start with capitals while the short counters do not.
         * Under JavaBeans their accessors still yield the properties dishTuiCaiNum and
         * dishZengSongNum.
         */
        private double DishTuiCaiNum;
        private double DishZengSongNum;
        private double sel;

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

        public double getEn() {
            return en;
        }

        public void setEn(double en) {
            this.en = en;
        }

        public double getRk() {
            return rk;
        }

        public void setRk(double rk) {
            this.rk = rk;
        }

        public double getCk() {
            return ck;
        }

        public void setCk(double ck) {
            this.ck = ck;
        }

        public double getPy() {
            return py;
        }

        public void setPy(double py) {
            this.py = py;
        }

        public double getPk() {
            return pk;
        }

        public void setPk(double pk) {
            this.pk = pk;
        }

        public double getBe() {
            return be;
        }

        public void setBe(double be) {
            this.be = be;
        }

        public double getDishTuiCaiNum() {
            return DishTuiCaiNum;
        }

        public void setDishTuiCaiNum(double DishTuiCaiNum) {
            this.DishTuiCaiNum = DishTuiCaiNum;
        }

        public double getDishZengSongNum() {
            return DishZengSongNum;
        }

        public void setDishZengSongNum(double DishZengSongNum) {
            this.DishZengSongNum = DishZengSongNum;
        }

        public double getSel() {
            return sel;
        }

        /**
         * sel is stored independently, and nothing here derives it from the other counters.
         */
        public void setSel(double sel) {
            this.sel = sel;
        }
    }
}
