/*
 * Stand-in for the inventory service of the web back end (SCMWeb), which can't be had.
 * GET or form POST /SCMWeb/ErrorCodeHandler.ashx?methodName=M, answered with {Code, Msg, Data}:
 * Code "0" done; "1" a request it can't serve (Msg says why); "2" a write that a rule refuses
 * (a supplier name or number already used, a bill already audited).
 * Goods types, goods, suppliers, opening stock and past sales come from the seed file. Bills sent
 * are kept with their details (every call adds a bill; id is not used) and come back in the lists
 * and details; an audit sets a bill's status and moves the stock (an in-bill adds its quantities,
 * a stock-take sets the counted figures); the report follows those movements. Suppliers added or
 * edited are kept. IfEasySCM answers from the store in the login cookie (seed easyScmStores).
 */
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Scm implements HttpHandler {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");

    /** A stock movement: kind rk (in), ck (sold), py (counted over), pk (counted short). */
    private static class Move {
        final String goodsId;
        final LocalDate day;
        final String kind;
        final double quantity;

        Move(String goodsId, LocalDate day, String kind, double quantity) {
            this.goodsId = goodsId;
            this.day = day;
            this.kind = kind;
            this.quantity = quantity;
        }
    }

    private final JSONObject storesOn;
    private final List<JSONObject> types = new ArrayList<>();
    private final List<JSONObject> goods = new ArrayList<>();
    private final List<JSONObject> suppliers = new ArrayList<>();
    private final List<JSONObject> bills = new ArrayList<>();
    private final Map<String, Double> opening = new HashMap<>();
    private final Map<String, Double> stock = new HashMap<>();
    private final List<Move> moves = new ArrayList<>();

    /** An answer other than Code "0". */
    private static class Refusal extends Exception {
        final String code;

        Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public Scm(Path seedFile) throws IOException {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8));
        storesOn = seed.getJSONObject("easyScmStores");
        for (Object o : seed.getJSONArray("goodsTypes")) types.add((JSONObject) o);
        for (Object o : seed.getJSONArray("suppliers")) suppliers.add((JSONObject) o);
        JSONObject openingStock = seed.getJSONObject("openingStock");
        for (Object o : seed.getJSONArray("goods")) {
            JSONObject g = (JSONObject) o;
            g.put("GoodsTypeName", find(types, g.getString("GoodsTypeID")).getString("TypeName"));
            goods.add(g);
            opening.put(g.getString("UID"), openingStock.getDoubleValue(g.getString("UID")));
        }
        stock.putAll(opening);
        for (Object o : seed.getJSONArray("sales")) {
            JSONObject s = (JSONObject) o;
            move(s.getString("GoodsID"), day(s.getString("Date")), "ck", s.getDoubleValue("Quantity"));
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, List<String>> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        JSONObject reply = new JSONObject(true);
        byte[] body;
        synchronized (this) {
            try {
                Object data = answer(one(p, "methodName"), p, user(ex.getRequestHeaders().getFirst("cookie")));
                reply.put("Code", "0");
                reply.put("Msg", "");
                reply.put("Data", data);
            } catch (Refusal r) {
                reply.put("Code", r.code);
                reply.put("Msg", r.getMessage());
                reply.put("Data", null);
            } catch (RuntimeException e) {
                reply.put("Code", "1");
                reply.put("Msg", "参数错误：" + e.getMessage());
                reply.put("Data", null);
            }
            body = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String method, Map<String, List<String>> p, JSONObject user) throws Refusal {
        if (method == null) throw new Refusal("1", "缺少 methodName");
        switch (method) {
            case "IfEasySCM":
                return storesOn.getBooleanValue(user.getString("StoreID"));
            case "ListGoodsTypeForPurchaseInEasy":
            case "getCurrcentGoodsTypeInfo":
                return types;
            case "ListGoodsForPurchaseInEasy":
                return goods;
            case "getCurrcentGoodsInfo": {
                JSONArray rows = new JSONArray();
                for (JSONObject g : goods) {
                    JSONObject row = new JSONObject(new LinkedHashMap<>(g));
                    row.put("Quantity", num(stock.get(g.getString("UID"))));
                    row.put("TotalQuantity", num(stock.get(g.getString("UID"))));
                    rows.add(row);
                }
                return rows;
            }
            case "LoadSuppliersList":
                return page(suppliers, p);
            case "GetSupplierDefaultNo": {
                int max = 0;
                for (JSONObject s : suppliers) {
                    String no = s.getString("SupplierNo");
                    if (no.matches("GYS\\d{1,9}")) max = Math.max(max, Integer.parseInt(no.substring(3)));
                }
                return String.format("GYS%04d", max + 1);
            }
            case "SaveNewSuppliers":
                return saveSupplier(null, p);
            case "UpdateSupplier":
                return saveSupplier(need(p, "UID"), p);
            case "AddOrUpPurchaseInBillEasy": {
                JSONObject supplier = find(suppliers, need(p, "supplier"));
                if (supplier == null) throw new Refusal("1", "供应商不存在");
                return addBill("purchase", p, supplier, user);
            }
            case "AddOrUpOtherInBillEasy":
                return addBill("other", p, null, user);
            case "AddOrUpNewInventoryBill":
                return addBill("inventory", p, null, user);
            case "VerifyBillEasy":
                List<String> ids = p.get("ids[]");
                if (ids == null) throw new Refusal("1", "缺少 ids[]");
                List<JSONObject> toVerify = new ArrayList<>();
                for (String id : ids) toVerify.add(bill(id, "purchase", "other"));
                for (JSONObject bill : toVerify) verify(bill);
                return ids.size();
            case "VerifyScmEasyInventoryBill":
                verify(bill(need(p, "id"), "inventory"));
                return 1;
            case "ListPurchaseInBillEasy":
                return list(p, "purchase");
            case "ListOtherInBillEasy":
                return list(p, "other");
            case "ListEasyInventoryBill":
                return list(p, "inventory");
            case "LoadPurchaseInBillEasy":
                return load(bill(need(p, "id"), "purchase"));
            case "LoadOtherInBillEasy":
                return load(bill(need(p, "id"), "other"));
            case "LoadEasyScmInventoryBill":
                return load(bill(need(p, "id"), "inventory"));
            case "GetSCMReportInfo":
                return report(one(p, "begin"));
            default:
                throw new Refusal("1", "未知的方法：" + method);
        }
    }

    private JSONObject saveSupplier(String uid, Map<String, List<String>> p) throws Refusal {
        String no = need(p, "SupplierNo");
        String name = need(p, "SupplierName");
        JSONObject s = uid == null ? new JSONObject(true) : find(suppliers, uid);
        if (s == null) throw new Refusal("1", "供应商不存在");
        for (JSONObject other : suppliers) {
            if (other == s) continue;
            if (name.equals(other.getString("SupplierName"))) throw new Refusal("2", "供应商名称已存在");
            if (no.equals(other.getString("SupplierNo"))) throw new Refusal("2", "供应商编号已存在");
        }
        if (uid == null) {
            s.put("UID", UUID.randomUUID().toString());
            s.put("AddTime", now());
            suppliers.add(0, s);
        }
        s.put("SupplierNo", no);
        s.put("SupplierName", name);
        for (String key : new String[]{"QuickCode", "ContactName", "ContactMobile"}) s.put(key, one(p, key));
        s.put("IsEnable", flag(one(p, "IsEnable")));
        s.put("IsSend", flag(one(p, "IsSend")));
        s.put("UpdateTime", now());
        JSONObject data = new JSONObject();
        data.put("UID", s.getString("UID"));
        return data;
    }

    private JSONObject addBill(String type, Map<String, List<String>> p, JSONObject supplier, JSONObject user) throws Refusal {
        JSONArray materials = JSON.parseArray(need(p, "materials"));
        if (materials.isEmpty()) throw new Refusal("1", "没有物料");
        String billDate = one(p, "billDate") != null ? one(p, "billDate") : need(p, "BillDate");
        JSONArray details = new JSONArray();
        double total = 0;
        for (Object o : materials) {
            JSONObject m = (JSONObject) o;
            JSONObject g = find(goods, m.getString("MaterialID"));
            if (g == null) throw new Refusal("1", "物料不存在：" + m.getString("MaterialID"));
            JSONObject d = new JSONObject(true);
            d.put("UID", UUID.randomUUID().toString());
            d.put("GoodsID", g.getString("UID"));
            for (String key : new String[]{"GoodsName", "Spec", "GoodsTypeID", "GoodsTypeName", "CostUnitID", "UnitName"}) {
                d.put(key, g.getString(key));
            }
            if ("inventory".equals(type)) {
                d.put("Quantity", num(stock.get(g.getString("UID"))));
                d.put("TotalQuantity", num(m.getDoubleValue("TotalQuantity")));
            } else {
                double quantity = m.getDoubleValue("Quantity");
                double price = m.getDoubleValue("UnitPrice");
                d.put("UnitPrice", num(price));
                d.put("Quantity", num(quantity));
                d.put("TotalPrice", num(quantity * price));
                total += quantity * price;
            }
            details.add(d);
        }
        JSONObject bill = new JSONObject(true);
        bill.put("UID", UUID.randomUUID().toString());
        bill.put("type", type);
        bill.put("BillCode", need(p, "BillNo"));
        bill.put("BillName", one(p, "BillName"));
        bill.put("BillDate", billDate);
        bill.put("AddTime", now());
        String trueName = user.getString("TrueName");
        bill.put("AddUserName", trueName == null || trueName.isEmpty() ? user.getString("UserID") : trueName);
        if (bill.get("AddUserName") == null) bill.put("AddUserName", "");
        bill.put("BillStatus", 0);
        bill.put("Memo", one(p, "Memo"));
        if (supplier != null) {
            bill.put("SupplierID", supplier.getString("UID"));
            bill.put("SupplierName", supplier.getString("SupplierName"));
        }
        bill.put("TotalMoney", num(total));
        bill.put("details", details);
        bills.add(0, bill);
        JSONObject data = new JSONObject();
        data.put("UID", bill.getString("UID"));
        return data;
    }

    private void verify(JSONObject bill) throws Refusal {
        if (bill.getIntValue("BillStatus") == 1) throw new Refusal("2", "单据已审核：" + bill.getString("BillCode"));
        bill.put("BillStatus", 1);
        bill.put("CheckTime", now());
        LocalDate on = day(bill.getString("BillDate"));
        for (Object o : bill.getJSONArray("details")) {
            JSONObject d = (JSONObject) o;
            String id = d.getString("GoodsID");
            if ("inventory".equals(bill.getString("type"))) {
                double diff = d.getDoubleValue("TotalQuantity") - stock.get(id);
                if (diff != 0) move(id, on, diff > 0 ? "py" : "pk", Math.abs(diff));
            } else {
                move(id, on, "rk", d.getDoubleValue("Quantity"));
            }
        }
    }

    private void move(String goodsId, LocalDate day, String kind, double quantity) {
        moves.add(new Move(goodsId, day, kind, quantity));
        stock.put(goodsId, stock.get(goodsId) + sign(kind) * quantity);
    }

    private static int sign(String kind) {
        return "rk".equals(kind) || "py".equals(kind) ? 1 : -1;
    }

    private JSONObject list(Map<String, List<String>> p, String type) {
        String b = one(p, "BeginTime") != null ? one(p, "BeginTime") : one(p, "BeginDate");
        String e = one(p, "EndTime") != null ? one(p, "EndTime") : one(p, "EndDate");
        String status = one(p, "Status");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject bill : bills) {
            if (!type.equals(bill.getString("type"))) continue;
            LocalDate on = day(bill.getString("BillDate"));
            if (b != null && !b.isEmpty() && on.isBefore(day(b))) continue;
            if (e != null && !e.isEmpty() && on.isAfter(day(e))) continue;
            if (status != null && !status.isEmpty() && !status.equals(bill.getString("BillStatus"))) continue;
            rows.add(header(bill));
        }
        return page(rows, p);
    }

    private JSONObject load(JSONObject bill) {
        JSONObject data = new JSONObject(true);
        data.put("bill", header(bill));
        data.put("details", bill.getJSONArray("details"));
        return data;
    }

    private JSONObject report(String begin) {
        LocalDate from = begin == null || begin.isEmpty() ? null : day(begin);
        JSONArray rows = new JSONArray();
        for (JSONObject g : goods) {
            String id = g.getString("UID");
            Map<String, Double> sums = new HashMap<>();
            double be = opening.get(id);
            for (Move m : moves) {
                if (!m.goodsId.equals(id)) continue;
                if (from != null && m.day.isBefore(from)) be += sign(m.kind) * m.quantity;
                else sums.merge(m.kind, m.quantity, Double::sum);
            }
            JSONObject row = new JSONObject(true);
            row.put("UID", id);
            row.put("DishName", g.getString("GoodsName"));
            row.put("TypeName", g.getString("GoodsTypeName"));
            row.put("UnitName", g.getString("UnitName"));
            // The app reads these figures as whole numbers (Totals_Report), so they are rounded.
            row.put("be", Math.round(be));
            for (String kind : new String[]{"rk", "ck", "py", "pk"}) row.put(kind, Math.round(sums.getOrDefault(kind, 0.0)));
            row.put("en", Math.round(stock.get(id)));
            rows.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("total", rows.size());
        data.put("rows", rows);
        return data;
    }

    private JSONObject bill(String id, String... types) throws Refusal {
        JSONObject bill = find(bills, id);
        if (bill == null) throw new Refusal("1", "单据不存在");
        for (String type : types) if (type.equals(bill.getString("type"))) return bill;
        throw new Refusal("1", "单据类型不符");
    }

    private static JSONObject header(JSONObject bill) {
        JSONObject h = new JSONObject(new LinkedHashMap<>(bill));
        h.remove("details");
        h.remove("type");
        return h;
    }

    private static JSONObject page(List<JSONObject> all, Map<String, List<String>> p) {
        int page = Math.max(1, Integer.parseInt(one(p, "page") == null ? "1" : one(p, "page")));
        int rows = Integer.parseInt(one(p, "rows") == null ? "100" : one(p, "rows"));
        int from = Math.min(all.size(), (page - 1) * rows);
        JSONObject data = new JSONObject(true);
        data.put("total", all.size());
        data.put("rows", new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows))));
        return data;
    }

    private static JSONObject find(List<JSONObject> rows, String uid) {
        for (JSONObject row : rows) if (row.getString("UID").equals(uid)) return row;
        return null;
    }

    /** The login user, from the cookie EasyTimeStudio_CurrentUser=<URL-encoded user JSON>. */
    private static JSONObject user(String cookie) {
        String key = "EasyTimeStudio_CurrentUser=";
        if (cookie == null || !cookie.contains(key)) return new JSONObject();
        String value = cookie.substring(cookie.indexOf(key) + key.length()).split(";")[0];
        try {
            JSONObject user = JSON.parseObject(URLDecoder.decode(value, "UTF-8"));
            return user == null ? new JSONObject() : user;
        } catch (RuntimeException | UnsupportedEncodingException e) {
            return new JSONObject();
        }
    }

    private static LocalDate day(String text) {
        return LocalDate.parse(text.trim().split("[ T]")[0], DAY);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    private static boolean flag(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /** Whole numbers as integers, others to two decimals. */
    private static Number num(double value) {
        double rounded = Math.round(value * 100) / 100.0;
        return rounded == Math.rint(rounded) ? (Number) (long) rounded : (Number) rounded;
    }

    private static String one(Map<String, List<String>> p, String key) {
        List<String> values = p.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static String need(Map<String, List<String>> p, String key) throws Refusal {
        String value = one(p, key);
        if (value == null || value.isEmpty()) throw new Refusal("1", "缺少参数 " + key);
        return value;
    }

    private static void parse(String text, Map<String, List<String>> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
