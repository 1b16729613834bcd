/*
 * Holds a reply whose Data is a list of stock rows, wrapped with a status code and a message. Each
 * row is a flat DataBean with item, type, unit, price and bar code fields. The classes only store
 * and return references: no value is derived, validated or copied, so unset fields read as null or
 * 0.0.
 */
package com.pellatra.reservelibrary.model;

import java.util.List;

public class Inventory_List {

    private Object Code;
    private Object Msg;
    /**
     * A list of rows rather than one object. It is null until setData is called, so iterating
     * getData() on a fresh holder throws NullPointerException.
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

    /**
     * The list itself is returned, so adding or removing rows through it changes this holder.
     */
    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        Data = data;
    }

    /**
     * Carries the same line fields as a bill detail line, plus GoodsNo, GoodsQuickCode, BarCode,
     * UnitID and a group of Material and Catalog fields.
     */
    public static class DataBean {

        private String UID;
        private String GoodsTypeID;
        private String GoodsTypeName;
        private String GoodsNo;
        private String GoodsName;
        private String GoodsQuickCode;
        private String CostUnitID;
        private String UnitName;
        private String Spec;
        /**
         * Quantity, Pieces, UnitPrice, TotalPrice and TotalQuantity are independent doubles.
         * TotalPrice is never computed from the others: with Quantity 4 and UnitPrice 1.5 set, it
         * stays 0.0 until set.
         */
        private double Quantity;
        private double Pieces;
        private double UnitPrice;
        private double TotalPrice;
        private String GoodsVarietiesName;
        private double TotalQuantity;
        private String BarCode;
        private String MaterialID;
        private String MaterialName;
        private String MaterialSpec;
        private String CatalogID;
        private String CatalogName;
        /**
         * UnitID and CostUnitID are separate fields, and setting one leaves the other unchanged.
         */
        private String UnitID;

        public String getBarCode() {
            return BarCode;
        }

        public void setBarCode(String barCode) {
            BarCode = barCode;
        }

        public void setMaterialID(String materialID) {
            MaterialID = materialID;
        }

        public void setMaterialName(String materialName) {
            MaterialName = materialName;
        }

        public void setMaterialSpec(String materialSpec) {
            MaterialSpec = materialSpec;
        }

        public void setCatalogID(String catalogID) {
            CatalogID = catalogID;
        }

        public void setCatalogName(String catalogName) {
            CatalogName = catalogName;
        }

        public void setUnitID(String unitID) {
            UnitID = unitID;
        }

        /**
         * Under JavaBeans naming this pair forms the property "UID", kept all in capitals because
         * its first two letters are capitals. By contrast, getGoodsName yields "goodsName".
         */
        public String getUID() {
            return UID;
        }

        /**
         * this. is required because the parameter has the field's name. A bare UID = UID would
         * assign the parameter to itself.
         */
        public void setUID(String UID) {
            this.UID = UID;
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

        public String getGoodsNo() {
            return GoodsNo;
        }

        public void setGoodsNo(String goodsNo) {
            GoodsNo = goodsNo;
        }

        public String getGoodsName() {
            return GoodsName;
        }

        public void setGoodsName(String goodsName) {
            GoodsName = goodsName;
        }

        public String getGoodsQuickCode() {
            return GoodsQuickCode;
        }

        public void setGoodsQuickCode(String goodsQuickCode) {
            GoodsQuickCode = goodsQuickCode;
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

        public String getSpec() {
            return Spec;
        }

        public void setSpec(String spec) {
            Spec = spec;
        }

        public double getTotalQuantity() {
            return TotalQuantity;
        }

        public void setTotalQuantity(double totalQuantity) {
            TotalQuantity = totalQuantity;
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

        public String getGoodsVarietiesName() {
            return GoodsVarietiesName;
        }

        public void setGoodsVarietiesName(String goodsVarietiesName) {
            GoodsVarietiesName = goodsVarietiesName;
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
    }
}
