/*
 * Wraps a result code, a message and a nested MemberInfo payload; all three are private and
 * reached only through accessors, and a fresh instance has code 0 with the other two null.
 */
package com.pellatra.mobile.entities;

import java.math.BigDecimal;

public class MemberRefundResp {

    private int ResultCode;
    private String Message;
    private MemberInfo Data;

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public MemberInfo getData() {
        return Data;
    }

    public void setData(MemberInfo data) {
        Data = data;
    }

    /**
     * MemberInfo is a non-static inner class, so every instance is tied to an enclosing
     * MemberRefundResp and must be created through one, for example resp.new MemberInfo(); code
     * that builds it by reflection must pass that outer instance as well.
     */
    public class MemberInfo {
        private String cardNo;
        private String memeberName;
        /**
         * Money fields here are BigDecimal, unlike the Double in MemberRefund, so compare them
         * with compareTo rather than equals: new BigDecimal("5.0").equals(new BigDecimal("5.00"))
         * is false because the scales differ, while compareTo returns 0.
         */
        private BigDecimal payMoney;
        private BigDecimal beforeMoney;
        private BigDecimal afterMoney;
        private BigDecimal cardprice;
        private String payManner;
        private String addUser;
        private String cardLevelName;
        /**
         * zsHisMoney, zsMoney and czMoney are independent values; nothing here sums them or ties
         * them to beforeMoney or afterMoney, so any balance arithmetic is up to the caller.
         */
        private BigDecimal zsHisMoney;
        private BigDecimal zsMoney;
        private BigDecimal czMoney;
        /**
         * Shares its name with the field in MemberRefund, but this class copies nothing across;
         * whatever fills the response sets it.
         */
        private String avoideRepeatNum;

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getMemeberName() {
            return memeberName;
        }

        public void setMemeberName(String memeberName) {
            this.memeberName = memeberName;
        }

        public BigDecimal getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(BigDecimal payMoney) {
            this.payMoney = payMoney;
        }

        public BigDecimal getBeforeMoney() {
            return beforeMoney;
        }

        public void setBeforeMoney(BigDecimal beforeMoney) {
            this.beforeMoney = beforeMoney;
        }

        public BigDecimal getAfterMoney() {
            return afterMoney;
        }

        public void setAfterMoney(BigDecimal afterMoney) {
            this.afterMoney = afterMoney;
        }

        public BigDecimal getCardprice() {
            return cardprice;
        }

        public void setCardprice(BigDecimal cardprice) {
            this.cardprice = cardprice;
        }

        public String getPayManner() {
            return payManner;
        }

        public void setPayManner(String payManner) {
            this.payManner = payManner;
        }

        public String getAddUser() {
            return addUser;
        }

        public void setAddUser(String addUser) {
            this.addUser = addUser;
        }

        public BigDecimal getZsHisMoney() {
            return zsHisMoney;
        }

        public void setZsHisMoney(BigDecimal zsHisMoney) {
            this.zsHisMoney = zsHisMoney;
        }

        public BigDecimal getZsMoney() {
            return zsMoney;
        }

        public void setZsMoney(BigDecimal zsMoney) {
            this.zsMoney = zsMoney;
        }

        public BigDecimal getCzMoney() {
            return czMoney;
        }

        public void setCzMoney(BigDecimal czMoney) {
            this.czMoney = czMoney;
        }

        public String getCardLevelName() {
            return cardLevelName;
        }

        public void setCardLevelName(String cardLevelName) {
            this.cardLevelName = cardLevelName;
        }

        public String getAvoideRepeatNum() {
            return avoideRepeatNum;
        }

        public void setAvoideRepeatNum(String avoideRepeatNum) {
            this.avoideRepeatNum = avoideRepeatNum;
        }
    }

}
