/*
 * Holds a paged list of bill records inside a Code/Msg/Data envelope. The outer object carries
 * Code and Msg as untyped values plus a DataBean. That DataBean keeps an int total beside a list
 * of RowsBean, one per record, each with code, period, status, supplier, money and audit fields.
 * There is no logic, only fields with getters and setters. Every class relies on its implicit
 * no-argument constructor, so a caller creates one empty and fills it through setters; until then
 * references are null and numbers are zero.
 */
package com.pellatra.reservelibrary.model;

import java.util.List;

public class Goods {

    /**
     * Code and Msg are typed as Object, so any value is accepted and a reader must check the
     * runtime type before casting.
     */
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
     * Static nested, so it can be created without a Goods instance, e.g. new Goods.DataBean(). The
     * same simple name appears in the other model classes, so code that uses more than one of them
     * must qualify it.
     */
    public static class DataBean {

        /**
         * total is stored independently of rows; nothing here keeps it equal to rows.size(), so
         * nothing stops a total of 120 sitting beside a list of 20 rows.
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
         * Returns the stored list itself, not a copy, so edits made through it change this object;
         * it is null until setRows is called.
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
            private int BillAPMonth;
            private int BillStatus;
            private String BillDate;
            private String SupplierName;
            private String SupplierID;
            /**
             * TotalMoney is a primitive double, so an unset value reads as 0.0 and cannot be told
             * apart from a real zero. TaxTotalMoney and IsPrint are Object and stay null until
             * set.
             */
            private double TotalMoney;
            private Object TaxTotalMoney;
            private Object IsPrint;
            private String Memo;
            private String SourceBillNo;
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

            /**
             * The parameter differs from the field only in case, and Java names are
             * case-sensitive, so the bare BillStatus on the left is the field. Renaming the
             * parameter to BillStatus without adding this. would make the line assign the
             * parameter to itself.
             */
            public void setBillStatus(int billStatus) {
                BillStatus = billStatus;
            }

            public double getTotalMoney() {
                return TotalMoney;
            }

            public void setTotalMoney(double totalMoney) {
                TotalMoney = totalMoney;
            }

            public Object getTaxTotalMoney() {
                return TaxTotalMoney;
            }

            public void setTaxTotalMoney(Object taxTotalMoney) {
                TaxTotalMoney = taxTotalMoney;
            }

            public String getBillCode() {
                return BillCode;
            }

            public void setBillCode(String BillCode) {
                this.BillCode = BillCode;
            }

            public int getBillAPMonth() {
                return BillAPMonth;
            }

            public void setBillAPMonth(int BillAPMonth) {
                this.BillAPMonth = BillAPMonth;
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

            public Object getIsPrint() {
                return IsPrint;
            }

            public void setIsPrint(Object IsPrint) {
                this.IsPrint = IsPrint;
            }

            public String getMemo() {
                return Memo;
            }

            public void setMemo(String Memo) {
                this.Memo = Memo;
            }

            public String getSourceBillNo() {
                return SourceBillNo;
            }

            public void setSourceBillNo(String SourceBillNo) {
                this.SourceBillNo = SourceBillNo;
            }

            public String getSupplierName() {
                return SupplierName;
            }

            public void setSupplierName(String SupplierName) {
                this.SupplierName = SupplierName;
            }

            public String getSupplierID() {
                return SupplierID;
            }

            public void setSupplierID(String SupplierID) {
                this.SupplierID = SupplierID;
            }
        }
    }
}
