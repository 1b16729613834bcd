/*
 * Holds a voucher list result: an int result code, a message and a list of DataBean records. Each
 * record is a plain set of voucher fields with getters and setters and no logic. Nothing is
 * validated or converted: every value is stored and returned as given, and unset fields keep Java
 * defaults (0, false or null).
 */
package com.pellatra.mobile.danju;

import java.util.List;

/**
 * Voucher
 * 抵价券
 */

public class Voucher {

    /**
     * Status code of the result. Nothing here ties it to Message or Data, so callers must check it
     * themselves.
     */
    private int ResultCode;
    private String Message;
    /**
     * Null until setData is called. getData returns this same list reference, so changes made
     * through it show up here.
     */
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One voucher record. Several values are strings that this class never parses, such as the
     * three times and storeids, so any format rule lives with whoever reads them.
     */
    public static class DataBean {

        private String couponcode;
        /**
         * value is text while couponvalue is a double. They are stored separately and nothing
         * keeps them in step.
         */
        private String value;
        private double couponvalue;
        private String couponname;
        private int typeid;
        /**
         * Typed as Object, so it holds whatever was assigned and a reader must check the runtime
         * type before casting; zhekouname and state work the same way.
         */
        private Object otherID;
        private String coupondish;
        private Object zhekouname;
        private String truename;
        private String startTime;
        private String endTime;
        private int groupID;
        /**
         * Two accessor pairs, isIsUsed/setIsUsed and isUsed/setUsed, both read and write this one
         * field, so each pair sees the other's writes. Defaults to false.
         */
        private boolean IsUsed;
        private Object state;
        private String batchname;
        private String couponuid;
        /**
         * Stored as given with no parsing; null stays null when the source gave no value.
         */
        private String usedTime;
        private String typename;
        private String storeids;
        /**
         * Independent of storeids: setting a non-empty storeids does not change this flag, which
         * defaults to false.
         */
        private boolean specifiedstore;

        public String getUsedTime() {
            return usedTime;
        }

        public void setUsedTime(String usedTime) {
            this.usedTime = usedTime;
        }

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

        public double getCouponvalue() {
            return couponvalue;
        }

        public void setCouponvalue(double couponvalue) {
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

        public String getCoupondish() {
            return coupondish;
        }

        public void setCoupondish(String coupondish) {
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

        public String getCouponuid() {
            return couponuid;
        }

        public void setCouponuid(String couponuid) {
            this.couponuid = couponuid;
        }

        /**
         * Alias of isIsUsed that returns the same IsUsed field.
         */
        public boolean isUsed() {
            return IsUsed;
        }

        /**
         * Alias of setIsUsed that writes the same IsUsed field.
         */
        public void setUsed(boolean used) {
            IsUsed = used;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }
    }
}
