/*
 * Stand-in for the front-desk PC on the LAN (part of the web back-end stand-in, see Web), served on
 * the same server: the app's qiantai.address / qiantai.port settings point at it.
 * POST /javasqlliteremote?method=M with <root><p><![CDATA[arg]]></p>...</root>:
 *   SongDanForMobileQianTai (serial no, order UID, table UID, OrderInfo, OrderZhuoTai, dishes[],
 *     package details[] or "", payments[] or "", discount or "", user ID, user name): keeps the
 *     order (a resend replaces it); answers {"result":true,"errorInfo":""}, or result false with
 *     the reason when an argument is missing or isn't JSON.
 *   getJieZhangDanJu (order UID, paper type 0 = 80 mm, 1 = 58 mm): the bill of a kept order as
 *     printer text (align=..&size=..&text=.. lines), "" for an order it doesn't have.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class FrontDesk {

    private final Web web;
    /** Orders sent, by order UID. */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();

    FrontDesk(Web web) {
        this.web = web;
        Web.PAGES.put("/javasqlliteremote", this::remote);
    }

    synchronized JsonElement state() {
        return Web.GSON.toJsonTree(orders.values());
    }

    private String remote(Web.Req r) throws Exception {
        List<String> args = new ArrayList<>();
        String xml = r.text().trim();
        if (!xml.isEmpty()) {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling())
                if (n.getNodeType() == Node.ELEMENT_NODE) args.add(n.getTextContent());
        }
        switch (r.param("method")) {
            case "SongDanForMobileQianTai":
                return songDan(args);
            case "getJieZhangDanJu":
                return bill(args);
            default:
                return result(false, "未知的方法：" + r.param("method"));
        }
    }

    private static String result(boolean ok, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("result", ok);
        o.addProperty("errorInfo", error);
        return o.toString();
    }

    private String songDan(List<String> args) {
        if (args.size() < 11) return result(false, "参数个数不对：" + args.size());
        JsonObject order = new JsonObject();
        try {
            order.addProperty("SerialNo", args.get(0));
            order.addProperty("OrderUID", args.get(1));
            order.addProperty("OrderZhuoTaiUID", args.get(2));
            order.add("OrderInfo", JsonParser.parseString(args.get(3)).getAsJsonObject());
            order.add("OrderZhuoTai", JsonParser.parseString(args.get(4)).getAsJsonObject());
            order.add("OrderZhuoTaiDish", JsonParser.parseString(args.get(5)).getAsJsonArray());
            order.add("OrderPackageDishDetail", args.get(6).isEmpty() ? new JsonArray() : JsonParser.parseString(args.get(6)));
            order.add("OrderJieSuan", args.get(7).isEmpty() ? new JsonArray() : JsonParser.parseString(args.get(7)));
            order.add("OrderZheKou", args.get(8).isEmpty() ? new JsonObject() : JsonParser.parseString(args.get(8)));
        } catch (Exception e) {
            return result(false, "订单数据错误：" + e.getMessage());
        }
        if (args.get(1).isEmpty()) return result(false, "订单号为空");
        order.addProperty("UserID", args.get(9));
        order.addProperty("UserName", args.get(10));
        order.addProperty("ReceivedAt", Seed.now());
        synchronized (this) {
            orders.put(args.get(1), order);
        }
        web.member.ordersKnown(list(order.getAsJsonObject("OrderInfo")), list(order.get("OrderJieSuan")));
        return result(true, "");
    }

    private static List<JsonObject> list(JsonElement e) {
        List<JsonObject> out = new ArrayList<>();
        if (e.isJsonObject()) out.add(e.getAsJsonObject());
        else if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsJsonObject());
        return out;
    }

    /** Orders known to the front desk, for the member web's refund matching. */
    synchronized List<JsonObject> orderInfos() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders.values()) out.add(o.getAsJsonObject("OrderInfo"));
        return out;
    }

    private synchronized String bill(List<String> args) {
        JsonObject order = args.isEmpty() ? null : orders.get(args.get(0));
        if (order == null) return "";
        int width = args.size() > 1 && args.get(1).trim().equals("1") ? 32 : 42;
        JsonObject info = order.getAsJsonObject("OrderInfo");
        JsonObject store = web.seed.storeInfo(info.has("StoreID") ? info.get("StoreID").getAsInt() : web.seed.firstStore());
        StringBuilder t = new StringBuilder();
        if (store != null) t.append(line(1, 2, store.get("StoreName").getAsString()));
        t.append(line(1, 1, "结账单"));
        t.append(line(0, 0, "单号：" + str(info, "OrderCode")));
        t.append(line(0, 0, "桌台：" + str(order.getAsJsonObject("OrderZhuoTai"), "ZhuoTaiName")));
        t.append(line(0, 0, "时间：" + order.get("ReceivedAt").getAsString()));
        t.append(line(0, 0, repeat('-', width)));
        for (JsonElement e : order.getAsJsonArray("OrderZhuoTaiDish")) {
            JsonObject d = e.getAsJsonObject();
            t.append(line(0, 0, str(d, "DishName") + "  " + str(d, "DishNum").replaceAll("\\.0+$", "") + " x " + money(num(d, "DishPrice"))
                    + "  " + money(num(d, "DishPaidMoney"))));
        }
        t.append(line(0, 0, repeat('-', width)));
        t.append(line(0, 0, "应收：" + money(num(info, "OrderYuanShiMoney"))));
        t.append(line(0, 0, "实收：" + money(num(info, "OrderShiJiMoney"))));
        JsonElement pays = order.get("OrderJieSuan");
        if (pays.isJsonArray())
            for (JsonElement e : pays.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                t.append(line(0, 0, str(p, "CWKMName") + "：" + money(num(p, "ShiShouMoney"))));
            }
        t.append(line(0, 0, "收银员：" + order.get("UserName").getAsString()));
        return t.append("[cutpage]\r\n").toString();
    }

    private static String line(int align, int size, String text) {
        return "align=" + align + "&size=" + size + "&text=" + text + "\r\n";
    }

    private static String repeat(char c, int n) {
        return new String(new char[n]).replace('\0', c);
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static double num(JsonObject o, String key) {
        return Web.parseDouble(str(o, key), 0);
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }
}
