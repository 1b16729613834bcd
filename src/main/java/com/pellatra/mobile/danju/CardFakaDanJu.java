/*
 * Builds the printable text for a member card-opening receipt and a member refund receipt from a
 * JSON record, one string per receipt. The opening receipt splits the new balance into a card fee
 * and a spendable amount. It prints the recharge, gift, invoice, payment and balance lines only
 * when the recharged balance is positive. Both methods close with a blank and a cut, then repeat
 * the whole receipt tzdNum times. The card number is masked by length when the
 * IfCRMRechargeAndConsumeCardNoEncrypt system setting is "1".
 */
package com.pellatra.mobile.danju;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class CardFakaDanJu extends DanJu {
    public CardFakaDanJu() {
    }

    public CardFakaDanJu(com.pellatra.mobile.tool.Enum.E_PaperType paperType) {
        super(paperType);
    }

    /**
     * Logs the incoming object, then prints the card number, member and, when money was loaded,
     * the amounts, followed by the operator, the print time and a signature line.
     */
    public String getCardPayInfo(JSONObject object) {
        String pinzhong = "";
        Logger.w("huiYuanInfo:" + object);

        StringBuilder danjureuslt = new StringBuilder();
        danjureuslt.append(this.getPrintLine("会员开卡通知", 1, 2));

        danjureuslt.append(this.printBlank());//回车

        try {
            pinzhong = object.getString("CardNo");

            // With the setting at "1", lengths 1–2 turn fully into stars. Lengths 3–5 keep the end
            // characters, so "ABCDE" becomes "A***E". Longer numbers keep two characters at each
            // end, so "12345678" becomes "12****78".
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

            // These getDouble reads throw on a missing or non-numeric key, which skips every line
            // after the card number. For example, NewMoney 120, ChongZhiNewMoney 100 and
            // ZengSongNewMoney 10 give keXiaoFei 110 and kaFei 10.
            double newMoney = object.getDouble("NewMoney");
            double chongZhiNewMoney = object.getDouble("ChongZhiNewMoney");
            double keXiaoFei = chongZhiNewMoney + object.getDouble("ZengSongNewMoney");
            double kaFei = newMoney - keXiaoFei;

            danjureuslt.append(this.getPrintLine("卡号：" + pinzhong, 0, 0));
            // MemeberName and the fields below use optString, so a missing key prints an empty
            // value instead of throwing.
            danjureuslt.append(this.getPrintLine("会员：" + object.optString("MemeberName"), 0, 0));
            // When ChongZhiNewMoney is zero or negative, the receipt skips straight from the
            // member line to the operator line.
            if (chongZhiNewMoney > 0) {
                danjureuslt.append(this.getPrintLine("充值金额：" + object.optString("ChongZhiMoney"), 0, 0));
                danjureuslt.append(this.getPrintLine("赠送金额：" + object.optString("ZengSongMoney"), 0, 0));

                // invoice line only when an invoice amount is present
                String fapiao = "";
                // A missing FaPiaoMoney counts as 0 here. Any nonzero amount, negative included,
                // adds the invoice line.
                if (object.optDouble("FaPiaoMoney", 0) != 0)
                    fapiao = "已开发票：" + object.optString("FaPiaoMoney");
                if (!fapiao.isEmpty())
                    danjureuslt.append(this.getPrintLine(fapiao, 0, 0));
                // The "(未支付)" marker is stripped from the payment method name before printing.
                danjureuslt.append(this.getPrintLine("付款方式：" + object.optString("CWKMName").replace("(未支付)", ""), 0, 0));
                // kaFei goes through Tools.formatMoneyString, while keXiaoFei is concatenated as a
                // raw double, so 110 prints as "110.0".
                danjureuslt.append(this.getPrintLine("账户余额：" + object.optString("NewMoney") + "(卡费:" + Tools.formatMoneyString(kaFei) + "  可消费金额:" + keXiaoFei + ")", 0, 0));


            }
            danjureuslt.append(this.getPrintLine("操作员：" + Common.getUserName(), 0, 0));
            pinzhong = "打印时间：" + Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss");
            danjureuslt.append(this.getPrintLine(pinzhong, 0, 0));

            danjureuslt.append(this.getPrintLine("用户签字：", 0, 0));

            danjureuslt.append(this.printBlank());
            danjureuslt.append(this.printBlank());//回车
        } catch (Exception e) {
            // Any exception from the reads above is logged here. Whatever was appended before it
            // stays on the receipt.
            ErrorLog.writeLog("CardPayDanJu getCardPayInfo()", e);
        }

        danjureuslt.append(printBlank());
        danjureuslt.append(this.printCutPage());//进纸并切刀
        String printstr = "";
        // The receipt is repeated tzdNum times, default 2. A count of 0 or less gives an empty
        // string.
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

        // The refund layout takes lowercase cardNo and memeberName, payMoney, beforeMoney,
        // NewMoney and the caller's danHao. The card number is printed without masking, and three
        // blanks come before the title.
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
        // Follows the same tzdNum repetition as the opening receipt.
        int count = Common.getLocalSettingsInt("tzdNum", 2);
        for (int cc = 0; cc < count; cc++) {
            printstr += danjureuslt.toString();
        }
        return printstr;
    }
}
