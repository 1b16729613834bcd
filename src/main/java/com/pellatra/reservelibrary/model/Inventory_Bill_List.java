/*
 * Holds a paged list of records in the Code/Msg/Data envelope. DataBean keeps an int total beside
 * a list of RowsBean, each row holding a code, month, status, date, price total, add time and
 * adder name. Its field layout matches Inventory exactly, yet the classes are unrelated types.
 * Only getters and setters exist, filled in after the implicit constructor.
 */
package com.pellatra.reservelibrary.model;

import java.util.List;

/**
 * @desc ：盘点列表
 */
public class Inventory_Bill_List {

    private Object Code;
    private Object Msg;
    /**
     * Null until setData; callers reach rows through getData().getRows(), which throws on a fresh
     * instance.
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

    public static class DataBean {

        /**
         * Not tied to rows. A total of 0 may also mean the field was never set, since int defaults
         * to 0.
         */
        private int total;
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Hands back the stored list, not a copy, so changes made through it alter this DataBean.
         */
        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            private String UID;
            private String BillCode;
            private int BillMonth;
            private int BillStatus;
            private String BillDate;
            /**
             * Primitive double, so an unset total reads 0.0 rather than null.
             */
            private double TotalPrice;
            private String AddTime;
            private String AddUserName;

            public String getUID() {
                return UID;
            }

            public void setUID(String UID) {
                this.UID = UID;
            }

            public int getBillStatus() {
                return BillStatus;
            }

            public void setBillStatus(int BillStatus) {
                this.BillStatus = BillStatus;
            }

            public String getBillCode() {
                return BillCode;
            }

            public void setBillCode(String BillCode) {
                this.BillCode = BillCode;
            }

            public int getBillMonth() {
                return BillMonth;
            }

            public void setBillMonth(int BillMonth) {
                this.BillMonth = BillMonth;
            }

            public String getAddTime() {
                return AddTime;
            }

            public void setAddTime(String AddTime) {
                this.AddTime = AddTime;
            }

            public String getBillDate() {
                return BillDate;
            }

            public void setBillDate(String BillDate) {
                this.BillDate = BillDate;
            }

            public String getAddUserName() {
                return AddUserName;
            }

            public void setAddUserName(String AddUserName) {
                this.AddUserName = AddUserName;
            }

            public double getTotalPrice() {
                return TotalPrice;
            }

            public void setTotalPrice(double TotalPrice) {
                this.TotalPrice = TotalPrice;
            }
        }
    }
}
