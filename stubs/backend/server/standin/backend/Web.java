/*
 * Stand-in for the app's web back end (which can't be had): the AjaxHandler.ashx methods of the
 * front-desk web (serverUrl, "qiantaiweb"), the member web, the takeout and delivery webs, the
 * coupon platform and the shift's stock report, the front-desk PC's /javasqlliteremote, and the
 * pages the app opens in its WebView. Mounted on "/" by Backend.
 *
 * Paths: "//" is collapsed and case is ignored; any path ending in AjaxHandler.ashx is answered by
 * its methodName (so the base URLs of Common only need the right host and port). Answers are
 * {ResultCode, Message, Data} (the app's V2 dialect; ResultCode 0 = done) unless the caller reads
 * another form. Other stand-ins add methods to METHODS (lower-case name) or paths to PAGES.
 *
 * The front-desk web, here:
 *   SysGroupUserLogin (storeID, userID, password): checks the store, the user and the password;
 *     a right one gets ResultCode 0, Data = the user, and a Message whose part after ';' is the
 *     store's licence, "0,<days left>,<end date>": always expired (a negative day count, whatever
 *     the seed), so the app's licence check refuses.
 *   CheckUpdateBaseData (storeID, lastupdate): ResultCode 0 ("update pending") when the store's
 *     data changed after lastupdate, else 1.
 *   GetNewDataHandler: the store's base data as XML (see Seed), the store taken from the cookie.
 *   GetServerTimeHandler; UploadDataHandler and UploadGuQingDataHandler (XML of table rows, kept;
 *     sold-out limits come back in GetNewDataHandler's OrderGuQing, shift data in the report page);
 *   QianTaiLogUploadHandler.ashx (multipart file1, kept; answers "true"); GoodsOutputHandler (kept).
 * Pages: Setup/Mobile/MobileRegister/MobileRegisterStep1.aspx (registers a store and its user,
 *   then calls android.registerSuccess(storeId, userId)); Setup/Mobile/MobileSetup/Setup*.aspx
 *   (the store's dishes, types, ways of payment, printers ... with a form that adds one, which
 *   counts as changed data); Report/... and report/main.html (sales from the uploaded shifts).
 * Test hooks (a test's or a try's own calls):
 *   GET /_test/state: what the stand-in keeps (uploads, logs, front-desk orders, cards, coupons,
 *     takeout and delivery orders), as JSON.
 *   /_test/takeout/add, /_test/deliver: see Takeout.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

public class Web implements HttpHandler {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** One AjaxHandler method or page: the answer's text (XML, HTML or plain text by its start). */
    public interface Method {
        String answer(Req r) throws Exception;
    }

    /** AjaxHandler.ashx methods, by lower-case methodName. */
    public static final Map<String, Method> METHODS = new ConcurrentHashMap<>();
    /** Other paths, by the lower-case end of the path. */
    public static final Map<String, Method> PAGES = new ConcurrentHashMap<>();

    /** Registers an AjaxHandler method answered under its owner's lock, one call at a time. */
    static void on(String name, Object owner, Method m) {
        METHODS.put(name.toLowerCase(Locale.ROOT), r -> {
            synchronized (owner) {
                return m.answer(r);
            }
        });
    }

    /** A request as the methods see it. */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final byte[] body;
        public final Headers headers;
        final String cookie;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/").toLowerCase(Locale.ROOT);
            headers = ex.getRequestHeaders();
            body = readAll(ex.getRequestBody());
            parse(ex.getRequestURI().getRawQuery(), params);
            String type = headers.getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) parse(text(), params);
            List<String> cookies = headers.get("Cookie");
            cookie = cookies == null ? "" : String.join(";", cookies);
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The logged-in user's JSON from the cookie (EasyTimeStudio_CurrentUser=...), or "". */
        String cookieUser() {
            String c = cookie;
            try {
                if (c.contains("%7B") || c.contains("%7b")) c = URLDecoder.decode(c, "UTF-8");
            } catch (Exception ignored) {
            }
            return c;
        }

        /** The store in the cookie's user, else `fallback`. */
        int store(int fallback) {
            Matcher m = Pattern.compile("\"StoreID\"\\s*:\\s*\"?(\\d+)").matcher(cookieUser());
            return m.find() ? Integer.parseInt(m.group(1)) : fallback;
        }

        /** The cookie's user UID, or "". */
        String userUid() {
            Matcher m = Pattern.compile("\"UID\"\\s*:\\s*\"([^\"]*)\"").matcher(cookieUser());
            return m.find() ? m.group(1) : "";
        }
    }

    final Seed seed;
    final Member member;
    final Takeout takeout;
    final FrontDesk desk;
    final Pages pages;
    /** Kept uploads: store -> table -> UID -> row. */
    final Map<Integer, Map<String, Map<String, JsonObject>>> uploads = new LinkedHashMap<>();
    /** Sold-out limits last sent, by store. */
    final Map<Integer, JsonArray> guQing = new LinkedHashMap<>();
    final JsonArray logs = new JsonArray();
    final JsonArray stockReports = new JsonArray();

    public Web() throws IOException {
        seed = new Seed();
        member = new Member(this);
        takeout = new Takeout(this);
        desk = new FrontDesk(this);
        pages = new Pages(this);
        METHODS.put("sysgroupuserlogin", this::login);
        METHODS.put("checkupdatebasedata", this::checkUpdate);
        METHODS.put("getnewdatahandler", this::download);
        METHODS.put("getservertimehandler", r -> ok("成功", Seed.now()));
        METHODS.put("uploaddatahandler", this::upload);
        METHODS.put("uploadguqingdatahandler", this::uploadGuQing);
        METHODS.put("goodsoutputhandler", this::stockReport);
        PAGES.put("/qiantailoguploadhandler.ashx", this::logUpload);
        PAGES.put("/_test/state", r -> state().toString());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String out;
        int status = 200;
        try {
            Req r = new Req(ex);
            Method m = null;
            if (r.path.endsWith("/ajaxhandler.ashx")) {
                m = METHODS.get(r.param("methodName").toLowerCase(Locale.ROOT));
                if (m == null) m = r2 -> fail("未知的方法：" + r2.param("methodName"));
            } else {
                for (Map.Entry<String, Method> p : PAGES.entrySet()) if (r.path.endsWith(p.getKey())) m = p.getValue();
            }
            if (m == null) {
                status = 404;
                out = "not found: " + r.path;
            } else out = m.answer(r);
        } catch (Exception e) {
            e.printStackTrace();
            out = fail(e.toString());
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        String type = out.startsWith("<?xml") ? "text/xml" : out.startsWith("<!DOCTYPE") ? "text/html" : "text/plain";
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---- answers ----

    static String envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("ResultCode", code);
        o.addProperty("Message", message);
        o.add("Data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data == null ? "" : data));
        return GSON.toJson(o);
    }

    static String ok(String message, Object data) {
        return envelope(0, message, data);
    }

    static String fail(String message) {
        return envelope(1, message, "");
    }

    // ---- the front-desk web ----

    String login(Req r) {
        int store;
        try {
            store = Integer.parseInt(r.param("storeID").trim());
        } catch (NumberFormatException e) {
            return fail("门店编号不正确");
        }
        JsonObject info = seed.storeInfo(store);
        if (info == null) return fail("门店不存在：" + store);
        JsonObject user = null;
        for (JsonObject u : seed.rows("SysGroupUser", store))
            if (u.get("UserID").getAsString().equalsIgnoreCase(r.param("userID").trim())) user = u;
        if (user == null || !user.get("PasswordBak").getAsString().equals(r.param("password")))
            return fail("用户名或密码错误");
        if (!user.get("IsEnable").getAsBoolean()) return fail("该用户已停用");
        // The licence ended when the store was set up (a trial that is over): at least one day ago.
        LocalDate end = LocalDate.parse(info.get("AddTime").getAsString().substring(0, 10));
        long left = Math.min(-1, ChronoUnit.DAYS.between(LocalDate.now(), end));
        return ok("登录成功;0," + left + "," + end, user);
    }

    String checkUpdate(Req r) {
        int store = parseInt(r.param("storeID"), r.store(seed.firstStore()));
        String latest = seed.lastUpdate(store);
        if (Seed.parseTime(latest).isAfter(Seed.parseTime(r.param("lastupdate"))))
            return ok("有基础数据需要更新", latest);
        return envelope(1, "基础数据已是最新", latest);
    }

    String download(Req r) {
        int store = r.store(seed.firstStore());
        synchronized (this) {
            return seed.download(store, guQing.getOrDefault(store, new JsonArray()));
        }
    }

    /** The XML of table rows that the app uploads: element name = table, text = JSON array. */
    static Map<String, JsonArray> tablesOf(String xml) throws Exception {
        Map<String, JsonArray> out = new LinkedHashMap<>();
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml.trim())));
        for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) continue;
            String text = n.getTextContent().trim();
            out.put(n.getNodeName(), text.isEmpty() ? new JsonArray() : JsonParser.parseString(text).getAsJsonArray());
        }
        return out;
    }

    String upload(Req r) {
        Map<String, JsonArray> sent;
        try {
            sent = tablesOf(r.text());
        } catch (Exception e) {
            return fail("上传数据格式错误：" + e.getMessage());
        }
        int store = r.store(seed.firstStore());
        int count = 0;
        synchronized (this) {
            Map<String, Map<String, JsonObject>> kept = uploads.computeIfAbsent(store, k -> new LinkedHashMap<>());
            for (Map.Entry<String, JsonArray> t : sent.entrySet()) {
                Map<String, JsonObject> rows = kept.computeIfAbsent(t.getKey(), k -> new LinkedHashMap<>());
                for (JsonElement e : t.getValue()) {
                    JsonObject row = e.getAsJsonObject();
                    rows.put(row.has("UID") ? row.get("UID").getAsString() : "row" + rows.size(), row);
                    count++;
                }
            }
        }
        member.ordersKnown(uploadedRows(store, "HisOrderInfo"), uploadedRows(store, "HisOrderJieSuan"));
        return ok("上传成功", count);
    }

    synchronized List<JsonObject> uploadedRows(int store, String table) {
        return new ArrayList<>(uploads.getOrDefault(store, new LinkedHashMap<>()).getOrDefault(table, new LinkedHashMap<>()).values());
    }

    synchronized String uploadGuQing(Req r) {
        Map<String, JsonArray> sent;
        try {
            sent = tablesOf(r.text());
        } catch (Exception e) {
            return fail("上传数据格式错误：" + e.getMessage());
        }
        JsonArray rows = sent.getOrDefault("OrderGuQing", new JsonArray());
        guQing.put(r.store(seed.firstStore()), rows);
        return ok("上传成功", rows.size());
    }

    synchronized String stockReport(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("banciID", r.param("banciID"));
        o.addProperty("uploadNum", r.param("uploadNum"));
        o.addProperty("StoreID", r.store(seed.firstStore()));
        o.addProperty("time", Seed.now());
        stockReports.add(o);
        return ok("出库成功", r.param("uploadNum"));
    }

    /** multipart/form-data with one file part, file1. */
    synchronized String logUpload(Req r) {
        String type = r.headers.getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!b.find()) return "false";
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(b.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.contains("name=\"file1\"")) continue;
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            JsonObject log = new JsonObject();
            log.addProperty("type", r.param("type"));
            log.addProperty("fileName", name.find() ? name.group(1) : "");
            log.addProperty("size", content.length());
            log.addProperty("content", new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            log.addProperty("time", Seed.now());
            logs.add(log);
            return "true";
        }
        return "false";
    }

    JsonObject state() {
        JsonObject s = new JsonObject();
        synchronized (this) {
            s.add("uploads", GSON.toJsonTree(uploads));
            s.add("guQing", GSON.toJsonTree(guQing));
            s.add("logs", logs.deepCopy());
            s.add("stockReports", stockReports.deepCopy());
        }
        s.add("frontDesk", desk.state());
        s.add("member", member.state());
        s.add("takeout", takeout.state());
        return s;
    }

    // ---- helpers ----

    static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    static double parseDouble(String s, double fallback) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Query or form text into the map. The app sends some values unencoded, UTF-8 bytes included. */
    static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        if (raw.chars().anyMatch(c -> c > 127 && c < 256))
            raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
