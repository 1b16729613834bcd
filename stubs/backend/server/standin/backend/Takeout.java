/*
 * Stand-in for the takeout, delivery and group-buy back end (part of the web back-end stand-in,
 * see Web). Orders come from stubs/backend/seed/takeout.json (PlatCode 0 WeChat, 11 Meituan,
 * 12 Eleme; an order with "groupBuy" is a group-buy order), made up when the stand-in starts:
 * each becomes the app's order (OrderInfo, OrderZhuoTai, dishes from the store's BaseDish, one
 * payment, OrderWaiMaiAddress), rows with exactly the columns of the app's tables.
 * An order is new, accepted, refused (cancelled by the store), refunded, or out for delivery.
 *   QueryNewOrders2 (StoreID): {"wxWaiMaiOrders": the store's new orders, "deliverOrders": delivery
 *     orders whose status changed since the last poll, "waiMaiOrderInfos": []};
 *   QueryNewOrdersForAndroid (StoreID, time): the store's new orders in the older form;
 *   WxAcceptOrder / MTAcceptOrder / ELEAcceptOrder (StoreID, OrderID): accepted, Data = the UID;
 *   WxCancelOrder, MTCancelOrder, ELECancelOrder: refused; RefundWxOrder (OrderID, or RuleUID and
 *     OccurDate for a whole group-buy): refunded;
 *   NotifyTuanGouIsSuccess (ActivityRuleUID, ActivityDate, IsSuccess): the group-buy's outcome;
 *   WxWaiMaiStartSelfDelivery (OrderID, SenderName, SenderMobile): out with the store's rider;
 *   QueryDeliverFee (OrderID, DeliverChannel): the channel's fee (seed deliverFees);
 *   NewDeliverOrder: a delivery order (status 1), Data {Order, Result, Message, Status};
 *   CancelDeliverOrder (OrderID2): delivery cancelled (status 5).
 * Test hooks (a test's or a try's own calls):
 *   POST /_test/takeout/add[?StoreID=&PlatCode=] with an order in the seed's form as the body (or
 *     none: a copy of the first seed order of that PlatCode) adds a new order, answers its UID,
 *     and calls each of newOrderListeners with the order's store ID (the push stand-in registers
 *     there to tell the app's takeout listener).
 *   /_test/deliver?OrderID2=&Status= sets a delivery order's status (2 on its way, 3 delivered,
 *     4 cancelled by the rider); the next QueryNewOrders2 reports it.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class Takeout {

    /** Told the store ID of each order that a test adds. */
    public static final List<Consumer<String>> newOrderListeners = new CopyOnWriteArrayList<>();

    private final Web web;
    private final JsonObject fees;
    private final List<JsonObject> templates = new ArrayList<>();
    /** Orders by UID: {bean (the app's WxWaiMaiOrdersBean), state, store, ...}. */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> deliveries = new LinkedHashMap<>();
    /** Delivery orders whose change the store hasn't been told yet, by store. */
    private final Map<Integer, List<JsonObject>> changed = new LinkedHashMap<>();
    private int serial;

    Takeout(Web web) throws IOException {
        this.web = web;
        JsonObject seed = Seed.file("takeout.json").getAsJsonObject();
        fees = seed.getAsJsonObject("deliverFees");
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            templates.add(e.getAsJsonObject());
            add(e.getAsJsonObject().deepCopy());
        }
        on("QueryNewOrders2", this::query);
        on("QueryNewOrdersForAndroid", this::queryOld);
        on("WxAcceptOrder", r -> accept(r, 0));
        on("MTAcceptOrder", r -> accept(r, 11));
        on("ELEAcceptOrder", r -> accept(r, 12));
        on("WxCancelOrder", r -> refuse(r, 0, ""));
        on("MTCancelOrder", r -> refuse(r, 11, r.param("Reason")));
        on("ELECancelOrder", r -> refuse(r, 12, r.param("CancelRemark")));
        on("RefundWxOrder", this::refund);
        on("NotifyTuanGouIsSuccess", this::groupOutcome);
        on("WxWaiMaiStartSelfDelivery", this::selfDelivery);
        on("QueryDeliverFee", this::fee);
        on("NewDeliverOrder", this::newDelivery);
        on("CancelDeliverOrder", this::cancelDelivery);
        Web.PAGES.put("/_test/takeout/add", this::testAdd);
        Web.PAGES.put("/_test/deliver", this::testDeliver);
    }

    private void on(String name, Web.Method m) {
        Web.on(name, this, m);
    }

    synchronized JsonObject state() {
        JsonObject s = new JsonObject();
        s.add("orders", Web.GSON.toJsonTree(orders.values()));
        s.add("deliveries", Web.GSON.toJsonTree(deliveries.values()));
        return s;
    }

    private static String uid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The app's order (WxWaiMaiOrdersBean) made from an order in the seed's form. */
    private JsonObject add(JsonObject o) {
        Seed seed = web.seed;
        int store = o.has("StoreID") ? o.get("StoreID").getAsInt() : seed.firstStore();
        String id = o.has("UID") ? o.get("UID").getAsString() : uid();
        int plat = o.has("PlatCode") ? o.get("PlatCode").getAsInt() : 0;
        LocalDateTime now = LocalDateTime.now();
        String added = Seed.TIME.format(now);
        String arrive = Seed.TIME.format(now.plusMinutes(o.has("MinutesToArrive") ? o.get("MinutesToArrive").getAsInt() : 40));
        String code = o.has("OrderCode") ? o.get("OrderCode").getAsString()
                : (plat == 11 ? "MT" : plat == 12 ? "ELE" : "WX") + DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(now) + (++serial);
        String table = o.has("TableName") ? o.get("TableName").getAsString() : "外卖";

        JsonObject zt = new JsonObject();
        zt.addProperty("UID", uid());
        zt.addProperty("StoreID", store);
        zt.addProperty("OrderID", id);
        zt.addProperty("ZhuoTaiName", table);
        zt.addProperty("AddTime", added);
        JsonObject zhuoTai = seed.complete("OrderZhuoTai", zt, added);

        JsonArray dishes = new JsonArray();
        double total = 0;
        int n = 0;
        for (JsonElement e : o.getAsJsonArray("dishes")) {
            JsonObject want = e.getAsJsonObject();
            JsonObject dish = null;
            for (JsonObject d : seed.rows("BaseDish", store)) if (d.get("UID").getAsString().equals(want.get("DishID").getAsString())) dish = d;
            if (dish == null) throw new IllegalArgumentException("no dish " + want.get("DishID") + " in store " + store);
            String typeName = "";
            for (JsonObject t : seed.rows("BaseDishType", store)) if (t.get("UID").getAsString().equals(dish.get("TypeID").getAsString())) typeName = t.get("TypeName").getAsString();
            double num = want.get("DishNum").getAsDouble(), price = dish.get("SalePrice").getAsDouble(), money = Member.round(num * price);
            total += money;
            JsonObject d = new JsonObject();
            d.addProperty("UID", uid());
            d.addProperty("StoreID", store);
            d.addProperty("OrderID", id);
            d.addProperty("OrderZhuoTaiID", zhuoTai.get("UID").getAsString());
            d.addProperty("DishID", dish.get("UID").getAsString());
            d.addProperty("DishName", dish.get("DishName").getAsString());
            d.addProperty("DishTypeID", dish.get("TypeID").getAsString());
            d.addProperty("DishTypeName", typeName);
            d.addProperty("UnitID", dish.get("UnitID").getAsString());
            d.addProperty("UnitName", dish.get("UnitName").getAsString());
            d.addProperty("DishNum", num);
            d.addProperty("DishPrice", price);
            d.addProperty("DishTotalMoney", money);
            d.addProperty("DishPaidMoney", money);
            d.addProperty("DishNumOK", true);
            d.addProperty("DishDisplayOrder", ++n);
            d.addProperty("AddTime", added);
            dishes.add(seed.complete("OrderZhuoTaiDish", d, added));
        }
        double fee = o.has("DeliverFee") ? o.get("DeliverFee").getAsDouble() : 0;
        total = Member.round(total + fee);

        JsonObject oi = new JsonObject();
        oi.addProperty("UID", id);
        oi.addProperty("StoreID", store);
        oi.addProperty("OrderCode", code);
        oi.addProperty("IsFromWeb", true);
        oi.addProperty("IsWaiMai", true);
        oi.addProperty("OrderYuanShiMoney", total);
        oi.addProperty("OrderShiJiMoney", total);
        oi.addProperty("OrderDesc", o.has("Memo") ? o.get("Memo").getAsString() : "");
        oi.addProperty("BeginTime", added);
        oi.addProperty("AddTime", added);
        oi.addProperty("Source", plat);
        if (o.has("groupBuy")) {
            JsonObject g = o.getAsJsonObject("groupBuy");
            oi.addProperty("BAK4", g.get("UID").getAsString());
            oi.addProperty("BAK5", Base64.getEncoder().encodeToString(g.toString().getBytes(StandardCharsets.UTF_8)));
            oi.addProperty("BAK6", DateTimeFormatter.ofPattern("yyyy/MM/dd").format(LocalDate.now()));
        }
        JsonObject info = seed.complete("OrderInfo", oi, added);

        String payName = plat == 0 ? "微支付" : plat == 11 ? "美团外卖" : "饿了么";
        JsonObject js = new JsonObject();
        js.addProperty("UID", uid());
        js.addProperty("StoreID", store);
        js.addProperty("OrderID", id);
        js.addProperty("OrderCode", code);
        js.addProperty("CWKMName", payName);
        for (JsonObject w : seed.rows("BaseCaiWuKeMu", store)) if (w.get("CWKMName").getAsString().equals(payName)) js.add("CWKMID", w.get("UID"));
        js.addProperty("ShouDaoMoney", total);
        js.addProperty("ShiShouMoney", total);
        js.addProperty("AddTime", added);
        JsonArray pays = new JsonArray();
        pays.add(seed.complete("OrderJieSuan", js, added));

        JsonObject ad = new JsonObject();
        ad.addProperty("UID", id);
        ad.addProperty("OrderId", id);
        ad.addProperty("Code", code);
        ad.addProperty("Source", plat);
        ad.addProperty("Address", table.contains("自提") ? "" : str(o, "Address"));
        ad.addProperty("LinkName", str(o, "Customer"));
        ad.addProperty("LinkTel", str(o, "Phone"));
        ad.addProperty("ArriveTime", arrive);
        ad.addProperty("HasPay", true);
        ad.addProperty("HasAccept", false);
        ad.addProperty("Bak2", str(o, "Memo"));
        JsonObject peiSong = new JsonObject();
        peiSong.addProperty("Lat", str(o, "Lat"));
        peiSong.addProperty("Lng", str(o, "Lng"));
        peiSong.addProperty("PeiSongPrice", fee);
        peiSong.addProperty("IsYD", 0);
        ad.addProperty("Bak6", Base64.getEncoder().encodeToString(peiSong.toString().getBytes(StandardCharsets.UTF_8)));
        ad.addProperty("AddTime", added);
        ad.addProperty("AddUser", "");

        JsonObject order = new JsonObject();
        order.add("OrderInfo", info);
        order.add("OrderZhuoTai", zhuoTai);
        order.add("OrderZhuoTaiDish", dishes);
        order.add("OrderPackageDishDetail", new JsonArray());
        order.add("OrderJieSuan", pays);
        order.add("OrderWaiMaiAddress", seed.complete("OrderWaiMaiAddress", ad, added));
        JsonObject bean = new JsonObject();
        bean.addProperty("UID", id);
        bean.addProperty("PlatCode", plat);
        bean.addProperty("Name", table);
        bean.add("Order", order);

        JsonObject entry = new JsonObject();
        entry.addProperty("UID", id);
        entry.addProperty("StoreID", store);
        entry.addProperty("PlatCode", plat);
        entry.addProperty("state", "new");
        if (o.has("groupBuy")) {
            entry.addProperty("groupRule", o.getAsJsonObject("groupBuy").get("ChildUID").getAsString());
            entry.addProperty("groupDate", LocalDate.now().toString());
        }
        entry.add("bean", bean);
        orders.put(id, entry);
        return entry;
    }

    private static String str(JsonObject o, String key) {
        return FrontDesk.str(o, key);
    }

    private int store(Web.Req r) {
        return Web.parseInt(r.param("StoreID"), r.store(web.seed.firstStore()));
    }

    private JsonObject order(Web.Req r) {
        JsonObject o = orders.get(r.param("OrderID").trim());
        return o != null && o.get("StoreID").getAsInt() == store(r) ? o : null;
    }

    private static String state(JsonObject o) {
        return o.get("state").getAsString();
    }

    private String query(Web.Req r) {
        int store = store(r);
        JsonArray fresh = new JsonArray();
        for (JsonObject o : orders.values())
            if (o.get("StoreID").getAsInt() == store && state(o).equals("new")) fresh.add(o.get("bean"));
        JsonObject d = new JsonObject();
        d.add("deliverOrders", Web.GSON.toJsonTree(changed.getOrDefault(store, new ArrayList<>())));
        d.add("wxWaiMaiOrders", fresh);
        d.add("waiMaiOrderInfos", new JsonArray());
        changed.remove(store);
        return Web.ok("成功", d);
    }

    private String queryOld(Web.Req r) {
        int store = store(r);
        JsonArray out = new JsonArray();
        for (JsonObject o : orders.values()) {
            if (o.get("StoreID").getAsInt() != store || !state(o).equals("new")) continue;
            JsonObject order = o.getAsJsonObject("bean").getAsJsonObject("Order");
            JsonObject info = order.getAsJsonObject("OrderInfo"), ad = order.getAsJsonObject("OrderWaiMaiAddress");
            JsonObject wm = new JsonObject();
            wm.add("UID", o.get("UID"));
            wm.addProperty("StoreID", store);
            wm.addProperty("OrderID", info.get("OrderCode").getAsString());
            wm.add("PlatCode", o.get("PlatCode"));
            wm.add("TotalMoney", info.get("OrderYuanShiMoney"));
            wm.add("ShiShouMoney", info.get("OrderShiJiMoney"));
            wm.add("Address", ad.get("Address"));
            wm.add("Customer", ad.get("LinkName"));
            wm.add("MobilePhone", ad.get("LinkTel"));
            wm.add("DeliverTime", ad.get("ArriveTime"));
            wm.addProperty("SenderName", "");
            wm.addProperty("IsPayed", true);
            wm.add("OrderMemo", ad.get("Bak2"));
            JsonArray list = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("OrderZhuoTaiDish")) {
                JsonObject d = e.getAsJsonObject(), x = new JsonObject();
                x.add("DishID", d.get("DishID"));
                x.add("DishName", d.get("DishName"));
                x.add("PlatDishName", d.get("DishName"));
                x.add("PlatDishNum", d.get("DishNum"));
                x.add("PlatDishPrice", d.get("DishPrice"));
                x.add("PlatDishMoney", d.get("DishTotalMoney"));
                list.add(x);
            }
            JsonObject temp = new JsonObject();
            temp.add("WaiMaiTime", ad.get("ArriveTime"));
            temp.add("CreateTime", info.get("AddTime"));
            temp.addProperty("StoreID", store);
            temp.add("waiMaiOrder", wm);
            temp.add("waiMaiDishList", list);
            JsonObject f = new JsonObject();
            f.add("UID", o.get("UID"));
            f.add("waiMaiTemp", temp);
            out.add(f);
        }
        return Web.ok("成功", out);
    }

    private String accept(Web.Req r, int plat) {
        JsonObject o = order(r);
        if (o == null || o.get("PlatCode").getAsInt() != plat) return Web.fail("订单不存在");
        switch (state(o)) {
            case "new":
                o.addProperty("state", "accepted");
                o.addProperty("acceptedAt", Seed.now());
                o.addProperty("receiveNo", r.param("ReceiveNo"));
            case "accepted":
                return Web.ok("接单成功", o.get("UID").getAsString());
            default:
                return Web.fail("订单已" + (state(o).equals("refused") ? "取消" : state(o).equals("refunded") ? "退款" : "配送") + "，不能接单");
        }
    }

    private String refuse(Web.Req r, int plat, String reason) {
        JsonObject o = order(r);
        if (o == null || o.get("PlatCode").getAsInt() != plat) return Web.fail("订单不存在");
        if (!state(o).equals("new") && !state(o).equals("accepted")) return Web.fail("订单当前状态不能取消");
        o.addProperty("state", "refused");
        o.addProperty("reason", reason);
        o.addProperty("reasonCode", r.param(plat == 11 ? "ReasonCode" : "CancelType"));
        return Web.ok("取消成功", o.get("UID").getAsString());
    }

    private String refund(Web.Req r) {
        int store = store(r);
        if (!r.param("OrderID").isEmpty()) {
            JsonObject o = order(r);
            if (o == null) return Web.fail("订单不存在");
            if (state(o).equals("refunded")) return Web.fail("订单已退款");
            o.addProperty("state", "refunded");
            return Web.ok("退款成功", 1);
        }
        int n = 0;
        String day = r.param("OccurDate").replace('/', '-').trim();
        for (JsonObject o : orders.values())
            if (o.get("StoreID").getAsInt() == store && str(o, "groupRule").equals(r.param("RuleUID").trim())
                    && day.startsWith(str(o, "groupDate")) && !state(o).equals("refunded")) {
                o.addProperty("state", "refunded");
                n++;
            }
        return n == 0 ? Web.fail("未找到可退款的拼团订单") : Web.ok("退款成功", n);
    }

    private String groupOutcome(Web.Req r) {
        int n = 0;
        String day = r.param("ActivityDate").replace('/', '-').trim();
        for (JsonObject o : orders.values())
            if (o.get("StoreID").getAsInt() == store(r) && str(o, "groupRule").equals(r.param("ActivityRuleUID").trim())
                    && day.startsWith(str(o, "groupDate")) && !state(o).equals("refunded")) {
                o.addProperty("groupSuccess", r.param("IsSuccess").equals("1"));
                n++;
            }
        return n == 0 ? Web.fail("未找到拼团订单") : Web.ok("成功", n);
    }

    private String selfDelivery(Web.Req r) {
        JsonObject o = order(r);
        if (o == null) return Web.fail("订单不存在");
        if (!state(o).equals("accepted")) return Web.fail("订单未接单或已配送");
        o.addProperty("state", "delivering");
        o.addProperty("sender", r.param("SenderName"));
        o.addProperty("senderMobile", r.param("SenderMobile"));
        return Web.ok("成功", o.get("UID").getAsString());
    }

    private double feeOf(String channel) {
        return fees.has(channel) ? fees.get(channel).getAsDouble() : -1;
    }

    private String fee(Web.Req r) {
        if (order(r) == null) return Web.fail("订单不存在");
        double fee = feeOf(r.param("DeliverChannel"));
        return fee < 0 ? Web.fail("不支持的配送渠道") : Web.ok("成功", String.format("%.2f", fee));
    }

    private String newDelivery(Web.Req r) {
        JsonObject o = order(r);
        if (o == null) return Web.fail("订单不存在");
        JsonObject reply = new JsonObject();
        double fee = feeOf(r.param("DeliverChannel"));
        String refusal = !state(o).equals("accepted") ? "订单未接单或已配送" : fee < 0 ? "不支持的配送渠道" : "";
        if (!refusal.isEmpty()) {
            reply.add("Order", null);
            reply.addProperty("Result", false);
            reply.addProperty("Message", refusal);
            reply.addProperty("Status", 0);
            return Web.ok("成功", reply);
        }
        JsonObject order = o.getAsJsonObject("bean").getAsJsonObject("Order");
        JsonObject ad = order.getAsJsonObject("OrderWaiMaiAddress");
        JsonObject d = new JsonObject();
        d.addProperty("UID", uid());
        d.addProperty("GroupID", o.get("StoreID").getAsInt() / 100);
        d.add("StoreID", o.get("StoreID"));
        d.add("OrderID", o.get("UID"));
        d.addProperty("OrderID2", "PS" + DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(LocalDateTime.now()) + (++serial));
        d.addProperty("Channel", Web.parseInt(r.param("DeliverChannel"), 0));
        d.add("OrderMoney", order.getAsJsonObject("OrderInfo").get("OrderShiJiMoney"));
        d.add("ReceiverName", ad.get("LinkName"));
        d.add("ReceiverAddress", ad.get("Address"));
        d.add("ReceiverPhone", ad.get("LinkTel"));
        d.addProperty("Source", Web.parseInt(r.param("OrderSource"), 0));
        d.addProperty("DeliverFee", fee);
        d.addProperty("AddTime", Seed.now());
        d.addProperty("UpdateTime", Seed.now());
        d.addProperty("IsValid", true);
        d.addProperty("CanCancel", true);
        d.addProperty("Status", 1);
        deliveries.put(d.get("OrderID2").getAsString(), d);
        o.addProperty("state", "delivering");
        o.add("delivery", d.get("OrderID2"));
        reply.add("Order", d);
        reply.addProperty("Result", true);
        reply.addProperty("Message", "");
        reply.addProperty("Status", 1);
        return Web.ok("成功", reply);
    }

    private String cancelDelivery(Web.Req r) {
        JsonObject d = deliveries.get(r.param("OrderID2").trim());
        if (d == null) return Web.fail("配送单不存在");
        int status = d.get("Status").getAsInt();
        if (status >= 3) return Web.fail(status == 3 ? "配送已完成，不能取消" : "配送单已取消");
        d.addProperty("Status", 5);
        d.addProperty("CanCancel", false);
        d.addProperty("CancelTime", Seed.now());
        d.addProperty("Bak1", r.param("Reason"));
        JsonObject o = orders.get(d.get("OrderID").getAsString());
        if (o != null) o.addProperty("state", "accepted");
        return Web.ok("取消成功", d.get("OrderID2").getAsString());
    }

    private synchronized String testAdd(Web.Req r) {
        JsonObject o;
        String body = r.text().trim();
        if (!body.isEmpty()) o = JsonParser.parseString(body).getAsJsonObject();
        else {
            int plat = Web.parseInt(r.param("PlatCode"), 0);
            o = templates.get(0);
            for (JsonObject t : templates) if (str(t, "PlatCode").equals("" + plat) && !t.has("groupBuy")) { o = t; break; }
            o = o.deepCopy();
            o.remove("UID");
            o.remove("OrderCode");
        }
        if (!r.param("StoreID").isEmpty()) o.addProperty("StoreID", Web.parseInt(r.param("StoreID"), 0));
        if (!r.param("PlatCode").isEmpty()) o.addProperty("PlatCode", Web.parseInt(r.param("PlatCode"), 0));
        JsonObject entry;
        try {
            entry = add(o);
        } catch (RuntimeException e) {
            return Web.fail(e.getMessage());
        }
        for (Consumer<String> l : newOrderListeners) l.accept(entry.get("StoreID").getAsString());
        return Web.ok("成功", entry.get("UID").getAsString());
    }

    private synchronized String testDeliver(Web.Req r) {
        JsonObject d = deliveries.get(r.param("OrderID2").trim());
        if (d == null) return Web.fail("配送单不存在");
        int status = Web.parseInt(r.param("Status"), -1);
        if (status < 1 || status > 5) return Web.fail("状态不正确");
        d.addProperty("Status", status);
        d.addProperty("UpdateTime", Seed.now());
        if (status == 3) d.addProperty("FinishTime", Seed.now());
        JsonObject o = orders.get(d.get("OrderID").getAsString());
        if (o != null) o.addProperty("state", status == 3 ? "delivered" : status >= 4 ? "accepted" : "delivering");
        changed.computeIfAbsent(d.get("StoreID").getAsInt(), k -> new ArrayList<>()).add(d.deepCopy());
        return Web.ok("成功", d);
    }
}
