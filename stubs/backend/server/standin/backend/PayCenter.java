/*
 * Stand-in for the payment centre (payUrl), which can't be had: the "PayCenter" persistent connection
 * (Persistent) and its trades. No money moves and nothing is ever paid by itself: every trade stays
 * unpaid until a test's own call marks it paid:
 *     GET /_test/pay?outtradeno=<OutTradeNo or trade UID>     (or ?orderid=<order UID>: its latest trade)
 * It answers 200 with the Status 1 result (and sends it to the connection that created the trade),
 * 404 when there is no such trade, 409 when the trade is not unpaid (paid, cancelled, refunded).
 *
 * On connect the client gets "STATUS_CONN_SUCC". A payInfo message
 *     action=pay&storeid=..&paytype=0|1|..&paymethod=1|0&totalmoney=..&orderid=..&ordercode=..&ordermemo=..[&bar=..]
 * creates a trade and is answered {"Result":true,"Status":4,"Message":<QR text>,"OutTradeNo":..}, or for a
 * scanned customer code (paymethod=0) Status 3 (waiting for the customer). The QR text is the address
 * of the test call above for this trade. Other messages are ignored.
 * The card/cashier SDK's payInfo (terminal_id=.., no paytype) hands the payment to the e-pay gateway: its
 * order is registered with the gateway stand-in (stubs/epay-gateway, 127.0.0.1:18091, POST /_test/order,
 * as the merchant's back end does) and the answer is Status 1 with Message = the gateway's signed order,
 * which the app passes to EpaySDKHelper.orderPay; the trade here stays unpaid, and the gateway leaves its
 * own trade unpaid until a test marks it paid there (/_test/paid).
 * The HTTP calls on these trades (PayQuery, TQuery, TList, TCancelFirst, TRefund, TPay) are in PayHttp.
 * Mount with PayCenter.mount(server): /PayCenter, /_test/pay, and the calls as methods of Web (on any
 * AjaxHandler.ashx path; Front makes the "//AjaxHandler.ashx" that payUrl + "/..." builds one slash).
 */
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class PayCenter extends Persistent {

    static final int UNPAID = 0, PAID = 1, CANCELLED = 5, REFUNDED = 6;

    /** A trade: what the payInfo (or TPay) asked for, and where it stands. */
    static class Trade {
        final String uid = UUID.randomUUID().toString();
        String outTradeNo, storeId, payType, payMethod, orderId, orderCode, orderMemo, paySource, addTime;
        double total, undiscount;
        int status = UNPAID;
        Conn conn;
    }

    /** The HTTP calls on these trades (methods of Web) and the test's /_test/pay. */
    private final PayHttp http = new PayHttp(this);
    private final List<Trade> trades = new ArrayList<>();
    private final AtomicInteger seq = new AtomicInteger();

    /** Mounts the pay centre on the web stand-in's server and returns it. */
    public static PayCenter mount(HttpServer server) {
        PayCenter pay = new PayCenter();
        pay.mountAt(server, "/PayCenter");
        server.createContext("/_test/pay", pay.http);
        return pay;
    }

    @Override
    protected void onReceived(Conn conn, String data) {
        Map<String, String> p = new HashMap<>();
        for (String pair : data.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(pair.substring(0, eq).toLowerCase(), pair.substring(eq + 1));
        }
        if (!"pay".equals(p.get("action"))) return;
        Trade t = create(p, conn);
        JSONObject r = new JSONObject(true);
        if (t == null) {
            r.put("Result", false);
            r.put("Status", 2);
            r.put("Message", "支付参数错误");
            r.put("OutTradeNo", "");
        } else if (p.containsKey("terminal_id")) {
            r = gatewayOrder(t);
        } else if ("0".equals(t.payMethod)) {
            r = result(t);
        } else {
            r.put("Result", true);
            r.put("Status", 4);
            r.put("Message", qr(t, conn.host()));
            r.put("OutTradeNo", t.outTradeNo);
            r.put("OrderID", t.orderId);
        }
        send(conn, r.toJSONString());
    }

    /** A new unpaid trade from payInfo or TPay parameters (names in lower case); null if they don't make one. */
    synchronized Trade create(Map<String, String> p, Conn conn) {
        Trade t = new Trade();
        try {
            t.total = Double.parseDouble(p.get("totalmoney"));
            t.undiscount = p.get("undiscountmoney") == null ? 0 : Double.parseDouble(p.get("undiscountmoney"));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
        t.orderId = p.get("orderid");
        if (!(t.total > 0) || t.orderId == null || t.orderId.isEmpty()) return null;
        Date now = new Date();
        t.outTradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%06d", seq.incrementAndGet());
        t.addTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(now);
        t.storeId = p.get("storeid");
        t.payType = p.get("paytype");
        t.payMethod = p.getOrDefault("paymethod", "1");
        t.orderCode = p.get("ordercode");
        t.orderMemo = p.get("ordermemo");
        t.paySource = p.getOrDefault("paysource", "0");
        t.conn = conn;
        trades.add(t);
        return t;
    }

    /** The QR content of a trade: the address of the test call that pays it. */
    String qr(Trade t, String host) {
        return "http://" + (host == null ? "127.0.0.1:18080" : host) + "/_test/pay?outtradeno=" + t.outTradeNo;
    }

    /** The SDK's answer: the trade's order as the e-pay gateway signs it, or Result false if it can't be had. */
    private JSONObject gatewayOrder(Trade t) {
        JSONObject r = new JSONObject(true);
        String form = "partner_id=" + enc(t.storeId) + "&out_trade_no=" + enc(t.outTradeNo)
                + "&amount=" + enc(String.valueOf(t.total)) + "&summary=" + enc(t.orderMemo);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18091/_test/order").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            String order;
            try (InputStream in = c.getInputStream()) {
                order = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            r.put("Result", true);
            r.put("Status", 1);
            r.put("Message", order);
        } catch (IOException e) {
            r.put("Result", false);
            r.put("Status", 2);
            r.put("Message", "支付网关不可用：" + e.getMessage());
        }
        r.put("OrderID", t.orderId);
        r.put("OutTradeNo", t.outTradeNo);
        r.put("BackPayType", "");
        return r;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A trade by OutTradeNo or UID, else the latest trade of the order; null if none. */
    synchronized Trade find(String outTradeNo, String orderId) {
        for (int i = trades.size() - 1; i >= 0; i--) {
            Trade t = trades.get(i);
            if (outTradeNo != null && !outTradeNo.isEmpty()) {
                if (outTradeNo.equals(t.outTradeNo) || outTradeNo.equals(t.uid)) return t;
            } else if (orderId != null && orderId.equals(t.orderId)) {
                return t;
            }
        }
        return null;
    }

    synchronized List<Trade> ofOrder(String orderId) {
        List<Trade> list = new ArrayList<>();
        for (Trade t : trades) if (t.orderId.equals(orderId)) list.add(t);
        return list;
    }

    /** The test's call: marks an unpaid trade paid and tells the connection that created it. */
    JSONObject pay(Trade t) {
        synchronized (this) {
            if (t.status != UNPAID) return null;
            t.status = PAID;
        }
        JSONObject r = result(t);
        if (t.conn != null) send(t.conn, r.toJSONString());
        return r;
    }

    /** Cancels an unpaid trade; false if it is not unpaid. */
    synchronized boolean cancel(Trade t) {
        if (t.status != UNPAID) return false;
        t.status = CANCELLED;
        return true;
    }

    /** Refunds a paid trade; false if it is not paid. */
    synchronized boolean refund(Trade t) {
        if (t.status != PAID) return false;
        t.status = REFUNDED;
        return true;
    }

    /** Where a trade stands, as the pay result and the queries give it: Status 1 paid, 3 unpaid, 5, 6. */
    synchronized JSONObject result(Trade t) {
        JSONObject r = new JSONObject(true);
        r.put("Result", true);
        r.put("Status", t.status == UNPAID ? 3 : t.status);
        r.put("Message", t.status == PAID ? "支付成功" : t.status == UNPAID ? "等待用户支付"
                : t.status == CANCELLED ? "交易已撤销" : "交易已退款");
        r.put("OrderID", t.orderId);
        r.put("OrderSN", t.orderCode);
        r.put("OutTradeNo", t.outTradeNo);
        if (num(t.payType, -1) >= 0) r.put("BackPayType", num(t.payType, -1));
        r.put("RequestMoney", t.total);
        r.put("ShiShouMoney", t.total);
        r.put("YouMianMoney", 0.0);
        return r;
    }

    /** A trade as a TList record: Status 0 unpaid, 1 paid, 5 cancelled, 6 refunded. */
    synchronized JSONObject record(Trade t) {
        JSONObject r = new JSONObject(true);
        r.put("UID", t.uid);
        r.put("StoreID", num(t.storeId, 0));
        r.put("PayType", num(t.payType, 0));
        r.put("PayMethod", num(t.payMethod, 1));
        r.put("TotalMoney", t.total);
        r.put("UndiscountMoney", t.undiscount);
        r.put("ShiShouMoney", t.total);
        r.put("YouHuiMoney", 0.0);
        r.put("Status", t.status);
        r.put("OrderID", t.orderId);
        r.put("OrderSN", t.orderCode);
        r.put("OutTradeNo", t.outTradeNo);
        r.put("OrderCode", t.orderCode);
        r.put("OrderMemo", t.orderMemo);
        r.put("PaySource", num(t.paySource, 0));
        r.put("AddTime", t.addTime);
        return r;
    }

    private static int num(String s, int otherwise) {
        return s != null && s.matches("\\d{1,9}") ? Integer.parseInt(s) : otherwise;
    }

    JSONArray records(String orderId) {
        JSONArray a = new JSONArray();
        for (Trade t : ofOrder(orderId)) a.add(record(t));
        return a;
    }
}
