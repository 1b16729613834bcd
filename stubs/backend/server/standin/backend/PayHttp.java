/*
 * Stand-in for the payment centre's HTTP calls (payUrl + "AjaxHandler.ashx?methodName=..."), which can't
 * be had, on PayCenter's trades: methods of the web stand-in (Web.METHODS), so they are answered on any
 * AjaxHandler.ashx path, serverUrl's too. Parameter names are read in any case; answers are PAREN "(json)":
 *   PayQuery  storeid, orderid[, outtradeno]  the trade (or the order's latest) as PayCenter.result:
 *             Status 1 paid with OrderID, OutTradeNo, BackPayType, RequestMoney, ShiShouMoney, YouMianMoney;
 *             3 unpaid; 5 cancelled; 6 refunded. Result false if there is no such trade.
 *   TQuery    StoreID, OutTradeNo (or the UID TPay gave)  the same.
 *   TList     StoreID, OrderID  the order's trades: [{UID, StoreID, PayType, ..., Status 0|1|5|6, OutTradeNo, AddTime}].
 *   TCancelFirst  storeid, orderid, outtradeno, paytype  an unpaid trade is cancelled: Status 5.
 *   TRefund   storeID, PayType, OutTradeNo  a paid trade is refunded: Status 6; any other is refused.
 *   TPay      StoreID, TotalMoney, UndiscountMoney, PayMethod, PayType, OrderID, OrderCode, OrderMemo
 *             a new unpaid trade: {"Result":true,"Message":<QR text>,"Info":<trade UID>} (the older QR path).
 * And the handler of the test's call that marks a trade paid: /_test/pay?outtradeno=.. or ?orderid=..
 * (see PayCenter).
 */
package standin.backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

public class PayHttp implements HttpHandler {

    private final PayCenter pay;

    PayHttp(PayCenter pay) {
        this.pay = pay;
        for (String method : new String[]{"PayQuery", "TQuery", "TList", "TCancelFirst", "TRefund", "TPay"}) {
            Web.METHODS.put(method.toLowerCase(), r -> answer(method, r.params, r.headers.getFirst("Host")));
        }
    }

    /** /_test/pay: 200 with the paid result, 404 for no such trade, 409 for a trade that is not unpaid. */
    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = Persistent.form(ex.getRequestURI().getRawQuery());
        PayCenter.Trade t = pay.find(p.get("outtradeno"), p.get("orderid"));
        JSONObject paid = t == null ? null : pay.pay(t);
        Persistent.reply(ex, t == null ? 404 : paid == null ? 409 : 200,
                t == null ? "no such trade" : paid == null ? "trade is not unpaid" : paid.toJSONString());
    }

    /** The answer to a pay method; p is read by lower-case parameter names. */
    private String answer(String method, Map<String, String> p, String host) {
        PayCenter.Trade t;
        JSONObject r = new JSONObject(true);
        switch (method) {
            case "PayQuery":
                t = pay.find(p.get("outtradeno"), p.get("orderid"));
                return paren(t == null ? refusal("未找到交易", null) : pay.result(t));
            case "TQuery":
                t = pay.find(p.get("outtradeno"), null);
                return paren(t == null ? refusal("未找到交易", null) : pay.result(t));
            case "TList":
                return "(" + pay.records(p.get("orderid")).toJSONString() + ")";
            case "TCancelFirst":
                t = pay.find(p.get("outtradeno"), p.get("orderid"));
                if (t == null) return paren(refusal("未找到交易", null));
                if (!pay.cancel(t)) return paren(refusal("交易不能撤销", t));
                return paren(pay.result(t));
            case "TRefund":
                t = pay.find(p.get("outtradeno"), null);
                if (t == null) return paren(refusal("未找到交易", null));
                if (!pay.refund(t)) return paren(refusal("交易未支付，不能退款", t));
                JSONObject refunded = pay.result(t);
                refunded.put("Message", "退款成功");
                return paren(refunded);
            case "TPay":
                t = pay.create(p, null);
                if (t == null) return paren(refusal("支付参数错误", null));
                r.put("Result", true);
                r.put("Message", pay.qr(t, host));
                r.put("Info", t.uid);
                return paren(r);
            default:
                throw new IllegalArgumentException(method);
        }
    }

    /** Result false with the message, and the trade's status and number if there is one. */
    private JSONObject refusal(String message, PayCenter.Trade t) {
        JSONObject r = t == null ? new JSONObject(true) : pay.result(t);
        r.put("Result", false);
        if (t == null) {
            r.put("Status", 0);
            r.put("OutTradeNo", "");
        }
        r.put("Message", message);
        return r;
    }

    private static String paren(JSONObject r) {
        return "(" + r.toJSONString() + ")";
    }
}
