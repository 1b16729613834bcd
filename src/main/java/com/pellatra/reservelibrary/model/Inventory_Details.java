/*
 * Holds one reply that carries a single bill header and its detail lines, wrapped with a status
 * code and a message. The outer class owns Code, Msg and one DataBean. DataBean owns one BillBean
 * and a List of DetailsBean, so a caller reaches the header through getData().getBill() and the
 * lines through getData().getDetails(). Every class only stores and returns values, with no
 * checks, copies or derived fields, so no call order is needed. Any part left unset reads as null,
 * 0 or 0.0.
 */
package com.pellatra.reservelibrary.model;

import java.util.List;

public class Inventory_Details {

    /**
     * Typed as Object, so any value can be stored here. A reader must check or cast the runtime
     * type before comparing it: an Integer 1 is not equal to the String "1".
     */
    private Object Code;
    private Object Msg;
    /**
     * A single DataBean rather than a list. It is null until setData is called, so
     * getData().getBill() on a fresh holder throws NullPointerException.
     */
    private DataBean Data;

    public Object getCode() {
        return Code;
    }

    /**
     * Field names begin with a capital letter. A mapper that matches on field names looks for
     * "Code", while one that follows JavaBeans accessors sees the property "code".
     */
    public void setCode(Object code) {
        Code = code;
    }

    public Object getMsg() {
        return Msg;
    }

    public void setMsg(Object msg) {
        Msg = msg;
    }

    /**
     * Returns the stored reference itself, so changes made through it show up in this holder.
     */
    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    /**
     * Static nested, so it can be created without an enclosing Inventory_Details instance.
     */
    public static class DataBean {

        private BillBean bill;
        /**
         * The list passed to setDetails is kept as is, not copied. Both null and an empty list can
         * reach callers, and each must be handled.
         */
        private List<DetailsBean> details;

        /**
         * Returns null until setBill has been called.
         */
        public BillBean getBill() {
            return bill;
        }

        public void setBill(BillBean bill) {
            this.bill = bill;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }

        public static class BillBean {

            /**
             * Every header value except BillYear and BillMonth is a String, so dates and times
             * stay as text and are never parsed or checked here.
             */
            private String WarehouseID;
            private String BillCode;
            private String Memo;
            private String BillName;
            /**
             * BillDate is kept apart from BillYear and BillMonth, and setting one never updates
             * the others. A header can therefore hold a date string whose year differs from
             * BillYear.
             */
            private String BillDate;
            private String AddTime;
            private String UpdateTime;
            private String AddUserName;
            /**
             * Both int fields default to 0 when never set, which cannot be told apart from an
             * explicit 0.
             */
            private int BillYear;
            private int BillMonth;
            private String WarehouseName;

            public String getWarehouseID() {
                return WarehouseID;
            }

            public void setWarehouseID(String warehouseID) {
                WarehouseID = warehouseID;
            }

            public String getBillCode() {
                return BillCode;
            }

            public void setBillCode(String billCode) {
                BillCode = billCode;
            }

            public String getMemo() {
                return Memo;
            }

            public void setMemo(String memo) {
                Memo = memo;
            }

            public String getBillName() {
                return BillName;
            }

            public void setBillName(String billName) {
                BillName = billName;
            }

            public String getBillDate() {
                return BillDate;
            }

            public void setBillDate(String billDate) {
                BillDate = billDate;
            }

            public String getAddTime() {
                return AddTime;
            }

            public void setAddTime(String addTime) {
                AddTime = addTime;
            }

            public String getUpdateTime() {
                return UpdateTime;
            }

            public void setUpdateTime(String updateTime) {
                UpdateTime = updateTime;
            }

            public String getAddUserName() {
                return AddUserName;
            }

            public void setAddUserName(String addUserName) {
                AddUserName = addUserName;
            }

            public int getBillYear() {
                return BillYear;
            }

            public void setBillYear(int billYear) {
                BillYear = billYear;
            }

            public int getBillMonth() {
                return BillMonth;
            }

            public void setBillMonth(int billMonth) {
                BillMonth = billMonth;
            }

            public String getWarehouseName() {
                return WarehouseName;
            }

            public void setWarehouseName(String warehouseName) {
                WarehouseName = warehouseName;
            }
        }

        /**
         * One line of the bill. Each numeric field is a double that defaults to 0.0.
         */
        public static class DetailsBean {

            private String UID;
            private String GoodsName;
            private String Spec;
            private String GoodsTypeID;
            private String GoodsTypeName;
            private String CostUnitID;
            private String UnitName;
            private String Memo;
            /**
             * Quantity, UnitPrice and TotalPrice are stored independently. With Quantity 3 and
             * UnitPrice 2.5 set, getTotalPrice still returns 0.0 until setTotalPrice is called,
             * because nothing here computes 7.5.
             */
            private double Quantity;
            private double Pieces;
            private double UnitPrice;
            private double TotalPrice;
            private String GoodsVarietiesName;
            /**
             * TotalQuantity is separate from Quantity and Pieces and holds only what a caller
             * sets.
             */
            private double TotalQuantity;

            public String getUID() {
                return UID;
            }

            /**
             * The parameter shares the field's name, so this. is needed to reach the field.
             * Without it, the assignment would only rewrite the parameter.
             */
            public void setUID(String UID) {
                this.UID = UID;
            }

            public String getGoodsName() {
                return GoodsName;
            }

            public void setGoodsName(String goodsName) {
                GoodsName = goodsName;
            }

            public String getSpec() {
                return Spec;
            }

            public void setSpec(String spec) {
                Spec = spec;
            }

            public String getGoodsTypeID() {
                return GoodsTypeID;
            }

            public void setGoodsTypeID(String goodsTypeID) {
                GoodsTypeID = goodsTypeID;
            }

            public String getGoodsTypeName() {
                return GoodsTypeName;
            }

            public void setGoodsTypeName(String goodsTypeName) {
                GoodsTypeName = goodsTypeName;
            }

            public String getCostUnitID() {
                return CostUnitID;
            }

            public void setCostUnitID(String costUnitID) {
                CostUnitID = costUnitID;
            }

            public String getUnitName() {
                return UnitName;
            }

            public void setUnitName(String unitName) {
                UnitName = unitName;
            }

            public String getMemo() {
                return Memo;
            }

            public void setMemo(String memo) {
                Memo = memo;
            }

            public double getQuantity() {
                return Quantity;
            }

            public void setQuantity(double quantity) {
                Quantity = quantity;
            }

            public double getPieces() {
                return Pieces;
            }

            public void setPieces(double pieces) {
                Pieces = pieces;
            }

            public double getUnitPrice() {
                return UnitPrice;
            }

            public void setUnitPrice(double unitPrice) {
                UnitPrice = unitPrice;
            }

            public double getTotalPrice() {
                return TotalPrice;
            }

            public void setTotalPrice(double totalPrice) {
                TotalPrice = totalPrice;
            }

            public String getGoodsVarietiesName() {
                return GoodsVarietiesName;
            }

            public void setGoodsVarietiesName(String goodsVarietiesName) {
                GoodsVarietiesName = goodsVarietiesName;
            }

            public double getTotalQuantity() {
                return TotalQuantity;
            }

            public void setTotalQuantity(double totalQuantity) {
                TotalQuantity = totalQuantity;
            }
        }
    }
}
