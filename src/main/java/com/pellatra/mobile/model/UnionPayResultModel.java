/*
 * Read-only Gson target with getters and no setters, filled through the private fields. transData
 * is null when the JSON has no transData key, so it is checked before its fields are read.
 */
package com.pellatra.mobile.model;

/**
 * The result that the UnionPay (银联商务) terminal app hands back as JSON after a trade; Gson fills
 * it. transData holds the trade itself.
 */
public class UnionPayResultModel {

    private TransDataBean transData;

    public TransDataBean getTransData() {
        return transData;
    }

    /**
     * resCode "00" is success, resDesc its text; orderStatus "1" paid, "3" voided. amt, date
     * (yyyyMMdd), traceNo and authNo identify the trade for a later void.
     */
    public static class TransDataBean {
        /**
         * Every field is a String, amt included, so the amount is passed on as text; a key missing
         * from the JSON leaves its field null.
         */
        private String resCode;
        private String resDesc;
        private String orderStatus;
        private String amt;
        private String date;
        private String traceNo;
        private String authNo;

        public String getResCode() {
            return resCode;
        }

        public String getResDesc() {
            return resDesc;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getAmt() {
            return amt;
        }

        public String getDate() {
            return date;
        }

        public String getTraceNo() {
            return traceNo;
        }

        public String getAuthNo() {
            return authNo;
        }
    }
}
