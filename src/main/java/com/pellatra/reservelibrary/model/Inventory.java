/*
 * Holds a paged list of records in the Code/Msg/Data envelope. DataBean carries an int total and a
 * list of RowsBean, each with a code, month, status, date, price total, add time and adder name.
 * Only fields, getters and setters exist; instances start empty from the implicit constructor and
 * are filled through setters.
 */
package com.pellatra.reservelibrary.model;

import java.util.List;

public class Inventory {

    private Object Code;
    private Object Msg;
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
     * Same field layout as Inventory_Bill_List.DataBean, but the two are separate types, so an
     * instance of one cannot be assigned to a variable of the other.
     */
    public static class DataBean {

        /**
         * Kept apart from rows; nothing here checks total against rows.size().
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
         * Returns the stored list reference, null before setRows. Changes made through it are
         * visible to every holder of this DataBean.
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
            /**
             * BillMonth is an int with no range check and reads 0 until set. Unlike Goods rows,
             * there is no supplier or tax field here.
             */
            private int BillMonth;
            private int BillStatus;
            private String BillDate;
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
