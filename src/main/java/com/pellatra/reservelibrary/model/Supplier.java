/*
 * Holds a reply whose Data is one object: an int total beside a list of supplier rows, with a
 * status code and a message outside. RowsBean keeps each supplier's identity, tax, bank, payment,
 * address, contact and flag fields, and every accessor stores or returns a value unchanged. total
 * and rows are set separately, so nothing makes total equal rows.size(): a holder with total 40
 * may carry 20 rows or none. Unset Strings read as null, ints as 0 and booleans as false.
 */
package com.pellatra.reservelibrary.model;

import java.util.List;

public class Supplier {

    /**
     * Typed as Object, so the caller decides how to interpret the stored value and must check its
     * type before casting.
     */
    private Object Code;
    private Object Msg;
    /**
     * Data here is one object, so rows are reached as getData().getRows(). That call throws
     * NullPointerException if Data was never set.
     */
    private DataBean Data;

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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    public static class DataBean {

        /**
         * Stored exactly as set and never counted from rows.
         */
        private int total;
        /**
         * The list reference is kept without a copy, so edits made through getRows change this
         * holder.
         */
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            /**
             * SupplierID and UID are separate Strings. Setting one leaves the other unchanged, so
             * both must be filled wherever both are read.
             */
            private String SupplierID;
            /**
             * GroupID, StoreID, PaymentMethod and DisplayOrder are ints. When never set they read
             * as 0, which cannot be told apart from an explicit 0.
             */
            private int GroupID;
            private int StoreID;
            private String SupplierNo;
            private String SupplierName;
            private String FullName;
            private String QuickCode;
            private String LegalPerson;
            private String TaxNo;
            /**
             * IsToAllStore is a String, while IsEnable, IsFromCenter, IsDeliverCenter and IsSend
             * are booleans. Its text is never converted to a boolean here.
             */
            private String IsToAllStore;
            /**
             * InovoiceTitle keeps this exact spelling in the field and both accessors, so any
             * name-based mapping must use it unchanged.
             */
            private String InovoiceTitle;
            private String AccountName;
            private String Banks;
            private String AccountNo;
            /**
             * PaymentDay and TaxRate are Strings, so no numeric format or range is enforced. Any
             * text, numeric or not, is stored as given.
             */
            private String PaymentDay;
            private String TaxRate;
            private int PaymentMethod;
            private String Address;
            private String Tel;
            private String Fax;
            private String ContactName;
            private String ContactTel;
            private String ContactEmail;
            private String ContactFax;
            private String ContactMobile;
            private String PostCode;
            private int DisplayOrder;
            /**
             * Booleans default to false, so an unset flag reads the same as an explicit false.
             */
            private boolean IsEnable;
            private String Memo;
            private String AddUser;
            /**
             * AddTime and UpdateTime are plain text with no parsing, and AddUser and UpdateUser
             * are likewise stored as given.
             */
            private String AddTime;
            private String UpdateUser;
            private String UpdateTime;
            private boolean IsFromCenter;
            private String CenterID;
            private String SysSupplierLogID;
            private boolean IsDeliverCenter;
            private boolean IsSend;
            private String UID;

            public String getUID() {
                return UID;
            }

            /**
             * Every setter in this class names its parameter exactly like the field. Each one
             * therefore depends on this. to write the field instead of the parameter.
             */
            public void setUID(String UID) {
                this.UID = UID;
            }

            public String getSupplierID() {
                return SupplierID;
            }

            public void setSupplierID(String SupplierID) {
                this.SupplierID = SupplierID;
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

            public String getSupplierNo() {
                return SupplierNo;
            }

            public void setSupplierNo(String SupplierNo) {
                this.SupplierNo = SupplierNo;
            }

            public String getSupplierName() {
                return SupplierName;
            }

            public void setSupplierName(String SupplierName) {
                this.SupplierName = SupplierName;
            }

            public String getFullName() {
                return FullName;
            }

            public void setFullName(String FullName) {
                this.FullName = FullName;
            }

            public String getQuickCode() {
                return QuickCode;
            }

            public void setQuickCode(String QuickCode) {
                this.QuickCode = QuickCode;
            }

            public String getLegalPerson() {
                return LegalPerson;
            }

            public void setLegalPerson(String LegalPerson) {
                this.LegalPerson = LegalPerson;
            }

            public String getTaxNo() {
                return TaxNo;
            }

            public void setTaxNo(String TaxNo) {
                this.TaxNo = TaxNo;
            }

            public String getIsToAllStore() {
                return IsToAllStore;
            }

            public void setIsToAllStore(String IsToAllStore) {
                this.IsToAllStore = IsToAllStore;
            }

            public String getInovoiceTitle() {
                return InovoiceTitle;
            }

            public void setInovoiceTitle(String InovoiceTitle) {
                this.InovoiceTitle = InovoiceTitle;
            }

            public String getAccountName() {
                return AccountName;
            }

            public void setAccountName(String AccountName) {
                this.AccountName = AccountName;
            }

            public String getBanks() {
                return Banks;
            }

            public void setBanks(String Banks) {
                this.Banks = Banks;
            }

            public String getAccountNo() {
                return AccountNo;
            }

            public void setAccountNo(String AccountNo) {
                this.AccountNo = AccountNo;
            }

            public String getPaymentDay() {
                return PaymentDay;
            }

            public void setPaymentDay(String PaymentDay) {
                this.PaymentDay = PaymentDay;
            }

            public String getTaxRate() {
                return TaxRate;
            }

            public void setTaxRate(String TaxRate) {
                this.TaxRate = TaxRate;
            }

            /**
             * No range check is made, so any int, including a negative one, is accepted and
             * returned.
             */
            public int getPaymentMethod() {
                return PaymentMethod;
            }

            public void setPaymentMethod(int PaymentMethod) {
                this.PaymentMethod = PaymentMethod;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String Address) {
                this.Address = Address;
            }

            public String getTel() {
                return Tel;
            }

            public void setTel(String Tel) {
                this.Tel = Tel;
            }

            public String getFax() {
                return Fax;
            }

            public void setFax(String Fax) {
                this.Fax = Fax;
            }

            public String getContactName() {
                return ContactName;
            }

            public void setContactName(String ContactName) {
                this.ContactName = ContactName;
            }

            public String getContactTel() {
                return ContactTel;
            }

            public void setContactTel(String ContactTel) {
                this.ContactTel = ContactTel;
            }

            public String getContactEmail() {
                return ContactEmail;
            }

            public void setContactEmail(String ContactEmail) {
                this.ContactEmail = ContactEmail;
            }

            public String getContactFax() {
                return ContactFax;
            }

            public void setContactFax(String ContactFax) {
                this.ContactFax = ContactFax;
            }

            public String getContactMobile() {
                return ContactMobile;
            }

            public void setContactMobile(String ContactMobile) {
                this.ContactMobile = ContactMobile;
            }

            public String getPostCode() {
                return PostCode;
            }

            public void setPostCode(String PostCode) {
                this.PostCode = PostCode;
            }

            /**
             * DisplayOrder is only stored. Nothing in these classes sorts rows by it.
             */
            public int getDisplayOrder() {
                return DisplayOrder;
            }

            public void setDisplayOrder(int DisplayOrder) {
                this.DisplayOrder = DisplayOrder;
            }

            /**
             * The is prefix is added to a field that already starts with Is. Under JavaBeans rules
             * the property is therefore named isEnable, not enable.
             */
            public boolean isIsEnable() {
                return IsEnable;
            }

            public void setIsEnable(boolean IsEnable) {
                this.IsEnable = IsEnable;
            }

            public String getMemo() {
                return Memo;
            }

            public void setMemo(String Memo) {
                this.Memo = Memo;
            }

            public String getAddUser() {
                return AddUser;
            }

            public void setAddUser(String AddUser) {
                this.AddUser = AddUser;
            }

            public String getAddTime() {
                return AddTime;
            }

            public void setAddTime(String AddTime) {
                this.AddTime = AddTime;
            }

            public String getUpdateUser() {
                return UpdateUser;
            }

            public void setUpdateUser(String UpdateUser) {
                this.UpdateUser = UpdateUser;
            }

            public String getUpdateTime() {
                return UpdateTime;
            }

            public void setUpdateTime(String UpdateTime) {
                this.UpdateTime = UpdateTime;
            }

            /**
             * The same naming rule gives this flag the property name isFromCenter.
             */
            public boolean isIsFromCenter() {
                return IsFromCenter;
            }

            public void setIsFromCenter(boolean IsFromCenter) {
                this.IsFromCenter = IsFromCenter;
            }

            public String getCenterID() {
                return CenterID;
            }

            public void setCenterID(String CenterID) {
                this.CenterID = CenterID;
            }

            /**
             * CenterID and SysSupplierLogID are kept as text with no lookup or validation.
             */
            public String getSysSupplierLogID() {
                return SysSupplierLogID;
            }

            public void setSysSupplierLogID(String SysSupplierLogID) {
                this.SysSupplierLogID = SysSupplierLogID;
            }

            /**
             * By the same JavaBeans rule, this property is isDeliverCenter.
             */
            public boolean isIsDeliverCenter() {
                return IsDeliverCenter;
            }

            public void setIsDeliverCenter(boolean IsDeliverCenter) {
                this.IsDeliverCenter = IsDeliverCenter;
            }

            /**
             * By the same JavaBeans rule, this property is isSend.
             */
            public boolean isIsSend() {
                return IsSend;
            }

            public void setIsSend(boolean IsSend) {
                this.IsSend = IsSend;
            }
        }
    }
}
