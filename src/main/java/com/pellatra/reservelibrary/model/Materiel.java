/*
 * Holds a reply listing material rows, wrapped with a status code and a message. Each row is a
 * DataBean with goods, material, catalog, unit, price and bar code fields. Fields are declared in
 * several places between the accessors. Java gives every instance field scope across the whole
 * class, so getUnitID can return UnitID even though its declaration comes later. Accessors store
 * and return values without checks or copies.
 */
package com.pellatra.reservelibrary.model;

import java.util.List;

public class Materiel {

    private Object Code;
    private Object Msg;
    /**
     * Null until setData runs, so a fresh holder needs a null check before the list is walked.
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
        private String GoodsTypeID;
        private String GoodsTypeName;
        private String GoodsNo;
        private String GoodsName;
        private String GoodsQuickCode;
        private String CostUnitID;
        private String UnitName;
        private String Spec;
        private double Quantity;
        private double Pieces;
        private double TotalPrice;
        /**
         * MaterialID is separate from UID and GoodsNo, and nothing keeps them in step.
         */
        private String MaterialID;
        private double UnitPrice;

        public String getMaterialID() {
            return MaterialID;
        }

        /**
         * The forward use of UnitID is legal because field scope is the whole class body, not just
         * the text after the declaration.
         */
        public String getUnitID() {
            return UnitID;
        }

        public void setUnitID(String unitID) {
            UnitID = unitID;
        }

        private String UnitID;

        public String getCatalogName() {
            return CatalogName;
        }

        public void setCatalogName(String catalogName) {
            CatalogName = catalogName;
        }

        public String getCatalogID() {
            return CatalogID;
        }

        public void setCatalogID(String catalogID) {
            CatalogID = catalogID;
        }

        public String getMaterialSpec() {
            return MaterialSpec;
        }

        public void setMaterialSpec(String materialSpec) {
            MaterialSpec = materialSpec;
        }

        public String getMaterialName() {
            return MaterialName;
        }

        public void setMaterialName(String materialName) {
            MaterialName = materialName;
        }

        /**
         * None of these declarations has an initializer, so their position among the methods does
         * not affect construction. Each reads null until its setter runs.
         */
        private String CatalogName;
        private String MaterialName;
        private String CatalogID;
        private String MaterialSpec;

        public void setMaterialID(String materialID) {
            MaterialID = materialID;
        }

        public String getUID() {
            return UID;
        }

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

        /**
         * UnitPrice and djPrice are two independent doubles. Setting one never changes the other,
         * and neither feeds TotalPrice.
         */
        public double getUnitPrice() {
            return UnitPrice;
        }

        public void setUnitPrice(double unitPrice) {
            UnitPrice = unitPrice;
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

        /**
         * TotalPrice holds only what setTotalPrice stored. With Quantity 2 and UnitPrice 5 set, it
         * still reads 0.0.
         */
        public double getTotalPrice() {
            return TotalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            TotalPrice = totalPrice;
        }

        /**
         * The name djPrice is used as it stands in the field and both accessors, so a name-based
         * mapping must match it exactly.
         */
        public double getDjPrice() {
            return djPrice;
        }

        public void setDjPrice(double djPrice) {
            this.djPrice = djPrice;
        }

        private double djPrice;
        /**
         * BarCode is kept as a String, so it is never parsed or checked as a number here.
         */
        private String BarCode;

        public String getBarCode() {
            return BarCode;
        }

        public void setBarCode(String barCode) {
            BarCode = barCode;
        }
    }
}
