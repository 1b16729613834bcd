/*
 * Holds one header record with its item lines in the Code/Msg/Data envelope. DataBean pairs a
 * BillBean, which carries warehouse, code, name, dates, year and month, with a list of DetailsBean
 * lines that carry goods, unit, quantities and prices. It mirrors GoodsDetails in shape, yet its
 * nested types are distinct and have different fields, so values move between them only by copying
 * each field. Nothing is computed or validated; every value is exactly what a setter stored.
 */
package com.pellatra.reservelibrary.model;

import java.util.List;

public class Inventory_Bill_Details {

    /**
     * Object-typed, so the value's runtime type decides how it can be read; it is null until set.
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

    public static class DataBean {

        /**
         * Null until setBill, so reading getBill().getBillCode() on a fresh DataBean throws
         * NullPointerException.
         */
        private BillBean bill;
        private List<DetailsBean> details;

        public BillBean getBill() {
            return bill;
        }

        public void setBill(BillBean bill) {
            this.bill = bill;
        }

        /**
         * The getter returns the live list. It is null until setDetails, so iterating over it on a
         * fresh DataBean throws.
         */
        public List<DetailsBean> getDetails() {
            return details;
        }

        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }

        /**
         * Header type with no supplier or money fields, unlike GoodsDetails.DataBean.BillBean.
         * WarehouseID and WarehouseName are String here rather than Object.
         */
        public static class BillBean {

            private String WarehouseID;
            private String BillCode;
            private String Memo;
            private String BillName;
            private String BillDate;
            private String AddTime;
            private String UpdateTime;
            private String AddUserName;
            /**
             * BillYear and BillMonth are separate ints that default to 0 with no range check, so
             * an unset period reads as year 0, month 0.
             */
            private int BillYear;
            private int BillMonth;
            private String WarehouseName;

            public String getWarehouseID() {
                return WarehouseID;
            }

            public void setWarehouseID(String WarehouseID) {
                this.WarehouseID = WarehouseID;
            }

            public String getBillCode() {
                return BillCode;
            }

            public void setBillCode(String BillCode) {
                this.BillCode = BillCode;
            }

            public String getMemo() {
                return Memo;
            }

            public void setMemo(String Memo) {
                this.Memo = Memo;
            }

            public String getBillName() {
                return BillName;
            }

            public void setBillName(String BillName) {
                this.BillName = BillName;
            }

            public String getBillDate() {
                return BillDate;
            }

            public void setBillDate(String BillDate) {
                this.BillDate = BillDate;
            }

            public String getAddTime() {
                return AddTime;
            }

            public void setAddTime(String AddTime) {
                this.AddTime = AddTime;
            }

            public String getUpdateTime() {
                return UpdateTime;
            }

            public void setUpdateTime(String UpdateTime) {
                this.UpdateTime = UpdateTime;
            }

            public String getAddUserName() {
                return AddUserName;
            }

            public void setAddUserName(String AddUserName) {
                this.AddUserName = AddUserName;
            }

            public int getBillYear() {
                return BillYear;
            }

            public void setBillYear(int BillYear) {
                this.BillYear = BillYear;
            }

            public int getBillMonth() {
                return BillMonth;
            }

            public void setBillMonth(int BillMonth) {
                this.BillMonth = BillMonth;
            }

            public String getWarehouseName() {
                return WarehouseName;
            }

            public void setWarehouseName(String WarehouseName) {
                this.WarehouseName = WarehouseName;
            }
        }

        public static class DetailsBean {

            private String UID;
            private String GoodsName;
            private String Spec;
            private String GoodsTypeID;
            private String GoodsTypeName;
            private String CostUnitID;
            private String UnitName;
            /**
             * Memo is String in these lines, unlike the Object-typed Memo in GoodsDetails lines.
             */
            private String Memo;
            /**
             * Quantity, Pieces and TotalQuantity are three independent doubles, and none is
             * derived from the others. With Quantity 2 and Pieces 5, TotalQuantity stays at its
             * own stored value, 0.0 if never set.
             */
            private double Quantity;
            private double Pieces;
            private double UnitPrice;
            /**
             * TotalPrice is stored as set, not computed from UnitPrice and Quantity.
             */
            private double TotalPrice;
            /**
             * GoodsVarietiesName exists only in this line type, not in GoodsDetails lines.
             */
            private String GoodsVarietiesName;
            private double TotalQuantity;

            public String getUID() {
                return UID;
            }

            public void setUID(String UID) {
                this.UID = UID;
            }

            public String getGoodsName() {
                return GoodsName;
            }

            public void setGoodsName(String GoodsName) {
                this.GoodsName = GoodsName;
            }

            public String getSpec() {
                return Spec;
            }

            public void setSpec(String Spec) {
                this.Spec = Spec;
            }

            public String getGoodsTypeID() {
                return GoodsTypeID;
            }

            public void setGoodsTypeID(String GoodsTypeID) {
                this.GoodsTypeID = GoodsTypeID;
            }

            public String getGoodsTypeName() {
                return GoodsTypeName;
            }

            public void setGoodsTypeName(String GoodsTypeName) {
                this.GoodsTypeName = GoodsTypeName;
            }

            public String getCostUnitID() {
                return CostUnitID;
            }

            public void setCostUnitID(String CostUnitID) {
                this.CostUnitID = CostUnitID;
            }

            public String getUnitName() {
                return UnitName;
            }

            public void setUnitName(String UnitName) {
                this.UnitName = UnitName;
            }

            public String getMemo() {
                return Memo;
            }

            public void setMemo(String Memo) {
                this.Memo = Memo;
            }

            public double getQuantity() {
                return Quantity;
            }

            public void setQuantity(double Quantity) {
                this.Quantity = Quantity;
            }

            public double getPieces() {
                return Pieces;
            }

            public void setPieces(double Pieces) {
                this.Pieces = Pieces;
            }

            public double getUnitPrice() {
                return UnitPrice;
            }

            public void setUnitPrice(double UnitPrice) {
                this.UnitPrice = UnitPrice;
            }

            public double getTotalPrice() {
                return TotalPrice;
            }

            public void setTotalPrice(double TotalPrice) {
                this.TotalPrice = TotalPrice;
            }

            public String getGoodsVarietiesName() {
                return GoodsVarietiesName;
            }

            public void setGoodsVarietiesName(String GoodsVarietiesName) {
                this.GoodsVarietiesName = GoodsVarietiesName;
            }

            public double getTotalQuantity() {
                return TotalQuantity;
            }

            public void setTotalQuantity(double TotalQuantity) {
                this.TotalQuantity = TotalQuantity;
            }
        }
    }
}
