/*
 * Holds one bill with its line items inside the same Code/Msg/Data envelope used by the list
 * models: DataBean pairs a single BillBean header with a list of DetailsBean lines. The header
 * carries identifiers, period year and month, supplier, warehouse, operator, audit and money
 * fields. Each line carries goods naming, unit, quantity and price values. All classes are plain
 * holders built through the implicit no-argument constructor and filled by setters, with no
 * validation or derived values, so header and line totals are only as consistent as whatever set
 * them.
 */
package com.pellatra.reservelibrary.model;

import java.util.List;

public class GoodsDetails {

    /**
     * Untyped status and message: Object accepts any value, so callers check the type before
     * casting, and both are null until set.
     */
    private Object Code;
    private Object Msg;
    /**
     * Null until setData, so calling getData().getBill() on a fresh instance throws
     * NullPointerException.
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
         * bill and details are set separately. Nothing links a DetailsBean back to its BillBean,
         * and the header is not recomputed when the list changes.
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
         * Gives back the stored list reference itself, so adding or removing through it alters
         * this DataBean; it is null until setDetails runs.
         */
        public List<DetailsBean> getDetails() {
            return details;
        }

        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }

        /**
         * Static nested header type, reachable as GoodsDetails.DataBean.BillBean without an outer
         * instance. It is unrelated to Goods.DataBean.RowsBean even where field names match, so
         * moving values between them means copying field by field.
         */
        public static class BillBean {

            private String UID;
            /**
             * GroupID and StoreID are primitive int, so an unset value reads as 0 rather than
             * null.
             */
            private int GroupID;
            private int StoreID;
            private String BillCode;
            private String SourceBillID;
            private String BillBatch;
            private String BillName;
            private String BillDate;
            private String BillAPID;
            /**
             * BillAPYear and BillAPMonth are independent ints with no range check. A month of 13
             * is stored as given, and 0 is also what an unset field returns.
             */
            private int BillAPYear;
            private int BillAPMonth;
            /**
             * BillType and BillStatus are bare ints; this class defines no constants or meanings
             * for their values.
             */
            private int BillType;
            private String SupplierID;
            private String SupplierName;
            /**
             * The warehouse fields are typed Object while the supplier fields above are String.
             * Reading them as text therefore needs a type check or String.valueOf, which turns
             * null into the four-letter string null.
             */
            private Object DestWarehouseID;
            private Object DestWarehouseName;
            private Object SourceWarehouseID;
            private Object SourceWarehouseName;
            /**
             * Primitive double: it defaults to 0.0, cannot hold null, and uses binary floating
             * point, e.g. 0.1 + 0.2 evaluates to 0.30000000000000004.
             */
            private double TotalMoney;
            /**
             * The first operator pair is String while OperatorID2 and OperatorName2 are Object, so
             * code that reads both pairs must treat them differently.
             */
            private String OperatorID1;
            private String OperatorName1;
            private Object OperatorID2;
            private Object OperatorName2;
            /**
             * Both department fields are Object and stay null until set.
             */
            private Object DepartmentID;
            private Object DepartmentID2;
            private String Memo;
            /**
             * An int here just as in Goods.DataBean.RowsBean, so copying the status across needs
             * no conversion.
             */
            private int BillStatus;
            /**
             * AddTime, UpdateTime and CheckTime are kept as plain strings with no parsing or
             * format check here. Ordering them in time means parsing them first or relying on
             * their text order.
             */
            private String AddTime;
            private String AddUser;
            private String UpdateTime;
            private String UpdateUser;
            private String CheckTime;
            private String CheckUserID;
            private String CheckUserName;
            private String AddUserName;
            /**
             * SaleTotalMoney, TaxTotalMoney and Tax are Object while TotalMoney is double, so
             * arithmetic across them needs an explicit cast or conversion and a null check.
             */
            private Object SaleTotalMoney;
            private Object IsPrint;
            /**
             * SourceBillNo is a String kept alongside SourceBillID; the class stores both without
             * relating them.
             */
            private String SourceBillNo;
            private Object ComprehensiveBillID;
            private Object TaxTotalMoney;
            private Object Tax;

            public String getUID() {
                return UID;
            }

            public void setUID(String UID) {
                this.UID = UID;
            }

            public int getGroupID() {
                return GroupID;
            }

            public void setGroupID(int GroupID) {
                this.GroupID = GroupID;
            }

            public int getStoreID() {
                return StoreID;
            }

            public void setStoreID(int StoreID) {
                this.StoreID = StoreID;
            }

            public String getBillCode() {
                return BillCode;
            }

            public void setBillCode(String BillCode) {
                this.BillCode = BillCode;
            }

            public String getSourceBillID() {
                return SourceBillID;
            }

            public void setSourceBillID(String SourceBillID) {
                this.SourceBillID = SourceBillID;
            }

            public String getBillBatch() {
                return BillBatch;
            }

            public void setBillBatch(String BillBatch) {
                this.BillBatch = BillBatch;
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

            public String getBillAPID() {
                return BillAPID;
            }

            public void setBillAPID(String BillAPID) {
                this.BillAPID = BillAPID;
            }

            public int getBillAPYear() {
                return BillAPYear;
            }

            public void setBillAPYear(int BillAPYear) {
                this.BillAPYear = BillAPYear;
            }

            public int getBillAPMonth() {
                return BillAPMonth;
            }

            public void setBillAPMonth(int BillAPMonth) {
                this.BillAPMonth = BillAPMonth;
            }

            public int getBillType() {
                return BillType;
            }

            public void setBillType(int BillType) {
                this.BillType = BillType;
            }

            public String getSupplierID() {
                return SupplierID;
            }

            public void setSupplierID(String SupplierID) {
                this.SupplierID = SupplierID;
            }

            public String getSupplierName() {
                return SupplierName;
            }

            public void setSupplierName(String SupplierName) {
                this.SupplierName = SupplierName;
            }

            public Object getDestWarehouseID() {
                return DestWarehouseID;
            }

            public void setDestWarehouseID(Object DestWarehouseID) {
                this.DestWarehouseID = DestWarehouseID;
            }

            public Object getDestWarehouseName() {
                return DestWarehouseName;
            }

            public void setDestWarehouseName(Object DestWarehouseName) {
                this.DestWarehouseName = DestWarehouseName;
            }

            public Object getSourceWarehouseID() {
                return SourceWarehouseID;
            }

            public void setSourceWarehouseID(Object SourceWarehouseID) {
                this.SourceWarehouseID = SourceWarehouseID;
            }

            public Object getSourceWarehouseName() {
                return SourceWarehouseName;
            }

            public void setSourceWarehouseName(Object SourceWarehouseName) {
                this.SourceWarehouseName = SourceWarehouseName;
            }

            public double getTotalMoney() {
                return TotalMoney;
            }

            public void setTotalMoney(double TotalMoney) {
                this.TotalMoney = TotalMoney;
            }

            public String getOperatorID1() {
                return OperatorID1;
            }

            public void setOperatorID1(String OperatorID1) {
                this.OperatorID1 = OperatorID1;
            }

            public String getOperatorName1() {
                return OperatorName1;
            }

            public void setOperatorName1(String OperatorName1) {
                this.OperatorName1 = OperatorName1;
            }

            public Object getOperatorID2() {
                return OperatorID2;
            }

            public void setOperatorID2(Object OperatorID2) {
                this.OperatorID2 = OperatorID2;
            }

            public Object getOperatorName2() {
                return OperatorName2;
            }

            public void setOperatorName2(Object OperatorName2) {
                this.OperatorName2 = OperatorName2;
            }

            public Object getDepartmentID() {
                return DepartmentID;
            }

            public void setDepartmentID(Object DepartmentID) {
                this.DepartmentID = DepartmentID;
            }

            public Object getDepartmentID2() {
                return DepartmentID2;
            }

            public void setDepartmentID2(Object DepartmentID2) {
                this.DepartmentID2 = DepartmentID2;
            }

            public String getMemo() {
                return Memo;
            }

            public void setMemo(String Memo) {
                this.Memo = Memo;
            }

            public int getBillStatus() {
                return BillStatus;
            }

            public void setBillStatus(int BillStatus) {
                this.BillStatus = BillStatus;
            }

            public String getAddTime() {
                return AddTime;
            }

            public void setAddTime(String AddTime) {
                this.AddTime = AddTime;
            }

            public String getAddUser() {
                return AddUser;
            }

            public void setAddUser(String AddUser) {
                this.AddUser = AddUser;
            }

            public String getUpdateTime() {
                return UpdateTime;
            }

            public void setUpdateTime(String UpdateTime) {
                this.UpdateTime = UpdateTime;
            }

            public String getUpdateUser() {
                return UpdateUser;
            }

            public void setUpdateUser(String UpdateUser) {
                this.UpdateUser = UpdateUser;
            }

            public String getCheckTime() {
                return CheckTime;
            }

            public void setCheckTime(String CheckTime) {
                this.CheckTime = CheckTime;
            }

            public String getCheckUserID() {
                return CheckUserID;
            }

            public void setCheckUserID(String CheckUserID) {
                this.CheckUserID = CheckUserID;
            }

            public String getCheckUserName() {
                return CheckUserName;
            }

            public void setCheckUserName(String CheckUserName) {
                this.CheckUserName = CheckUserName;
            }

            public String getAddUserName() {
                return AddUserName;
            }

            public void setAddUserName(String AddUserName) {
                this.AddUserName = AddUserName;
            }

            public Object getSaleTotalMoney() {
                return SaleTotalMoney;
            }

            public void setSaleTotalMoney(Object SaleTotalMoney) {
                this.SaleTotalMoney = SaleTotalMoney;
            }

            public Object getIsPrint() {
                return IsPrint;
            }

            public void setIsPrint(Object IsPrint) {
                this.IsPrint = IsPrint;
            }

            public String getSourceBillNo() {
                return SourceBillNo;
            }

            public void setSourceBillNo(String SourceBillNo) {
                this.SourceBillNo = SourceBillNo;
            }

            public Object getComprehensiveBillID() {
                return ComprehensiveBillID;
            }

            public void setComprehensiveBillID(Object ComprehensiveBillID) {
                this.ComprehensiveBillID = ComprehensiveBillID;
            }

            public Object getTaxTotalMoney() {
                return TaxTotalMoney;
            }

            public void setTaxTotalMoney(Object TaxTotalMoney) {
                this.TaxTotalMoney = TaxTotalMoney;
            }

            public Object getTax() {
                return Tax;
            }

            public void setTax(Object Tax) {
                this.Tax = Tax;
            }
        }

        /**
         * One line item. It is static nested, so instances are created directly as new
         * GoodsDetails.DataBean.DetailsBean().
         */
        public static class DetailsBean {

            private String UID;
            private String GoodsName;
            private String Spec;
            private String GoodsTypeID;
            private String GoodsTypeName;
            private String CostUnitID;
            private String UnitName;
            /**
             * UnitPrice, Quantity and TotalPrice are stored separately, and TotalPrice is never
             * computed here. Setting Quantity 3 and UnitPrice 2.5 leaves TotalPrice at whatever
             * was last set (0.0 on a new object), not 7.5.
             */
            private double UnitPrice;
            /**
             * Memo is Object in lines while the header Memo is String, so the two are not
             * interchangeable without conversion.
             */
            private Object Memo;
            private double Quantity;
            private double Pieces;
            private double TotalPrice;
            /**
             * TaxTotalPrice is a primitive double but Tax is Object, so on a new line the tax
             * amount reads 0.0 while the tax value reads null.
             */
            private double TaxTotalPrice;
            private Object Tax;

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

            public double getUnitPrice() {
                return UnitPrice;
            }

            public void setUnitPrice(double UnitPrice) {
                this.UnitPrice = UnitPrice;
            }

            public Object getMemo() {
                return Memo;
            }

            public void setMemo(Object Memo) {
                this.Memo = Memo;
            }

            public double getQuantity() {
                return Quantity;
            }

            /**
             * Stores negative or fractional quantities unchanged; there is no check.
             */
            public void setQuantity(double Quantity) {
                this.Quantity = Quantity;
            }

            public double getPieces() {
                return Pieces;
            }

            public void setPieces(double Pieces) {
                this.Pieces = Pieces;
            }

            public double getTotalPrice() {
                return TotalPrice;
            }

            public void setTotalPrice(double TotalPrice) {
                this.TotalPrice = TotalPrice;
            }

            public double getTaxTotalPrice() {
                return TaxTotalPrice;
            }

            public void setTaxTotalPrice(double TaxTotalPrice) {
                this.TaxTotalPrice = TaxTotalPrice;
            }

            /**
             * Returns whatever object was stored, with no conversion; callers decide how to
             * interpret its runtime type.
             */
            public Object getTax() {
                return Tax;
            }

            public void setTax(Object Tax) {
                this.Tax = Tax;
            }
        }
    }
}
