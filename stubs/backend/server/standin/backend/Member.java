/*
 * Stand-in for the member web and the coupon platform (part of the web back-end stand-in, see Web).
 * Cards, card levels and coupons come from stubs/backend/seed/cards.json and coupons.json.
 *
 * RSA: the app encrypts some values with a public key only (tool/RSAEncrypt: raw modPow on
 * 64-character chunks, hex, '@'-joined), which the stand-in can't decrypt. The encryption has no
 * padding, so the same text always gives the same cipher: the stand-in encrypts its candidates the
 * same way (with the key read from the app's RSAEncrypt.java) and compares.
 *   card numbers, phones, passwords: the cards' own, encrypted and compared;
 *   CardPay's payMoney: the amounts from 0 up to the card's balance (whole yuan first, then tenths,
 *     then cents), as "28", "28.5", "28.00" ... are written;
 *   CardPay's orderId: kept as it came; it is matched with an order's UID when that order reaches
 *     the stand-in (the shift upload, or the front desk), and CRMSupplyOrderForQT compares it as is;
 *   CardReturnMoney's params (JSON {cardNo, payMoney, orderId, avoideRepeatNum:""}): matched
 *     against the card payments of the orders the stand-in knows; a refund of an order that hasn't
 *     reached it yet is refused ("未找到该订单的会员消费");
 *   CardPayJiFen's and FanJieSuanReturn's bodies (JSON with the order's payments and dishes) can't
 *     be matched: they are kept, and CardPayJiFen answers the points of the latest card payment
 *     (points are added by CardPay: the level's pointsPerYuan for each whole yuan).
 *
 * Methods: GetMemberCardInterface, CardPay, CardReturnMoney, CRMSupplyOrderForQT, CardPayJiFen,
 * FanJieSuanReturn, OperateMemberCardConsumeException, CWKMGet, GetCardLevelShowname,
 * GetPresentMoney, CardInfoGet, CheckIsWXCardWxPay, UpdateMemberCard_general (opens a card; paid by
 * cash or card it is credited at once, by Alipay/WeChat (1006/1007) once NewCardRecharge comes with
 * IsTpay=true and its CardHistoryUID), NewCardRecharge (the same for a recharge),
 * DelereCardInfoForOpenSpecial (drops a card still waiting for its payment), GetValCouponByValUser,
 * coupon_Info_cli, coupon_used_back (Data 0 unknown, 1 used now, 2 already used, 3 not yet valid,
 * 4 expired, 5 frozen), ReturnValCoupon, UsedCoupon (a platform coupon, once, in its stores).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.LongStream;

public class Member {

    private final Web web;
    private final BigInteger modulus;
    private final BigInteger exponent;
    private final Map<String, String> ciphers = new HashMap<>();

    private final JsonArray levels;
    private final List<JsonObject> cards = new ArrayList<>();
    private final List<JsonObject> coupons = new ArrayList<>();
    /** Card payments (CardPay), with what they became (refunded, order UID when known). */
    private final List<JsonObject> payments = new ArrayList<>();
    /** Openings and recharges, by their UID (CardHistoryUID). */
    private final Map<String, JsonObject> history = new LinkedHashMap<>();
    private final Map<String, String> refundedOrders = new HashMap<>();
    private final JsonArray kept = new JsonArray();

    Member(Web web) throws IOException {
        this.web = web;
        String rsa = new String(Files.readAllBytes(Paths.get("src/main/java/com/pellatra/mobile/tool/RSAEncrypt.java")), StandardCharsets.UTF_8);
        Matcher key = Pattern.compile("new BigInteger\\(\\s*\"(\\d+)\"").matcher(rsa);
        key.find();
        modulus = new BigInteger(key.group(1));
        key.find();
        exponent = new BigInteger(key.group(1));
        JsonObject seed = Seed.file("cards.json").getAsJsonObject();
        levels = seed.getAsJsonArray("levels");
        for (JsonElement e : seed.getAsJsonArray("cards")) cards.add(e.getAsJsonObject());
        for (JsonElement e : Seed.file("coupons.json").getAsJsonArray()) coupons.add(e.getAsJsonObject());
        on("GetMemberCardInterface", this::query);
        on("CardPay", this::pay);
        on("CardReturnMoney", this::refund);
        on("CRMSupplyOrderForQT", this::supply);
        on("CardPayJiFen", this::jiFen);
        on("FanJieSuanReturn", this::keep);
        on("OperateMemberCardConsumeException", this::exceptions);
        on("CWKMGet", this::payTypes);
        on("GetCardLevelShowname", this::levelNames);
        on("GetPresentMoney", this::present);
        on("CardInfoGet", this::cardInfo);
        on("CheckIsWXCardWxPay", this::wxCard);
        on("UpdateMemberCard_general", this::open);
        on("NewCardRecharge", this::recharge);
        on("DelereCardInfoForOpenSpecial", this::dropOpening);
        on("GetValCouponByValUser", this::usedCoupons);
        on("coupon_Info_cli", this::couponInfo);
        on("coupon_used_back", this::useCoupon);
        on("ReturnValCoupon", this::returnCoupon);
        on("UsedCoupon", this::usePlatformCoupon);
    }

    private void on(String name, Web.Method m) {
        Web.on(name, this, m);
    }

    synchronized JsonObject state() {
        JsonObject s = new JsonObject();
        s.add("cards", Web.GSON.toJsonTree(cards));
        s.add("payments", Web.GSON.toJsonTree(payments));
        s.add("history", Web.GSON.toJsonTree(history.values()));
        s.add("coupons", Web.GSON.toJsonTree(coupons));
        s.add("kept", kept);
        return s;
    }

    // ---- RSA, as the app does it ----

    String encrypt(String text) {
        String known = ciphers.get(text);
        if (known != null) return known;
        if (text.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i += 64) {
            BigInteger chunk = new BigInteger(1, text.substring(i, Math.min(text.length(), i + 64)).getBytes(StandardCharsets.UTF_8));
            for (byte b : chunk.modPow(exponent, modulus).toByteArray()) sb.append(String.format("%02x", b & 0xff));
            sb.append('@');
        }
        String cipher = sb.deleteCharAt(sb.length() - 1).toString().toUpperCase();
        if (ciphers.size() < 100000) ciphers.put(text, cipher);
        return cipher;
    }

    private boolean sameCipher(String text, String cipher) {
        return encrypt(text).equalsIgnoreCase(cipher.trim());
    }

    /** The amount (in cents, up to max) whose written form encrypts to cipher, or -1. */
    private long findAmount(String cipher, long maxCents) {
        String c = cipher.trim().toUpperCase();
        for (int step : new int[]{100, 10, 1}) {
            long found = LongStream.rangeClosed(0, maxCents / step).parallel().map(i -> i * step)
                    .filter(cents -> step == 100 || cents % (step * 10) != 0)
                    .filter(cents -> forms(cents).stream().anyMatch(f -> rawEncrypt(f).equals(c)))
                    .findAny().orElse(-1);
            if (found >= 0) return found;
        }
        return -1;
    }

    private String rawEncrypt(String text) {
        BigInteger chunk = new BigInteger(1, text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : chunk.modPow(exponent, modulus).toByteArray()) sb.append(String.format("%02x", b & 0xff));
        return sb.toString().toUpperCase();
    }

    /** How an amount may be written: "28", "28.5", "28.05", "28.00", "28.50", "28.0". */
    private static List<String> forms(long cents) {
        List<String> f = new ArrayList<>();
        String two = String.format("%d.%02d", cents / 100, cents % 100);
        String trimmed = two.replaceAll("0+$", "").replaceAll("\\.$", "");
        f.add(trimmed);
        if (!two.equals(trimmed)) f.add(two);
        String dbl = Double.toString(cents / 100.0);
        if (!f.contains(dbl)) f.add(dbl);
        return f;
    }

    // ---- cards ----

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private JsonObject level(JsonObject card) {
        int i = card.get("mcardlevel").getAsInt() - 1;
        return levels.get(Math.max(0, Math.min(levels.size() - 1, i))).getAsJsonObject();
    }

    private JsonObject card(String number) {
        for (JsonObject c : cards) if (c.get("mcardno").getAsString().equals(number)) return c;
        return null;
    }

    private JsonObject cardByCipher(String cipher) {
        for (JsonObject c : cards)
            if (sameCipher(c.get("mcardno").getAsString(), cipher) || sameCipher(c.get("mcardphone").getAsString(), cipher)) return c;
        return null;
    }

    private String storeName(JsonObject card) {
        JsonObject s = web.seed.storeInfo(card.get("mcardstoreid").getAsInt());
        return s == null ? "" : s.get("StoreName").getAsString();
    }

    /** The card as the app reads it. */
    private JsonObject view(JsonObject card) {
        JsonObject v = card.deepCopy();
        v.remove("password");
        v.remove("passwordCipher");
        v.remove("wxVirtual");
        v.remove("opening");
        v.addProperty("cardShowName", level(card).get("name").getAsString());
        v.addProperty("mcardstorename", storeName(card));
        return v;
    }

    private static double money(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }

    private static void setMoney(JsonObject card, double cz, double zs) {
        card.addProperty("mcardchongzhimoney", round(cz));
        card.addProperty("mcardzengsongmoney", round(zs));
        card.addProperty("mcardmoney", round(cz + zs));
    }

    private String query(Web.Req r) {
        JsonObject c = cardByCipher(r.param("querystring"));
        if (c == null || c.has("opening")) return Web.fail("未找到会员卡");
        JsonArray a = new JsonArray();
        a.add(view(c));
        return Web.ok("成功", a);
    }

    private String cardInfo(Web.Req r) {
        String no = r.param("cardNo").trim();
        JsonArray a = new JsonArray();
        for (JsonObject c : cards)
            if (!c.has("opening") && (c.get("mcardno").getAsString().equals(no) || c.get("mcardphone").getAsString().equals(no))) a.add(view(c));
        return a.size() == 0 ? Web.fail("未找到会员卡：" + no) : Web.ok("成功", a);
    }

    private String wxCard(Web.Req r) {
        JsonObject c = card(r.param("cardno").trim());
        if (c == null) return Web.fail("未找到会员卡");
        return Web.ok("成功", c.has("wxVirtual") && c.get("wxVirtual").getAsBoolean() ? "0" : "1");
    }

    private JsonObject paymentView(JsonObject p) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"cardNo", "memeberName", "payMoney", "beforeMoney", "afterMoney", "cardprice", "payManner",
                "addUser", "zsHisMoney", "czHisMoney", "zsMoney", "czMoney", "cardLevelName", "avoideRepeatNum", "memberUid",
                "cardLevel", "hisUid"})
            v.add(k, p.get(k));
        return v;
    }

    private String pay(Web.Req r) {
        String repeat = r.param("avoideRepeatNum");
        for (JsonObject p : payments)
            if (!repeat.isEmpty() && repeat.equals(p.get("avoideRepeatNum").getAsString()) && !p.get("refunded").getAsBoolean())
                return Web.ok("消费成功", paymentView(p));
        JsonObject c = cardByCipher(r.param("cardNo"));
        if (c == null || c.has("opening")) return Web.fail("会员卡不存在");
        if (!c.get("mcardifenable").getAsBoolean()) return Web.fail("会员卡已停用");
        String expected = c.has("passwordCipher") ? c.get("passwordCipher").getAsString() : encrypt(c.get("password").getAsString());
        if (!expected.equalsIgnoreCase(r.param("password").trim())) return Web.fail("会员卡密码错误");
        double before = money(c, "mcardmoney");
        long cents = findAmount(r.param("payMoney"), Math.round(before * 100));
        if (cents < 0) return Web.fail("会员卡余额不足");
        double amount = cents / 100.0;
        double fromCz = Math.min(amount, money(c, "mcardchongzhimoney"));
        double fromZs = round(amount - fromCz);
        setMoney(c, money(c, "mcardchongzhimoney") - fromCz, money(c, "mcardzengsongmoney") - fromZs);
        int points = c.get("mcardifjifen").getAsBoolean() ? (int) Math.floor(amount) * level(c).get("pointsPerYuan").getAsInt() : 0;
        int beforePoints = c.get("mcardjifen").getAsInt();
        c.addProperty("mcardjifen", beforePoints + points);
        JsonObject p = new JsonObject();
        p.addProperty("hisUid", UUID.randomUUID().toString().replace("-", ""));
        p.addProperty("cardNo", c.get("mcardno").getAsString());
        p.addProperty("memeberName", c.get("mcardmemtruename").getAsString());
        p.addProperty("payMoney", amount);
        p.addProperty("beforeMoney", round(before));
        p.addProperty("afterMoney", money(c, "mcardmoney"));
        p.addProperty("cardprice", 0);
        p.addProperty("payManner", "储值消费");
        p.addProperty("addUser", r.userUid());
        p.addProperty("zsHisMoney", money(c, "mcardzengsongmoney"));
        p.addProperty("czHisMoney", money(c, "mcardchongzhimoney"));
        p.addProperty("zsMoney", fromZs);
        p.addProperty("czMoney", round(fromCz));
        p.addProperty("cardLevelName", level(c).get("name").getAsString());
        p.addProperty("avoideRepeatNum", repeat);
        p.addProperty("memberUid", repeat);
        p.addProperty("cardLevel", c.get("mcardlevel").getAsInt());
        p.addProperty("beforeJiFen", beforePoints);
        p.addProperty("curJiFen", points);
        p.addProperty("afterJiFen", beforePoints + points);
        p.addProperty("orderCipher", r.param("orderId").trim().toUpperCase());
        p.addProperty("orderUID", "");
        p.addProperty("refunded", false);
        p.addProperty("time", Seed.now());
        payments.add(p);
        return Web.ok("消费成功", paymentView(p));
    }

    /** Orders that reached the stand-in (uploaded, or sent to the front desk): links card payments to them. */
    synchronized void ordersKnown(List<JsonObject> orderInfos, List<JsonObject> jieSuans) {
        List<String> uids = new ArrayList<>();
        for (JsonObject o : orderInfos) uids.add(FrontDesk.str(o, "UID"));
        for (JsonObject j : jieSuans) uids.add(FrontDesk.str(j, "OrderID"));
        for (JsonObject p : payments) {
            if (!p.get("orderUID").getAsString().isEmpty()) continue;
            for (String u : uids) if (!u.isEmpty() && sameCipher(u, p.get("orderCipher").getAsString())) p.addProperty("orderUID", u);
        }
    }

    private String refundJson(String card, double money, String order) {
        return "{\"cardNo\":\"" + card + "\",\"payMoney\":" + round(money) + ",\"orderId\":\"" + order + "\",\"avoideRepeatNum\":\"\"}";
    }

    private String refund(Web.Req r) {
        String cipher = r.param("params").trim();
        if (cipher.startsWith("(")) cipher = cipher.substring(1, cipher.length() - 1);
        // candidates: (card, amount, order UID, the payment if this stand-in took it)
        List<Object[]> candidates = new ArrayList<>();
        for (JsonObject p : payments)
            if (!p.get("orderUID").getAsString().isEmpty())
                candidates.add(new Object[]{p.get("cardNo").getAsString(), p.get("payMoney").getAsDouble(), p.get("orderUID").getAsString(), p});
        int store = r.store(web.seed.firstStore());
        List<JsonObject> infos = new ArrayList<>(web.uploadedRows(store, "HisOrderInfo"));
        infos.addAll(web.desk.orderInfos());
        for (JsonObject o : infos)
            candidates.add(new Object[]{FrontDesk.str(o, "MemberID"), FrontDesk.num(o, "OrderShiJiMoney"), FrontDesk.str(o, "UID"), null});
        for (JsonObject j : web.uploadedRows(store, "HisOrderJieSuan"))
            candidates.add(new Object[]{FrontDesk.str(j, "Memo1"), FrontDesk.num(j, "ShiShouMoney"), FrontDesk.str(j, "OrderID"), null});
        for (Object[] c : candidates) {
            String cardNo = (String) c[0];
            JsonObject card = card(cardNo);
            if (card == null || !sameCipher(refundJson(cardNo, (Double) c[1], (String) c[2]), cipher)) continue;
            String key = cardNo + "|" + c[2];
            if (refundedOrders.containsKey(key)) return Web.fail("该订单的会员消费已退款");
            double amount = round((Double) c[1]);
            JsonObject p = (JsonObject) c[3];
            if (p == null)
                for (JsonObject q : payments)
                    if (q.get("orderUID").getAsString().equals(c[2]) && q.get("cardNo").getAsString().equals(cardNo)) p = q;
            double before = money(card, "mcardmoney");
            double zsBack = p == null ? 0 : Math.min(amount, p.get("zsMoney").getAsDouble());
            setMoney(card, money(card, "mcardchongzhimoney") + amount - zsBack, money(card, "mcardzengsongmoney") + zsBack);
            if (p != null) {
                p.addProperty("refunded", true);
                card.addProperty("mcardjifen", Math.max(0, card.get("mcardjifen").getAsInt() - p.get("curJiFen").getAsInt()));
            }
            refundedOrders.put(key, Seed.now());
            JsonObject d = new JsonObject();
            d.addProperty("cardNo", cardNo);
            d.addProperty("memeberName", card.get("mcardmemtruename").getAsString());
            d.addProperty("payMoney", amount);
            d.addProperty("beforeMoney", round(before));
            d.addProperty("afterMoney", money(card, "mcardmoney"));
            d.addProperty("NewMoney", money(card, "mcardmoney"));
            d.addProperty("cardprice", 0);
            d.addProperty("payManner", "储值退款");
            d.addProperty("addUser", r.userUid());
            d.addProperty("cardLevelName", level(card).get("name").getAsString());
            d.addProperty("zsHisMoney", money(card, "mcardzengsongmoney"));
            d.addProperty("zsMoney", round(zsBack));
            d.addProperty("czMoney", round(amount - zsBack));
            d.addProperty("avoideRepeatNum", "");
            return Web.ok("退款成功", d);
        }
        return Web.fail("未找到该订单的会员消费");
    }

    private String supply(Web.Req r) {
        JsonArray a = new JsonArray();
        String cipher = r.param("OrderID").trim();
        for (JsonObject p : payments)
            if (!p.get("refunded").getAsBoolean() && p.get("orderCipher").getAsString().equalsIgnoreCase(cipher)) a.add(paymentView(p));
        return Web.ok("成功", a);
    }

    private String keep(Web.Req r) {
        JsonObject k = new JsonObject();
        k.addProperty("method", r.param("methodName"));
        k.addProperty("body", r.text());
        k.addProperty("time", Seed.now());
        kept.add(k);
        return Web.ok("成功", "");
    }

    private String jiFen(Web.Req r) {
        keep(r);
        if (payments.isEmpty()) return Web.fail("未找到会员消费记录");
        JsonObject p = payments.get(payments.size() - 1);
        JsonObject d = new JsonObject();
        for (String k : new String[]{"beforeJiFen", "curJiFen", "afterJiFen"}) d.add(k, p.get(k));
        return Web.ok("成功", d);
    }

    private String exceptions(Web.Req r) {
        keep(r);
        int open = 0;
        for (JsonObject p : payments) if (p.get("orderUID").getAsString().isEmpty() && !p.get("refunded").getAsBoolean()) open++;
        return Web.ok("成功", open);
    }

    private String payTypes(Web.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject w : web.seed.rows("BaseCaiWuKeMu", r.store(web.seed.firstStore()))) {
            if (!w.get("IsEnable").getAsBoolean() || w.get("CWKMTypeID").getAsString().equals("1009")) continue;
            JsonObject t = new JsonObject();
            for (String k : new String[]{"UID", "CWKMName", "CWKMTypeID"}) t.add(k, w.get(k));
            a.add(t);
        }
        return Web.ok("成功", a);
    }

    private String levelNames(Web.Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement l : levels) a.add(l.getAsJsonObject().get("name"));
        return Web.ok("成功", a);
    }

    private String present(Web.Req r) {
        int level = Web.parseInt(r.param("level"), 0);
        double price = Web.parseDouble(r.param("price"), -1);
        if (level < 1 || level > levels.size()) return Web.fail("会员卡等级不存在");
        if (price < 0) return Web.fail("金额不正确");
        JsonObject l = levels.get(level - 1).getAsJsonObject();
        JsonObject d = new JsonObject();
        d.addProperty("money", round(Math.floor(price * l.get("giftPercent").getAsDouble() / 100)));
        d.addProperty("score", (int) Math.floor(price) * l.get("pointsPerYuan").getAsInt());
        return Web.ok("成功", d);
    }

    /** An opening or recharge: credited now, or (Alipay, WeChat) once its payment is confirmed. */
    private JsonObject record(String kind, JsonObject card, Web.Req r) {
        JsonObject h = new JsonObject();
        h.addProperty("UID", UUID.randomUUID().toString().replace("-", ""));
        h.addProperty("kind", kind);
        h.addProperty("CardNo", card.get("mcardno").getAsString());
        h.addProperty("MemeberName", card.get("mcardmemtruename").getAsString());
        h.addProperty("CWKMName", r.param("payTypeName"));
        h.addProperty("CWKMCode", r.param("CWKMCode"));
        h.addProperty("ChongZhiMoney", round(Web.parseDouble(r.param("payMoney"), 0)));
        h.addProperty("ZengSongMoney", round(Web.parseDouble(r.param("zsMoney"), 0)));
        h.addProperty("JiFen", Web.parseInt(r.param("jiFen"), 0));
        h.addProperty("BanciID", r.param("BanciID"));
        h.addProperty("credited", false);
        h.addProperty("time", Seed.now());
        history.put(h.get("UID").getAsString(), h);
        String code = r.param("CWKMCode");
        if (!code.equals("1006") && !code.equals("1007")) credit(h);
        return h;
    }

    private void credit(JsonObject h) {
        if (h.get("credited").getAsBoolean()) return;
        JsonObject card = card(h.get("CardNo").getAsString());
        double before = money(card, "mcardmoney");
        setMoney(card, money(card, "mcardchongzhimoney") + money(h, "ChongZhiMoney"), money(card, "mcardzengsongmoney") + money(h, "ZengSongMoney"));
        card.addProperty("mcardjifen", card.get("mcardjifen").getAsInt() + h.get("JiFen").getAsInt());
        card.remove("opening");
        h.addProperty("credited", true);
        h.addProperty("beforeMoney", round(before));
        h.addProperty("payMoney", money(h, "ChongZhiMoney"));
    }

    /** The receipt: one character, then the JSON (the app drops the first character). */
    private String receipt(JsonObject h) {
        JsonObject card = card(h.get("CardNo").getAsString());
        JsonObject d = new JsonObject();
        for (String k : new String[]{"UID", "CardNo", "MemeberName", "CWKMName", "ChongZhiMoney", "ZengSongMoney"}) d.add(k, h.get(k));
        d.addProperty("NewMoney", money(card, "mcardmoney"));
        d.addProperty("ChongZhiNewMoney", money(card, "mcardchongzhimoney"));
        d.addProperty("ZengSongNewMoney", money(card, "mcardzengsongmoney"));
        d.addProperty("beforeMoney", h.has("beforeMoney") ? money(h, "beforeMoney") : money(card, "mcardmoney"));
        d.addProperty("payMoney", money(h, "ChongZhiMoney"));
        d.addProperty("FaPiaoMoney", 0);
        return "1" + d;
    }

    private String open(Web.Req r) {
        JsonObject body;
        try {
            body = JsonParser.parseString(r.text()).getAsJsonObject();
        } catch (Exception e) {
            return Web.fail("开卡资料格式错误");
        }
        String no = r.param("cardNo").trim();
        if (no.isEmpty()) return Web.fail("卡号不能为空");
        if (card(no) != null) return Web.fail("卡号已存在：" + no);
        int level = FrontDesk.str(body, "cardLevel").isEmpty() ? 1 : body.get("cardLevel").getAsInt();
        if (level < 1 || level > levels.size()) return Web.fail("会员卡等级不存在");
        if (Web.parseDouble(r.param("payMoney"), -1) < 0) return Web.fail("金额不正确");
        String phone = FrontDesk.str(body, "mobilePhone");
        String name = FrontDesk.str(body, "trueName").isEmpty() ? r.param("memberName") : FrontDesk.str(body, "trueName");
        String memberId = UUID.randomUUID().toString().replace("-", "");
        for (JsonObject c : cards) {
            if (phone.isEmpty() || !c.get("mcardphone").getAsString().equals(phone)) continue;
            if (!"1".equals(FrontDesk.str(body, "isBind"))) {
                JsonObject d = new JsonObject();
                d.addProperty("TrueName", c.get("mcardmemtruename").getAsString());
                d.addProperty("MobilePhone", phone);
                return Web.envelope(1, "已存在手机号一致的会员", d);
            }
            memberId = c.get("mcardmemberid").getAsString();
            name = c.get("mcardmemtruename").getAsString();
        }
        JsonObject card = new JsonObject();
        card.addProperty("mcardid", UUID.randomUUID().toString().replace("-", ""));
        card.addProperty("mcardaddtime", Seed.now());
        card.addProperty("mcardno", no);
        card.addProperty("mcardmemtruename", name);
        card.addProperty("mcardlevel", level);
        int store = r.store(web.seed.firstStore());
        card.addProperty("mcardgroupid", store / 100);
        card.addProperty("mcardphone", phone);
        card.addProperty("mcardjifen", 0);
        card.addProperty("mcardifchongzhi", true);
        card.addProperty("mcardifjifen", true);
        card.addProperty("mcardifenable", true);
        card.addProperty("mcardmemberid", memberId);
        card.addProperty("mcardstoreid", store);
        card.addProperty("mcardzhekoutemid", "");
        card.addProperty("passwordCipher", r.param("password").trim().toUpperCase());
        card.addProperty("opening", true);
        setMoney(card, 0, 0);
        cards.add(card);
        JsonObject h = record("open", card, r);
        if (h.get("credited").getAsBoolean()) card.remove("opening");
        return Web.ok("开卡成功", receipt(h));
    }

    private String recharge(Web.Req r) {
        if (r.param("IsTpay").equalsIgnoreCase("true") && !r.param("CardHistoryUID").isEmpty()) {
            JsonObject h = history.get(r.param("CardHistoryUID"));
            if (h == null) return Web.fail("充值记录不存在");
            credit(h);
            return Web.ok("充值成功", receipt(h));
        }
        JsonObject c = card(r.param("cardNo").trim());
        if (c == null || c.has("opening")) return Web.fail("未找到会员卡");
        if (!c.get("mcardifchongzhi").getAsBoolean()) return Web.fail("该卡不允许充值");
        if (Web.parseDouble(r.param("payMoney"), 0) <= 0) return Web.fail("充值金额不正确");
        return Web.ok("充值成功", receipt(record("recharge", c, r)));
    }

    private String dropOpening(Web.Req r) {
        JsonObject c = card(r.param("cardno").trim());
        if (c == null || !c.has("opening")) return Web.fail("该卡不是待开卡状态");
        cards.remove(c);
        history.values().removeIf(h -> h.get("CardNo").getAsString().equals(c.get("mcardno").getAsString()));
        return Web.ok("删除成功", "");
    }

    // ---- coupons ----

    private JsonObject coupon(String code, boolean platform) {
        for (JsonObject c : coupons)
            if (c.get("couponcode").getAsString().equals(code.trim()) && c.get("platform").getAsBoolean() == platform) return c;
        return null;
    }

    private static JsonObject couponView(JsonObject c) {
        JsonObject v = c.deepCopy();
        v.remove("platform");
        v.remove("usedBy");
        return v;
    }

    /** 0 usable, else the coupon_used_back code: 2 used, 3 not yet valid, 4 expired, 5 frozen. */
    private static int problem(JsonObject c) {
        String now = Seed.now();
        if (c.get("IsUsed").getAsBoolean()) return 2;
        if (c.get("state").getAsInt() == 5) return 5;
        if (c.get("startTime").getAsString().compareTo(now) > 0) return 3;
        if (c.get("endTime").getAsString().compareTo(now) < 0) return 4;
        return 0;
    }

    private String usedCoupons(Web.Req r) {
        JsonArray a = new JsonArray();
        String user = r.userUid();
        for (JsonObject c : coupons)
            if (c.get("IsUsed").getAsBoolean() && (user.isEmpty() || user.equals(FrontDesk.str(c, "usedBy")))) a.add(couponView(c));
        return Web.ok("成功", a);
    }

    private String couponInfo(Web.Req r) {
        JsonObject c = coupon(r.param("couponNo"), false);
        if (c == null) return Web.fail("券号不存在");
        JsonObject d = new JsonObject();
        for (String k : new String[]{"truename", "couponname", "value", "startTime", "endTime"}) d.add(k, c.get(k));
        return Web.ok("成功", d);
    }

    private void use(JsonObject c, Web.Req r) {
        c.addProperty("IsUsed", true);
        c.addProperty("usedTime", Seed.now());
        c.addProperty("usedBy", r.userUid());
    }

    private String useCoupon(Web.Req r) {
        JsonObject c = coupon(r.param("couponNo"), false);
        if (c == null) return Web.envelope(1, "不存在", 0);
        int problem = problem(c);
        if (problem != 0) return Web.envelope(1, new String[]{"", "", "已使用", "还未到使用时间", "已过期", "已冻结"}[problem], problem);
        use(c, r);
        return Web.envelope(0, "验证成功", 1);
    }

    private String returnCoupon(Web.Req r) {
        for (JsonObject c : coupons)
            if (c.get("couponuid").getAsString().equals(r.param("couponUid").trim())) {
                if (!c.get("IsUsed").getAsBoolean()) return Web.fail("该券未使用");
                c.addProperty("IsUsed", false);
                c.addProperty("usedTime", "");
                c.addProperty("usedBy", "");
                return Web.ok("返还成功", "");
            }
        return Web.fail("券不存在");
    }

    private String usePlatformCoupon(Web.Req r) {
        JsonObject c = coupon(r.param("Code"), true);
        if (c == null) return Web.fail("券码不存在");
        int problem = problem(c);
        if (problem != 0) return Web.fail(new String[]{"", "", "该券已使用", "该券还未到使用时间", "该券已过期", "该券已冻结"}[problem]);
        if (c.get("specifiedstore").getAsBoolean() && !("," + c.get("storeids").getAsString() + ",").contains("," + r.param("StoreID").trim() + ","))
            return Web.fail("本店不能使用该券");
        use(c, r);
        return Web.ok("验券成功：" + c.get("couponname").getAsString() + " " + c.get("value").getAsString(), couponView(c));
    }
}
