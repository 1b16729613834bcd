/*
 * Holds a single voucher detail result: a result code, a message and one DataBean record rather
 * than a list. The record carries most of the fields of the list record in Voucher, but
 * couponvalue is an int and coupondish is an Object. It also has no usedTime, couponuid or
 * typename. All members are plain stored values with no checks or conversions.
 */
package com.pellatra.mobile.danju;

/**
 * 代金券详情
 */

public class VoucherDetails {

    private int ResultCode;
    private String Message;
    /**
     * A single record, null until setData is called. The getter hands back this same object, not a
     * copy.
     */
    private DataBean Data;

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Detail record. Unset fields keep Java defaults, so couponvalue reads 0 and IsUsed reads
     * false when nothing was assigned.
     */
    public static class DataBean {

        private String couponcode;
        private String value;
        /**
         * An int here, unlike the double in the Voucher list record, so this field cannot hold a
         * fractional amount.
         */
        private int couponvalue;
        private String couponname;
        private int typeid;
        private Object otherID;
        /**
         * Object here where the list record uses String, so code that handles both records must
         * cast or convert this value.
         */
        private Object coupondish;
        private Object zhekouname;
        private String truename;
        private String startTime;
        private String endTime;
        private int groupID;

        public boolean isSpecifiedstore() {
            return specifiedstore;
        }

        public void setSpecifiedstore(boolean specifiedstore) {
            this.specifiedstore = specifiedstore;
        }

        public String getStoreids() {
            return storeids;
        }

        public void setStoreids(String storeids) {
            this.storeids = storeids;
        }

        /**
         * Declared after the accessors that use them; field order does not matter in Java. The
         * defaults are false and null.
         */
        private boolean specifiedstore;
        private String storeids;
        /**
         * Only the isIsUsed/setIsUsed pair exists for this field in this class.
         */
        private boolean IsUsed;
        private Object state;
        private String batchname;

        public String getCouponcode() {
            return couponcode;
        }

        public void setCouponcode(String couponcode) {
            this.couponcode = couponcode;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getCouponvalue() {
            return couponvalue;
        }

        public void setCouponvalue(int couponvalue) {
            this.couponvalue = couponvalue;
        }

        public String getCouponname() {
            return couponname;
        }

        public void setCouponname(String couponname) {
            this.couponname = couponname;
        }

        public int getTypeid() {
            return typeid;
        }

        public void setTypeid(int typeid) {
            this.typeid = typeid;
        }

        public Object getOtherID() {
            return otherID;
        }

        public void setOtherID(Object otherID) {
            this.otherID = otherID;
        }

        public Object getCoupondish() {
            return coupondish;
        }

        public void setCoupondish(Object coupondish) {
            this.coupondish = coupondish;
        }

        public Object getZhekouname() {
            return zhekouname;
        }

        public void setZhekouname(Object zhekouname) {
            this.zhekouname = zhekouname;
        }

        public String getTruename() {
            return truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getGroupID() {
            return groupID;
        }

        public void setGroupID(int groupID) {
            this.groupID = groupID;
        }

        public boolean isIsUsed() {
            return IsUsed;
        }

        public void setIsUsed(boolean IsUsed) {
            this.IsUsed = IsUsed;
        }

        public Object getState() {
            return state;
        }

        public void setState(Object state) {
            this.state = state;
        }

        public String getBatchname() {
            return batchname;
        }

        public void setBatchname(String batchname) {
            this.batchname = batchname;
        }
    }
}
