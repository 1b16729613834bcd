/*
 * Builds the printable text for a member-card recharge receipt and for a member refund receipt
 * from a JSON record, returning each receipt as one string. Each method appends a title, then one
 * field per line using the getPrintLine, printBlank and printCutPage helpers from the DanJu base,
 * and ends with a cut. It then repeats the finished receipt as many times as the tzdNum local
 * setting asks. On the recharge receipt, the card number is masked when the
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
public class CardChongZhiDanJu extends DanJu {
    public CardChongZhiDanJu() {
    }

    public CardChongZhiDanJu(com.pellatra.mobile.tool.Enum.E_PaperType paperType) {
        super(paperType);
    }

    /**
     * Reads CardNo, MemeberName, ChongZhiMoney, ZengSongMoney, CWKMName and NewMoney from the
     * object, and writes the whole object to the log before building anything.
     */
    public String getCardPayInfo(JSONObject object) {
        String pinzhong = "";
        Logger.w("huiYuanInfo:" + object);

        StringBuilder danjureuslt = new StringBuilder();
        danjureuslt.append(this.getPrintLine("会员充值通知", 1, 2));

        danjureuslt.append(this.printBlank());//回车

        try {
            pinzhong = object.getString("CardNo");
            // Masking runs only when the setting is exactly "1"; the default "0" prints the number
            // as given. An empty number matches none of the length cases below, so it prints
            // empty.
            if ("1".equals(QianTai.getSystemConfig("IfCRMRechargeAndConsumeCardNoEncrypt", "0"))) {
                String cardNo = pinzhong;
                // One or two characters become all stars, so nothing of a very short number shows.
                if (cardNo.length() == 1) {
                    cardNo = "*";
                }
                if (cardNo.length() == 2) {
                    cardNo = "**";
                }
                if (cardNo.length() > 2) {
                    String newCardNo = "";
                    // Three to five characters keep only the first and last character, so "12345"
                    // becomes "1***5".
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
                        // Six or more characters keep the first two and last two, so "6221001234"
                        // becomes "62******34".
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
            pinzhong = "会员：" + object.getString("MemeberName");
            danjureuslt.append(this.getPrintLine(pinzhong, 0, 0));
            danjureuslt.append(this.getPrintLine("充值金额：" + object.getString("ChongZhiMoney"), 0, 0));
            danjureuslt.append(this.getPrintLine("赠送金额：" + object.getString("ZengSongMoney"), 0, 0));
            danjureuslt.append(this.getPrintLine("付款方式：" + object.getString("CWKMName"), 0, 0));

            danjureuslt.append(this.getPrintLine("账户余额：" + object.getString("NewMoney"), 0, 0));
            danjureuslt.append(this.getPrintLine("操作员：" + Common.getUserName(), 0, 0));
            pinzhong = "打印时间：" + Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss");
            danjureuslt.append(this.getPrintLine(pinzhong, 0, 0));

            danjureuslt.append(this.getPrintLine("用户签字：", 0, 0));

            danjureuslt.append(this.printBlank());
            danjureuslt.append(this.printBlank());//回车
        } catch (Exception e) {
            // A missing key makes getString throw and lands here. Lines already appended are kept,
            // so a partial receipt still gets the closing blank and cut below.
            ErrorLog.writeLog("CardPayDanJu getCardPayInfo()", e);
        }

        danjureuslt.append(printBlank());
        danjureuslt.append(this.printCutPage());//进纸并切刀
        String printstr = "";
        // The copy count defaults to 2. The whole receipt, cut included, is concatenated that many
        // times, so a count of 0 or less returns an empty string.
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

        // The refund receipt starts with three blanks ahead of its title. It reads lowercase
        // cardNo and memeberName plus payMoney, beforeMoney and NewMoney. Its card number skips
        // the masking step, and the caller's danHao is printed as the order number.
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
        // Uses the same tzdNum copy rule as the recharge receipt, so count 2 yields two identical
        // receipts, each ending in its own cut.
        int count = Common.getLocalSettingsInt("tzdNum", 2);
        for (int cc = 0; cc < count; cc++) {
            printstr += danjureuslt.toString();
        }
        return printstr;
    }
}
