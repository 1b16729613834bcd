/*
 * Stand-in for the web pages of the back end that the app opens in its WebView (part of the web
 * back-end stand-in, see Web); plain HTML.
 *   Setup/Mobile/MobileRegister/MobileRegisterStep1.aspx: a form (store name, your name, user ID,
 *     password, phone); Step2 registers a new group and store (store ID = group * 100 + 1, its
 *     manager user, the seed store's ways of payment) and calls the app's JavaScript bridge:
 *     android.registerSuccess(storeId, userId).
 *   Setup/Mobile/MobileSetup/Setup{Canbie,Cwkm,Dish,DishType,Printer,ZheKou,ZuoFa}.aspx: the
 *     store's rows of that table, and a form that adds one (a new row counts as changed data, so
 *     the app's next CheckUpdateBaseData finds an update).
 *   report/main.html?storeid= and Report/WeiXin/P6MobileLogin.aspx?StoreID=: the store's sales from
 *     the shift data the app uploaded, by way of payment, and its takeout orders.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Pages {

    /** page -> table, title, then the columns shown and asked for by the add form. */
    private static final String[][] SETUP = {
            {"setupcanbie.aspx", "BaseCanBie", "餐别", "CBName", "StartTime", "EndTime"},
            {"setupcwkm.aspx", "BaseCaiWuKeMu", "支付方式", "CWKMName", "CWKMTypeID"},
            {"setupdish.aspx", "BaseDish", "菜品", "DishName", "TypeID", "UnitName", "SalePrice"},
            {"setupdishtype.aspx", "BaseDishType", "菜品类型", "TypeName", "TypeCode"},
            {"setupprinter.aspx", "BasePrinter", "打印机", "Name", "IPAddress", "ComPort", "DanJuList", "PaperType"},
            {"setupzhekou.aspx", "BaseZheKouTemplate", "折扣", "TempName", "TempCode", "Parameters"},
            {"setupzuofa.aspx", "BaseZuoFa", "做法", "ZuoFaName", "AddPriceTypeID", "AddMoneyPer"}};

    private final Web web;

    Pages(Web web) {
        this.web = web;
        Web.PAGES.put("/setup/mobile/mobileregister/mobileregisterstep1.aspx", r -> registerForm(""));
        Web.PAGES.put("/setup/mobile/mobileregister/mobileregisterstep2.aspx", this::register);
        for (String[] s : SETUP) Web.PAGES.put("/setup/mobile/mobilesetup/" + s[0], r -> setup(r, s));
        Web.PAGES.put("/report/main.html", this::report);
        Web.PAGES.put("/report/weixin/p6mobilelogin.aspx", this::report);
    }

    private static String field(String label, String name, String type) {
        return "<p>" + label + "<br><input name=\"" + name + "\" type=\"" + type + "\"></p>";
    }

    private static String registerForm(String error) {
        return Web.html("注册门店", (error.isEmpty() ? "" : "<p style=\"color:red\">" + Web.esc(error) + "</p>")
                + "<form action=\"MobileRegisterStep2.aspx\" method=\"get\">" + field("门店名称", "StoreName", "text")
                + field("您的姓名", "TrueName", "text") + field("登录账号", "UserID", "text") + field("密码", "Password", "password")
                + field("手机号", "Telephone", "tel") + "<p><button type=\"submit\">注册</button></p></form>");
    }

    static String md5(String s) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String register(Web.Req r) {
        String name = r.param("StoreName").trim(), user = r.param("UserID").trim().toLowerCase(), pwd = r.param("Password");
        if (name.isEmpty() || user.isEmpty() || pwd.isEmpty()) return registerForm("门店名称、登录账号和密码都要填写");
        Seed seed = web.seed;
        int group;
        synchronized (seed) {
            group = 0;
            for (JsonObject g : seed.tables.get("SysGroupInfo")) group = Math.max(group, g.get("UID").getAsInt());
            group++;
            int store = group * 100 + 1;
            JsonObject g = new JsonObject();
            g.addProperty("UID", group);
            g.addProperty("GroupName", name);
            g.addProperty("Telephone", r.param("Telephone"));
            seed.add("SysGroupInfo", g);
            JsonObject s = new JsonObject();
            s.addProperty("UID", store);
            s.addProperty("GroupID", group);
            s.addProperty("StoreName", name);
            s.addProperty("ContactName", r.param("TrueName"));
            s.addProperty("Telephone", r.param("Telephone"));
            s.addProperty("UpdateTime", Seed.now());
            seed.add("SysStoreInfo", s);
            JsonObject u = new JsonObject();
            u.addProperty("UID", UUID.randomUUID().toString().replace("-", ""));
            u.addProperty("GroupID", group);
            u.addProperty("StoreID", store);
            u.addProperty("UserID", user);
            u.addProperty("TrueName", r.param("TrueName").isEmpty() ? user : r.param("TrueName"));
            u.addProperty("Password", md5(pwd));
            u.addProperty("PasswordBak", pwd);
            u.addProperty("Telephone", r.param("Telephone"));
            u.addProperty("IsManager", true);
            seed.add("SysGroupUser", u);
            for (JsonObject w : seed.rows("BaseCaiWuKeMu", seed.firstStore())) {
                JsonObject c = w.deepCopy();
                c.addProperty("UID", UUID.randomUUID().toString().replace("-", ""));
                c.addProperty("StoreID", store);
                seed.add("BaseCaiWuKeMu", c);
            }
            String js = "<script>if (window.android) android.registerSuccess('" + store + "', '" + user.replace("'", "") + "');</script>";
            return Web.html("注册成功", "<p>门店编号：" + store + "</p><p>登录账号：" + Web.esc(user) + "</p>" + js);
        }
    }

    private int store(Web.Req r) {
        String s = r.param("StoreID").isEmpty() ? r.param("storeid") : r.param("StoreID");
        return Web.parseInt(s, r.store(web.seed.firstStore()));
    }

    private String setup(Web.Req r, String[] page) {
        int store = store(r);
        String table = page[1];
        String note = "";
        if (r.param("add").equals("1")) note = add(r, store, page);
        StringBuilder t = new StringBuilder("<table border=\"1\"><tr>");
        for (int i = 3; i < page.length; i++) t.append("<th>").append(page[i]).append("</th>");
        t.append("</tr>");
        List<JsonObject> rows = web.seed.rows(table, store);
        for (JsonObject row : rows) {
            t.append("<tr>");
            for (int i = 3; i < page.length; i++) {
                String v = FrontDesk.str(row, page[i]);
                if (page[i].equals("TypeID"))
                    for (JsonObject type : web.seed.rows("BaseDishType", store)) if (type.get("UID").getAsString().equals(v)) v = type.get("TypeName").getAsString();
                t.append("<td>").append(Web.esc(v)).append("</td>");
            }
            t.append("</tr>");
        }
        t.append("</table><form method=\"post\"><input type=\"hidden\" name=\"add\" value=\"1\">")
                .append("<input type=\"hidden\" name=\"StoreID\" value=\"").append(store).append("\">");
        for (int i = 3; i < page.length; i++) {
            if (!page[i].equals("TypeID")) {
                t.append(field(page[i], page[i], "text"));
                continue;
            }
            t.append("<p>TypeID<br><select name=\"TypeID\">");
            for (JsonObject type : web.seed.rows("BaseDishType", store))
                t.append("<option value=\"").append(type.get("UID").getAsString()).append("\">").append(Web.esc(type.get("TypeName").getAsString())).append("</option>");
            t.append("</select></p>");
        }
        t.append("<p><button type=\"submit\">新增</button></p></form>");
        return Web.html(page[2] + "（门店 " + store + "，共 " + rows.size() + " 条）", (note.isEmpty() ? "" : "<p>" + Web.esc(note) + "</p>") + t);
    }

    private String add(Web.Req r, int store, String[] page) {
        if (!web.seed.storeExists(store)) return "门店不存在";
        JsonObject row = new JsonObject();
        row.addProperty("UID", UUID.randomUUID().toString().replace("-", ""));
        row.addProperty("StoreID", store);
        row.addProperty("IsEnable", true);
        row.addProperty("AddUser", r.userUid());
        row.addProperty("UpdateUser", r.userUid());
        for (int i = 3; i < page.length; i++) {
            String v = r.param(page[i]).trim();
            if (v.isEmpty()) return page[i] + " 不能为空";
            for (Seed.Column c : web.seed.schema.get(page[1]))
                if (c.name.equals(page[i]) && (c.kind.equals("num") || c.kind.equals("int")) && Double.isNaN(Web.parseDouble(v, Double.NaN)))
                    return page[i] + " 要填数字";
            row.addProperty(page[i], v);
        }
        row.addProperty("DisplayOrder", web.seed.rows(page[1], store).size() + 1);
        web.seed.add(page[1], row);
        return "已新增";
    }

    private String report(Web.Req r) {
        int store = store(r);
        JsonObject info = web.seed.storeInfo(store);
        if (info == null) return Web.html("报表", "<p>门店不存在：" + store + "</p>");
        int orders = 0;
        double total = 0;
        for (JsonObject o : web.uploadedRows(store, "HisOrderInfo")) {
            orders++;
            total += FrontDesk.num(o, "OrderShiJiMoney");
        }
        Map<String, Double> byWay = new LinkedHashMap<>();
        for (JsonObject j : web.uploadedRows(store, "HisOrderJieSuan")) {
            if (j.has("IsValid") && !j.get("IsValid").getAsString().matches("true|1")) continue;
            byWay.merge(FrontDesk.str(j, "CWKMName"), FrontDesk.num(j, "ShiShouMoney"), Double::sum);
        }
        StringBuilder b = new StringBuilder("<p>门店：" + Web.esc(info.get("StoreName").getAsString()) + "</p>");
        b.append("<p>订单数：").append(orders).append("</p><p>营业额：").append(FrontDesk.money(total)).append("</p><table border=\"1\"><tr><th>结算方式</th><th>金额</th></tr>");
        for (Map.Entry<String, Double> e : byWay.entrySet())
            b.append("<tr><td>").append(Web.esc(e.getKey())).append("</td><td>").append(FrontDesk.money(e.getValue())).append("</td></tr>");
        b.append("</table><p>外卖订单：");
        Map<String, Integer> states = new LinkedHashMap<>();
        for (JsonElement e : web.takeout.state().getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("StoreID").getAsInt() == store) states.merge(o.get("state").getAsString(), 1, Integer::sum);
        }
        b.append(Web.esc(states.toString())).append("</p>");
        return Web.html("营业报表", b.toString());
    }
}
