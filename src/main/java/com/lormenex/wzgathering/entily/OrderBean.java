/*
 * Holds an order as thirteen top-level strings plus three nested clause objects: Goods_clause with
 * its own Price, Fee_clause with its own Total_fee, and Partner_clause. Every field is public.
 * Getters and setters exist only for the string fields, while the clause references and the nested
 * Price and Total_fee references are reached through their public fields. All nested classes are
 * non-static inner classes, so creating one needs an enclosing instance, for example order.new
 * Fee_clause() and then fee.new Total_fee(). One toString call prints the whole tree.
 */
package com.lormenex.wzgathering.entily;

import java.io.Serializable;

public class OrderBean implements Serializable{

    /**
     * Every value, success and result_code included, is kept as a String, and nothing in this
     * class parses or converts it.
     */
    public String product;
    public String result_code_msg;
    public String pay_order_no;
    public String single_channel_type;
    public String sign;
    public String memo;
    public String gathering_type;
    public String cashier_access_type;
    public String seller_user_id;
    public String seller_name;
    public String success;
    public String trade_no;
    public String result_code;
    /**
     * These three clause fields have no getter or setter and stay null until assigned directly.
     * toString prints null for any clause left unset.
     */
    public Goods_clause goods_clause;
    public Fee_clause fee_clause;
    public Partner_clause partner_clause;

    /**
     * Each getter and setter below only reads or stores its matching field, so null or empty
     * strings pass through unchanged.
     */
    public String getCashier_access_type() {
        return cashier_access_type;
    }

    public String getGathering_type() {
        return gathering_type;
    }

    public String getMemo() {
        return memo;
    }

    public String getPay_order_no() {
        return pay_order_no;
    }

    public String getProduct() {
        return product;
    }

    public String getResult_code() {
        return result_code;
    }

    public String getResult_code_msg() {
        return result_code_msg;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public String getSeller_user_id() {
        return seller_user_id;
    }

    public String getSign() {
        return sign;
    }

    public String getSingle_channel_type() {
        return single_channel_type;
    }

    public String getSuccess() {
        return success;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setCashier_access_type(String cashier_access_type) {
        this.cashier_access_type = cashier_access_type;
    }

    public void setGathering_type(String gathering_type) {
        this.gathering_type = gathering_type;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPay_order_no(String pay_order_no) {
        this.pay_order_no = pay_order_no;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public void setResult_code_msg(String result_code_msg) {
        this.result_code_msg = result_code_msg;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public void setSeller_user_id(String seller_user_id) {
        this.seller_user_id = seller_user_id;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSingle_channel_type(String single_channel_type) {
        this.single_channel_type = single_channel_type;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    /**
     * Prints the fields in declaration order, sign included. Each clause prints through its own
     * toString, so a filled order nests text like goods_clause=Goods_clause{...,
     * price=Price{amount='..', cent='..'}}, and an unset clause prints as null.
     */
    @Override
    public String toString() {
        return "OrderBean{" +
                "product='" + product + '\'' +
                ", result_code_msg='" + result_code_msg + '\'' +
                ", pay_order_no='" + pay_order_no + '\'' +
                ", single_channel_type='" + single_channel_type + '\'' +
                ", sign='" + sign + '\'' +
                ", memo='" + memo + '\'' +
                ", gathering_type='" + gathering_type + '\'' +
                ", cashier_access_type='" + cashier_access_type + '\'' +
                ", seller_user_id='" + seller_user_id + '\'' +
                ", seller_name='" + seller_name + '\'' +
                ", success='" + success + '\'' +
                ", trade_no='" + trade_no + '\'' +
                ", result_code='" + result_code + '\'' +
                ", goods_clause=" + goods_clause +
                ", fee_clause=" + fee_clause +
                ", partner_clause=" + partner_clause +
                '}';
    }

    /**
     * As an inner class, each instance holds a reference to the OrderBean that created it.
     * Serializing a Goods_clause on its own therefore also writes that enclosing order.
     */
    public class Goods_clause implements Serializable{

        public String summary;
        public String quantity;
        public String good_id;
        public String category;
        public String good_memo;
        /**
         * No accessor exists for price; it is assigned directly, and since Price is an inner class
         * here it is created from a Goods_clause, as in goods.new Price().
         */
        public Price price;

        public String getCategory() {
            return category;
        }

        public String getGood_id() {
            return good_id;
        }

        public String getGood_memo() {
            return good_memo;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getSummary() {
            return summary;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setGood_id(String good_id) {
            this.good_id = good_id;
        }

        public void setGood_memo(String good_memo) {
            this.good_memo = good_memo;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        @Override
        public String toString() {
            return "Goods_clause{" +
                    "summary='" + summary + '\'' +
                    ", quantity='" + quantity + '\'' +
                    ", good_id='" + good_id + '\'' +
                    ", category='" + category + '\'' +
                    ", good_memo='" + good_memo + '\'' +
                    ", price=" + price +
                    '}';
        }

        /**
         * Stores amount and cent as two independent strings. Nothing here converts one into the
         * other or checks them against each other, so both must be set for the price to print
         * complete.
         */
        public class Price implements Serializable{

            public String amount;
            public String cent;

            public String getAmount() {
                return amount;
            }

            public String getCent() {
                return cent;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setCent(String cent) {
                this.cent = cent;
            }

            @Override
            public String toString() {
                return "Price{" +
                        "amount='" + amount + '\'' +
                        ", cent='" + cent + '\'' +
                        '}';
            }
        }
    }

    /**
     * Only currency has a getter and setter; total_fee is reached through its public field.
     */
    public class Fee_clause implements Serializable{

        public String currency;
        /**
         * Created with fee.new Total_fee() because Total_fee is an inner class of Fee_clause; it
         * stays null until assigned, and toString then prints null.
         */
        public Total_fee total_fee;

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }



        @Override
        public String toString() {
            return "Fee_clause{" +
                    "currency='" + currency + '\'' +
                    ", total_fee=" + total_fee +
                    '}';
        }

        /**
         * Same two-string shape as Price but a separate class, so a Price object cannot be stored
         * here. Moving a value across means copying amount and cent one by one.
         */
        public class Total_fee implements Serializable{

            public String amount;
            public String cent;

            public String getAmount() {
                return amount;
            }

            public String getCent() {
                return cent;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setCent(String cent) {
                this.cent = cent;
            }

            @Override
            public String toString() {
                return "Total_fee{" +
                        "amount='" + amount + '\'' +
                        ", cent='" + cent + '\'' +
                        '}';
            }
        }
    }

    /**
     * All four strings have getters and setters here, unlike the nested objects in the other two
     * clauses. toString prints them in declaration order.
     */
    public class Partner_clause implements Serializable{

        public String gmt_out_create;
        public String out_trade_no;
        public String partner_id;
        public String sign_method;

        public String getGmt_out_create() {
            return gmt_out_create;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getPartner_id() {
            return partner_id;
        }

        public String getSign_method() {
            return sign_method;
        }

        public void setGmt_out_create(String gmt_out_create) {
            this.gmt_out_create = gmt_out_create;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public void setPartner_id(String partner_id) {
            this.partner_id = partner_id;
        }

        public void setSign_method(String sign_method) {
            this.sign_method = sign_method;
        }

        @Override
        public String toString() {
            return "Partner_clause{" +
                    "gmt_out_create='" + gmt_out_create + '\'' +
                    ", out_trade_no='" + out_trade_no + '\'' +
                    ", partner_id='" + partner_id + '\'' +
                    ", sign_method='" + sign_method + '\'' +
                    '}';
        }
    }
}
