/*
 * Builds the printable text for a member-card consumption receipt and a member refund receipt from
 * a JSON record plus an order number passed in as danHao. Each method writes a bold title, then
 * one getPrintLine per field: card, member, order, amounts, operator, print time and signature. It
 * finishes with a blank and a page cut. The finished receipt is repeated tzdNum times, default 2.
 * Only the consumption receipt masks the card number, and only when the
 * IfCRMRechargeAndConsumeCardNoEncrypt system setting is "1".
 */
package com.pellatra.mobile.danju;

import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class CardPayDanJu extends DanJu {
    public CardPayDanJu() {
    }

    public CardPayDanJu(com.pellatra.mobile.tool.Enum.E_PaperType paperType) {
        super(paperType);
    }


    //会员消费单据
    public String getCardPayInfo(JSONObject object, String danHao) {
        // Reads lowercase cardNo and memeberName, plus payMoney, payManner and afterMoney. The
        // object is written to the Android log before the fields are read.
        String pinzhong = "";
        StringBuilder danjureuslt = new StringBuilder();

        danjureuslt.append(this.printBlank());//回车
        danjureuslt.append(this.getPrintLine("会员消费通知", 1, 2));
        Log.w("会员消费通知", "getCardPayInfo: " + object.toString());

        danjureuslt.append(this.printBlank());//回车

        try {
            pinzhong = object.getString("cardNo");
            // The masking keeps the ends of the number by length. One or two characters become all
            // stars. Three to five keep the first and last, so "98765" becomes "9***5". Six or
            // more keep two at each end, so "9876543210" becomes "98******10".
            if ("1".equals(QianTai.getSystemConfig("IfCRMRechargeAndConsumeCardNoEncrypt", "0"))) {
                String cardNo = pinzhong;
                if (cardNo.length() == 1) {
                    cardNo = "*";
                }
                if (cardNo.length() == 2) {
                    cardNo = "**";
                }
                if (cardNo.length() > 2) {
                    String newCardNo = "";
                    if (cardNo.length() <= 5) {
                        for (int i = 0; i < cardNo.length(); i++) {
                            if (i == 0 || i == cardNo.length() - 1) {
                                newCardNo = newCardNo + cardNo.charAt(i);
                            } else {
                                newCardNo = newCardNo + "*";
                            }
                        }
                        cardNo = newCardNo;
                    } else {
                        for (int i = 0; i < cardNo.length(); i++) {
                            if (i == 0 || i == 1 || i == cardNo.length() - 2 || i == cardNo.length() - 1) {
                                newCardNo = newCardNo + cardNo.charAt(i);
                            } else {
                                newCardNo = newCardNo + "*";
                            }
                        }
                        cardNo = newCardNo;
                    }
                }
                pinzhong = cardNo;
            }
            danjureuslt.append(this.getPrintLine("卡号：" + pinzhong, 0, 0));
            danjureuslt.append(this.getPrintLine("卡类型：会员卡", 0, 0));
            pinzhong = "会员：" + object.getString("memeberName");
            danjureuslt.append(this.getPrintLine(pinzhong, 0, 0));
            // danHao comes from the caller rather than the JSON, so it is printed even if later
            // keys are missing.
            danjureuslt.append(this.getPrintLine("单号：" + danHao, 0, 0));
            danjureuslt.append(this.getPrintLine("消费金额：" + object.getString("payMoney"), 0, 0));
            danjureuslt.append(this.getPrintLine("付款方式：" + object.getString("payManner"), 0, 0));
            danjureuslt.append(this.getPrintLine("账户余额：" + object.getString("afterMoney"), 0, 0));
            danjureuslt.append(this.getPrintLine("操作员：" + Common.getUserName(), 0, 0));
            pinzhong = "打印时间：" + Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss");
            danjureuslt.append(this.getPrintLine(pinzhong, 0, 0));

            danjureuslt.append(this.getPrintLine("用户签字：", 0, 0));

            danjureuslt.append(this.printBlank());//回车
            danjureuslt.append(this.printBlank());//回车
        } catch (Exception e) {
            // A failed getString lands here after logging. The lines appended so far stay, and the
            // blank and cut below are still added.
            ErrorLog.writeLog("CardPayDanJu getCardPayInfo()", e);
        }

        danjureuslt.append(printBlank());
        danjureuslt.append(this.printCutPage());//进纸并切刀
        String printstr = "";
        // The tzdNum setting sets the copy count, default 2. Each copy is the complete receipt
        // including its cut, and a count of 0 or less returns "".
        int count = Common.getLocalSettingsInt("tzdNum", 2);
        for (int cc = 0; cc < count; cc++) {
            printstr += danjureuslt.toString();
        }
        return printstr;
    }


    //会员退款单据
    public String getMemberRefund(JSONObject object, String danHao) {
        String pinzhong = "";
        StringBuilder danjureuslt = new StringBuilder();

        //划开
        danjureuslt.append(this.printBlank());//回车
        danjureuslt.append(this.printBlank());//回车
        danjureuslt.append(this.printBlank());//回车

        // The refund receipt feeds three blanks before its title and prints the card number
        // unmasked. It reads payMoney as the refunded amount, beforeMoney as the balance before
        // the refund and NewMoney as the balance after it.
        danjureuslt.append(this.getPrintLine("会员退款通知", 1, 2));

        danjureuslt.append(this.printBlank());//回车

        try {
            danjureuslt.append(this.getPrintLine("卡号：" + object.getString("cardNo"), 0, 0));
            danjureuslt.append(this.getPrintLine("卡类型：会员卡", 0, 0));
            danjureuslt.append(this.getPrintLine("会员：" + object.getString("memeberName"), 0, 0));
            danjureuslt.append(this.getPrintLine("单号：" + danHao, 0, 0));
            danjureuslt.append(this.getPrintLine("返还金额：" + object.getString("payMoney"), 0, 0));
            danjureuslt.append(this.getPrintLine("退款前余额：" + object.getString("beforeMoney"), 0, 0));
            danjureuslt.append(this.getPrintLine("账户余额：" + object.getString("NewMoney"), 0, 0));
            danjureuslt.append(this.getPrintLine("操作员：" + Common.getUserName(), 0, 0));
            pinzhong = "打印时间：" + Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss");
            danjureuslt.append(this.getPrintLine(pinzhong, 0, 0));

            danjureuslt.append(this.getPrintLine("用户签字：", 0, 0));

            danjureuslt.append(this.printBlank());//回车
            danjureuslt.append(this.printBlank());//回车
        } catch (Exception e) {
            ErrorLog.writeLog("CardPayDanJu getCardPayInfo()", e);
        }

        danjureuslt.append(printBlank());
        danjureuslt.append(this.printCutPage());//进纸并切刀

        String printstr = "";
        // Repeats the refund receipt by the same tzdNum rule as the consumption receipt.
        int count = Common.getLocalSettingsInt("tzdNum", 2);
        for (int cc = 0; cc < count; cc++) {
            printstr += danjureuslt.toString();
        }
        return printstr;
    }
}
