/*
 * Holds a cashier response: four top-level strings plus a nested Cashier_view_model that groups
 * twelve lists, one per inner model class declared inside it. Getters and setters cover only the
 * four strings, so the nested model and its lists are read and written through public fields.
 * Every nested class is a non-static inner class. Creating one therefore needs an enclosing
 * instance, for example bean.new Cashier_view_model() and then model.new CardModel().
 */
package com.lormenex.wzgathering.entily;

import java.io.Serializable;
import java.util.List;

public class Cashier_view_modelBean implements Serializable{

    /**
     * These four strings are public and also have getters and setters, and both routes reach the
     * same field. A value stored one way is read back the other way, with no parsing or checks on
     * success or result_code.
     */
    public String result_code_msg;
    public String success;
    public String sign;
    public String result_code;
    /**
     * No getter or setter exists for this field. It stays null until assigned directly, and
     * toString then prints the word null in its place.
     */
    public Cashier_view_model cashier_view_model;

    public String getResult_code() {
        return result_code;
    }

    public String getResult_code_msg() {
        return result_code_msg;
    }

    public String getSign() {
        return sign;
    }

    public String getSuccess() {
        return success;
    }
    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public void setResult_code_msg(String result_code_msg) {
        this.result_code_msg = result_code_msg;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Built by string concatenation, so a null field appears as null. The nested model prints
     * through its own toString, giving text such as
     * cashier_view_model=Cashier_view_model{balanceModel=null, ...}.
     */
    @Override
    public String toString() {
        return "Cashier_view_modelBean{" +
                "result_code_msg='" + result_code_msg + '\'' +
                ", success='" + success + '\'' +
                ", sign='" + sign + '\'' +
                ", result_code='" + result_code + '\'' +
                ", cashier_view_model=" + cashier_view_model +
                '}';
    }

    /**
     * Each list holds instances of one inner class below, and a list never assigned stays null.
     * Being an inner class, each instance keeps a hidden reference to the Cashier_view_modelBean
     * that created it. Java serialization of this model on its own therefore also writes that
     * enclosing bean.
     */
    public class Cashier_view_model implements Serializable{
        public List<WechatScanModel> wechatScanModel;
        public List<AlipayScanModel> alipayScanModel;
        public List<CardModel> cardModel;
        public List<BalanceModel> balanceModel;
        public List<YeePayModel> yeePayModel;
        public List<AlipayAppModel> alipayAppModel;
        public List<CurrentFinanceModel> currentFinanceModel;
        public List<DebitExpressModel> debitExpressModel;
        public List<CreditExpressModel> creditExpressModel;
        public List<BankCardModel> bankCardModel;
        public List<AlipayFastPayModel> alipayFastPayModel;
        public List<WechatAppModel> wechatAppModel;

        /**
         * Prints the lists in an order that differs from their declarations, starting with
         * balanceModel and ending with cardModel. Each list prints through List.toString, so an
         * empty list shows as [] and its elements print through their own toString.
         */
        @Override
        public String toString() {
            return "Cashier_view_model{" +
                    "balanceModel=" + balanceModel +
                    ", wechatScanModel=" + wechatScanModel +
                    ", yeePayModel=" + yeePayModel +
                    ", alipayScanModel=" + alipayScanModel +
                    ", alipayAppModel=" + alipayAppModel +
                    ", currentFinanceModel=" + currentFinanceModel +
                    ", debitExpressModel=" + debitExpressModel +
                    ", creditExpressModel=" + creditExpressModel +
                    ", bankCardModel=" + bankCardModel +
                    ", alipayFastPayModel=" + alipayFastPayModel +
                    ", wechatAppModel=" + wechatAppModel +
                    ", cardModel=" + cardModel +
                    '}';
        }

        /**
         * This class declares no fields and implements Serializable, so Java serialization of a
         * bean whose list holds one of these writes it. The same holds for YeePayModel and the
         * other empty model classes below.
         */
        public class BalanceModel implements Serializable{

        }
        /**
         * Declares no toString, getters or setters, so its three fields are reached directly.
         * Inside Cashier_view_model's output its elements print as Object.toString gives them: the
         * class name, @ and a hash code.
         */
        public class WechatScanModel implements Serializable{

            public String wechat_scan_spi_code;
            public String wechat_scan_show_name;
            public String wechat_scan_cashier_channel_type;
        }

        public class YeePayModel implements Serializable{

        }

        /**
         * Same three-string shape as CardModel, with plain getters and setters and a toString that
         * prints the fields in declaration order.
         */
        public class AlipayScanModel implements Serializable{
            public String alipay_scan_api_code;
            public String alipay_scan_show_name;
            public String alipay_scan_cashier_channel_type;

            public String getAlipay_scan_api_code() {
                return alipay_scan_api_code;
            }

            public String getAlipay_scan_cashier_channel_type() {
                return alipay_scan_cashier_channel_type;
            }

            public String getAlipay_scan_show_name() {
                return alipay_scan_show_name;
            }

            public void setAlipay_scan_api_code(String alipay_scan_api_code) {
                this.alipay_scan_api_code = alipay_scan_api_code;
            }

            public void setAlipay_scan_cashier_channel_type(String alipay_scan_cashier_channel_type) {
                this.alipay_scan_cashier_channel_type = alipay_scan_cashier_channel_type;
            }

            public void setAlipay_scan_show_name(String alipay_scan_show_name) {
                this.alipay_scan_show_name = alipay_scan_show_name;
            }

            @Override
            public String toString() {
                return "AlipayScanModel{" +
                        "alipay_scan_api_code='" + alipay_scan_api_code + '\'' +
                        ", alipay_scan_show_name='" + alipay_scan_show_name + '\'' +
                        ", alipay_scan_cashier_channel_type='" + alipay_scan_cashier_channel_type + '\'' +
                        '}';
            }
        }

        public class AlipayAppModel implements Serializable{

        }

        public class CurrentFinanceModel implements Serializable{

        }

        public class DebitExpressModel implements Serializable{

        }

        public class CreditExpressModel implements Serializable{

        }

        public class BankCardModel implements Serializable{

        }

        public class AlipayFastPayModel implements Serializable{

        }

        public class WechatAppModel implements Serializable{

        }

        /**
         * Mirrors AlipayScanModel with a card_ prefix; each getter and setter only reads or stores
         * its public field.
         */
        public class CardModel implements Serializable{

            public String card_api_code;
            public String card_show_name;
            public String card_cashier_channel_type;

            public String getCard_api_code() {
                return card_api_code;
            }

            public String getCard_cashier_channel_type() {
                return card_cashier_channel_type;
            }

            public String getCard_show_name() {
                return card_show_name;
            }

            public void setCard_api_code(String card_api_code) {
                this.card_api_code = card_api_code;
            }

            public void setCard_cashier_channel_type(String card_cashier_channel_type) {
                this.card_cashier_channel_type = card_cashier_channel_type;
            }

            public void setCard_show_name(String card_show_name) {
                this.card_show_name = card_show_name;
            }

            /**
             * Prints card_show_name before card_api_code, which differs from the declaration
             * order, so log text and field order do not line up one to one.
             */
            @Override
            public String toString() {
                return "CardModel{" +
                        "card_show_name='" + card_show_name + '\'' +
                        ", card_api_code='" + card_api_code + '\'' +
                        ", card_cashier_channel_type='" + card_cashier_channel_type + '\'' +
                        '}';
            }
        }
    }
}
