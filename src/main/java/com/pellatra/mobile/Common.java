/*
 * Holds app-wide static state and helpers: server URLs from the server.properties asset, the
 * logged-in user, local preferences and LocalParams rows, the in-memory ordered-dish lists, APK
 * version checks, and the group-buy (拼团) order flow. User getters re-parse the stored "user" JSON
 * on every call, so there is no cached user to keep in sync. In the group-buy flow, getPtOrders
 * finds a group's local orders, and acceptPtOrder saves each one and marks it with a
 * PinTuanPrintModel. The finish and deliver methods then update the PinTuanModel's status fields.
 */
package com.pellatra.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;

import com.pellatra.mobile.Utils.CmmSaveWm;
import com.pellatra.mobile.Utils.CmmTool;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.entities.GroupUser;
import com.pellatra.mobile.entities.OrderZhuoTaiDish;
import com.pellatra.mobile.entities.PickOption;
import com.pellatra.mobile.entities.WaiMaiDish;
import com.pellatra.mobile.entities.YiDianDish;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.DeliverOrdersModel;
import com.pellatra.mobile.model.OrderGuQingModel;
import com.pellatra.mobile.model.OrderGuQingModel_Table;
import com.pellatra.mobile.model.PinTuanModel;
import com.pellatra.mobile.model.PinTuanModel_Table;
import com.pellatra.mobile.model.PinTuanPrintModel;
import com.pellatra.mobile.model.PinTuanPrintModel_Table;
import com.pellatra.mobile.model.TakeOutLocalModel;
import com.pellatra.mobile.model.TakeOutLocalModel_Table;
import com.pellatra.mobile.model.WxWaiMaiOrdersBean;
import com.pellatra.mobile.tool.BitmapUtils;
import com.pellatra.mobile.tool.Enum.E_DICTIONARY_OPTION;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;
import com.pellatra.mobile.tool.WebManager;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全局的设置与状态：服务器地址、当前登录用户、本地设置与参数、运行模式、已点菜品、文件路径、拼团等
 */
public class Common {
    public static final String BUGLY_APPID = "0000000000";
    public static final boolean isTest = false;
    public static final String curVersion = "1.0";

    /**
     * Filled on first use and never reloaded afterwards. While the application context is still
     * null it stays null, and callers get their defaults.
     */
    private static Properties settings;

    /**
     * 服务器地址等设置，来自assets/server.properties，没有该项时为def
     */
    public static String getSetting(String key, String def) {
        if (settings == null && MyApplication.applicationContext != null) {
            Properties properties = new Properties();
            try {
                InputStream in = MyApplication.applicationContext.getAssets().open("server.properties");
                properties.load(in);
                in.close();
            } catch (Exception e) {
                ErrorLog.writeLog("Common getSetting()", e);
            }
            // Assigned even when loading failed, so a broken asset leaves an empty Properties
            // object. Later calls then return defaults without trying to load again.
            settings = properties;
        }
        return settings == null ? def : settings.getProperty(key, def).trim();
    }

    /**
     * These initializers run once, when the class is loaded. If the application context is not set
     * yet, each URL keeps its "" default unless it is reassigned later.
     */
    public static String domain = getSetting("domain", "");
    public static String serverUrl = getSetting("serverUrl", "");
    public static String memberUrl = getSetting("memberUrl", "");
    public static String payUrl = getSetting("payUrl", "");
    public static String waimaiUrl = getSetting("waimaiUrl", "");
    public static String scmUrl = getSetting("scmUrl", "");
    public static String reportUrl = getSetting("reportUrl", "");
    public static String IMG_URL = getSetting("IMG_URL", "");
    public static String SIGNALR_URL = getSetting("SIGNALR_URL", "");

    /**
     * 支付连接：0 SignalA，1 每次支付建SignalR连接，其他 e-pay SDK（登录时连接）
     */
    public static int SIGNALA_SIGNALR = Integer.parseInt(getSetting("SIGNALA_SIGNALR", "2"));
    public static String PHONE_BRAND = "";
    //报时间隔（毫秒）
    public static int Timing = 1000;
    public static boolean IsWXWaiMaiAutoAcceptOrder = false;
    /**
     * Set by isOnlyZiPeiSong(); it stays false until that method runs.
     */
    public static boolean isOnlyZiPieSong = false;

    //已点菜品（购物车）
    public static List<YiDianDish> yiDianDishList = new ArrayList<>();
    //接单时暂存的外卖菜品
    private static List<YiDianDish> yiDianDishListWaiMai = new ArrayList<>();

    // ---------------- 登录用户（登录成功时保存在"user"中的JSON） ----------------

    private static JSONObject getUser() {
        try {
            // If the stored text is not valid JSON, an empty object is used instead. Every user
            // getter then falls back to its default: 0 for ids, "" for text.
            return new JSONObject(Tools.getPreferencesValue("pellatra", "user", "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static int getStoreID() {
        return getUser().optInt("StoreID", 0);
    }

    public static int getGroupID() {
        return getUser().optInt("GroupID", 0);
    }

    //用户主键
    public static String getUserID() {
        return getUser().optString("UID", "");
    }

    public static String getCurrentUserID() {
        return getUserID();
    }

    public static String getUserName() {
        return getUser().optString("TrueName", "");
    }

    public static String getCurrentUserCookie() {
        // The cookie value is the raw stored user JSON, so before login the result ends in "="
        // with nothing after it.
        return "EasyTimeStudio_CurrentUser=" + Tools.getPreferencesValue("pellatra", "user", "");
    }

    public static String handleCookie(String cookie) {
        return WebManager.handleCookie(cookie);
    }

    public static String getStoreName() {
        return QianTai.getStoreName();
    }

    //本机名称
    public static String GetHostName() {
        return Build.MODEL;
    }

    public static GroupUser getGroupUser() {
        // Returns the first matching row, or null when the current UID has no SysGroupUser row
        // (for example, before login, when UID is "").
        List<GroupUser> list = Tools.toObjectList(DataManager.executeQuery("SELECT * FROM SysGroupUser WHERE UID = ?", new String[]{getUserID()}), GroupUser.class);
        return list.isEmpty() ? null : list.get(0);
    }

    //本门店的全部员工（配送员）
    public static List<GroupUser> getGroupUsers() {
        // The query filters only on IsEnable = 1 and applies no store condition.
        return Tools.toObjectList(DataManager.executeQuery("SELECT * FROM SysGroupUser WHERE IsEnable = 1", null), GroupUser.class);
    }

    // ---------------- 本地设置与参数 ----------------

    public static String getLocalSettings(String key, String def) {
        // Every local setting is read from the same "pellatra" preferences.
        return Tools.getPreferencesValue("pellatra", key, def);
    }

    public static String getLocalSettingsString(String key, String def) {
        return getLocalSettings(key, def);
    }

    public static int getLocalSettingsInt(String key, int def) {
        return Tools.getPreferencesValue("pellatra", key, def);
    }

    //LocalParams表中的参数
    public static String getLocalParams(String name, String def) {
        try {
            // Returns the Value from the first matching row. A missing row, a failed query or bad
            // JSON all give def. setLocalParams relies on this by passing null as def to detect a
            // missing row.
            JSONArray rows = new JSONArray(DataManager.executeQuery("SELECT Value FROM LocalParams WHERE Name = ?", new String[]{name}));
            return rows.length() > 0 ? rows.getJSONObject(0).optString("Value", def) : def;
        } catch (Exception e) {
            return def;
        }
    }

    public static void setLocalParams(String name, String value, String memo) {
        // The time is formatted once, so an insert stores the same AddTime and UpdateTime.
        String now = Tools.dateFormat(getDate(), "yyyy-MM-dd HH:mm:ss");
        // The check and the insert happen under the SQLite lock, so another writer holding the
        // same lock cannot add the same Name in between and leave two rows.
        synchronized (DataManager.lockSqlite) {
            if (getLocalParams(name, null) == null) {
                DataManager.execute("INSERT INTO LocalParams(UID,Name,Value,Memo,AddTime,UpdateTime) VALUES(?,?,?,?,?,?)",
                        new String[]{Tools.getGuid(), name, value, memo, now, now});
            } else {
                DataManager.execute("UPDATE LocalParams SET Value = ?, Memo = ?, UpdateTime = ? WHERE Name = ?",
                        new String[]{value, memo, now, name});
            }
        }
    }

    //本机打印机，"-1"为未设置
    public static String getLocalPrinterID() {
        // Returns "-1" when no LocalPrinterID row exists.
        return getLocalParams("LocalPrinterID", "-1");
    }

    public static void setLocalPrinterID(String uid) {
        setLocalParams("LocalPrinterID", uid, "本机打印机");
    }

    public static String getLocalPrinterName() {
        try {
            // Looks up the printer by the stored id and returns "" if there is no such printer or
            // the query fails.
            JSONArray rows = new JSONArray(DataManager.executeQuery("SELECT Name FROM BasePrinter WHERE UID = ?", new String[]{getLocalPrinterID()}));
            return rows.length() > 0 ? rows.getJSONObject(0).optString("Name", "").trim() : "";
        } catch (Exception e) {
            return "";
        }
    }

    //不显示的菜品类别，如 'u1','u2'
    public static String getLocalDishTypeIDs() {
        return getLocalParams("DishTypes", "''");
    }

    // ---------------- 运行模式 ----------------

    //服务器返回{ResultCode,Message,Data}格式（登录时据此检查软件许可）
    public static boolean isV2() {
        // Always true, so any V2-only path is always taken.
        return true;
    }

    //运行模式"runmode"为1：订单发给前台电脑处理
    public static boolean needSendToQianTai() {
        // Any runmode value other than 1 counts as local processing.
        return getLocalSettingsInt("runmode", 0) == 1;
    }

    //"deviceactor"为"1"时使用SQL Server（与DbManage一致）
    public static boolean usingSqlServer() {
        return "1".equals(getLocalSettings("deviceactor", "0"));
    }

    //会员充值的赠送金额由服务器决定，不可修改
    public static boolean isLimtGiveCash() {
        return "1".equals(QianTai.getSystemConfig("IsLimitGiveCash", "0"));
    }

    /**
     * 可用的外卖配送渠道只有自配送时，isOnlyZiPieSong为true
     */
    public static void isOnlyZiPeiSong() {
        // The digit string and the name list are matched by position. With the defaults "1101" and
        // five names, i runs from 0 to 3 and positions 0, 1 and 3 are enabled, so enabled is 3 and
        // the result is false. With "1000", only 自配送 is enabled and the result is true.
        int[] types = intConvertString(QianTai.getSystemConfig("WxWaiMaiSendType", "1101"));
        String[] names = stringConvertString(QianTai.getSystemConfig("CurrentSupportedDeliveryChannels", "自配送#达达#蜂鸟#骑手配送#叮叮"));
        int enabled = 0;
        boolean ziPeiSong = false;
        // If one list is longer than the other, its extra entries are ignored.
        for (int i = 0; i < types.length && i < names.length; i++) {
            if (types[i] == 1) {
                enabled++;
                // ziPeiSong ends up describing only the last enabled channel, which is all that
                // matters when exactly one channel is enabled.
                ziPeiSong = "自配送".equals(names[i]);
            }
        }
        isOnlyZiPieSong = enabled == 1 && ziPeiSong;
    }

    //"1101" → {1,1,0,1}
    public static int[] intConvertString(String str) {
        int[] result = new int[str.length()];
        for (int i = 0; i < str.length(); i++) {
            // Non-digits become 0, so "1x01" gives {1,0,0,1}. A digit such as 2 is kept as 2, and
            // isOnlyZiPeiSong treats it as not enabled because it tests only for 1.
            result[i] = Character.isDigit(str.charAt(i)) ? str.charAt(i) - '0' : 0;
        }
        return result;
    }

    //"自配送#达达" → {"自配送","达达"}
    public static String[] stringConvertString(String str) {
        // split drops trailing empty strings, so "a#b#" gives two names, not three.
        return str.split("#");
    }

    // ---------------- 通用 ----------------

    public static Date getDate() {
        // A single source for "now", used for timestamps and date comparisons in this class.
        return new Date();
    }

    //"1"或"true"为真
    public static boolean convertToBool(String value) {
        // The value is trimmed first, and the comparison ignores case for "true", so " TRUE "
        // counts as true. null, "0" and anything else count as false.
        return value != null && ("1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim()));
    }

    public static boolean isNull(String str) {
        // Besides null and blank text, the literal text "null" also counts as empty.
        return str == null || str.trim().isEmpty() || "null".equals(str.trim());
    }

    public static boolean isNull(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static <T> List<T> ConverList(String json, Class<T> clazz) {
        return CmmTool.ConverList(json, clazz);
    }

    public static List<PickOption> getOptions(E_DICTIONARY_OPTION option) {
        List<PickOption> options = new ArrayList<>();
        try {
            // The enum constant's name is matched against DicType, and the rows come back in
            // DisplayOrder. Options are added one at a time, so if a row fails to parse, the rows
            // before it are still returned.
            JSONArray rows = new JSONArray(DataManager.executeQuery("SELECT UID,DicName FROM BaseDictionary WHERE DicType = ? ORDER BY DisplayOrder", new String[]{option.name()}));
            for (int i = 0; i < rows.length(); i++) {
                options.add(new PickOption(rows.getJSONObject(i).getString("UID"), rows.getJSONObject(i).getString("DicName").trim()));
            }
        } catch (Exception e) {
            ErrorLog.writeLog("Common getOptions()", e);
        }
        return options;
    }

    //前n个字加粗
    public static CharSequence markText(String text, int n) {
        SpannableString span = new SpannableString(text);
        // The end index is clamped to the range 0 to text length, so markText("abc", 5) bolds all
        // three characters and a negative n bolds none. Text later inserted at either edge does
        // not pick up the bold.
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, Math.max(0, Math.min(n, text.length())), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static int getDeviceWidth(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getDeviceHeight(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    //当前显示的Fragment
    public static Fragment getCurrentFragment(FragmentActivity activity) {
        Fragment current = null;
        // The last visible fragment in the manager's list wins, and the result is null if none is
        // visible. The list can contain null entries, which the null check skips.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible()) current = fragment;
        }
        return current;
    }

    public static int getApkUid(Context context) {
        // Returns the Linux user id the system assigned to this app's package.
        return context.getApplicationInfo().uid;
    }

    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it, startActivity throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        return BitmapUtils.zoomBitmap(bitmap, width, height);
    }

    // ---------------- 文件与升级 ----------------

    //应用文件目录下的子目录（upgrade、qrcode、log）
    public static File getDefaultFileDir(String sub) {
        Context context = MyApplication.getContext();
        // The external app directory can be null when shared storage is unavailable, in which case
        // the internal files directory is used.
        File root = context.getExternalFilesDir(null);
        if (root == null) root = context.getFilesDir();
        File dir = new File(root, sub);
        // Creates the whole directory tree the first time a subdirectory is used.
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    //无法取得目录时返回""
    public static String getDefaultFilePath(String sub, String name) {
        try {
            // Any failure gives "", including a null context or a directory that cannot be
            // created. Callers must check for "" before using the path.
            return getDefaultFileDir(sub).getAbsolutePath() + File.separator + name;
        } catch (Exception e) {
            return "";
        }
    }

    //ClientFile下的升级目录
    public static String getUpdatePath() {
        return "Android";
    }

    private static double versionOf(PackageInfo info) {
        try {
            // A versionName such as "1.5" parses to 1.5. Text that does not parse, such as
            // "1.2.3", falls back to the integer versionCode. A null info throws on this line and
            // ends up returning 0.
            return Double.parseDouble(info.versionName);
        } catch (Exception e) {
            return info == null ? 0 : info.versionCode;
        }
    }

    private static PackageInfo getApkInfo(String apkPath) {
        // A missing file returns null without asking the PackageManager. A file that cannot be
        // parsed as an APK also gives null.
        if (!new File(apkPath).exists()) return null;
        return MyApplication.getContext().getPackageManager().getPackageArchiveInfo(apkPath, 0);
    }

    //服务器上的apk比本程序新
    public static boolean CheckUpdateApk(double serverVersion) {
        try {
            Context context = MyApplication.getContext();
            // Any failure returns false, so no update is offered when the installed version cannot
            // be read.
            return serverVersion > versionOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (Exception e) {
            return false;
        }
    }

    //已下载的apk比本程序新
    public static boolean CheckUpdateApk(String apkPath) {
        PackageInfo info = getApkInfo(apkPath);
        // Compares the downloaded file with the installed app: an installed 1.0 and a downloaded
        // 1.1 give true. A missing or unreadable file gives false.
        return info != null && CheckUpdateApk(versionOf(info));
    }

    //还没下载服务器上的这个版本
    public static boolean CheckServerVersionAndApk(double serverVersion, String apkPath) {
        PackageInfo info = getApkInfo(apkPath);
        // Returns true when the file is missing or unreadable, or when it is older than the
        // server's version. A downloaded 1.1 against a server 1.2 means a download is still
        // needed.
        return info == null || versionOf(info) < serverVersion;
    }

    // ---------------- 已点菜品 ----------------

    /**
     * 由菜品（BaseDish的一行）生成已点菜品，数量为0
     */
    public static YiDianDish generateYiDianDish(JSONObject json) {
        YiDianDish dish = new YiDianDish();
        // Each generated line gets a new GUID, so two lines for the same dish have different UIDs
        // but the same DishID.
        dish.UID = Tools.getGuid();
        dish.DishID = json.optString("UID");
        dish.DishName = json.optString("DishName");
        dish.SpecsName = json.optString("SpecsName");
        dish.DishTypeID = json.optString("TypeID");
        dish.DishTypeName = json.optString("TypeName");
        dish.UnitID = json.optString("UnitID");
        dish.UnitName = json.optString("UnitName");
        // SalePrice falls back to 0 when missing. DishPrice starts equal to it, and DishNum keeps
        // its field default.
        dish.SalePrice = json.optDouble("SalePrice", 0);
        dish.DishPrice = dish.SalePrice;
        // A BAK2 value of "1" makes the quantity step 0.5; any other value gives a step of 1.
        dish.PlusUnit = "1".equals(json.optString("BAK2")) ? 0.5 : 1;
        dish.IsPackage = convertToBool(json.optString("IsPackage"));
        dish.AddTime = getDate();
        // The original row is stored as text so the full dish data can be read back later.
        dish.jsonDish = json.toString();
        return dish;
    }

    public static YiDianDish generateYiDianDishForWaiMai(WaiMaiDish waiMaiDish) {
        YiDianDish dish = new YiDianDish();
        dish.UID = Tools.getGuid();
        dish.DishID = waiMaiDish.DishID;
        dish.DishName = waiMaiDish.DishName;
        dish.DishTypeID = waiMaiDish.DishTypeID;
        dish.DishTypeName = waiMaiDish.DishTypeName;
        dish.UnitID = waiMaiDish.DishUintID;
        dish.UnitName = waiMaiDish.DishUnitName;
        // Quantity and price come from the platform's values rather than the local menu.
        dish.DishNum = waiMaiDish.PlatDishNum;
        dish.SalePrice = waiMaiDish.PlatDishPrice;
        dish.DishPrice = waiMaiDish.PlatDishPrice;
        dish.IsPackage = waiMaiDish.IsPackage;
        dish.AddTime = getDate();
        return dish;
    }

    private static YiDianDish findYiDianDish(String dishID) {
        for (YiDianDish dish : yiDianDishList) {
            // Matches on DishID and returns the first line found. optString never returns null, so
            // lines built by generateYiDianDish always have a DishID to compare.
            if (dish.DishID.equals(dishID)) return dish;
        }
        return null;
    }

    //已点的该菜品，未点时为null
    public static YiDianDish getYiDianCaiDish(JSONObject json) {
        return findYiDianDish(json.optString("UID"));
    }

    public static YiDianDish getYiDianCaiDish(OrderZhuoTaiDish orderDish) {
        return findYiDianDish(orderDish.DishID);
    }

    /**
     * 按菜品保存已点数量：同一菜品替换，数量不大于0时移出
     */
    public static void setYiDianDish(YiDianDish dish) {
        // Whether an entry counts as the same one depends on YiDianDish.equals, because indexOf
        // uses it.
        int index = yiDianDishList.indexOf(dish);
        // A quantity of zero or less removes the existing entry, or does nothing if the dish is
        // absent. For example, setting DishNum 2 adds the dish, and setting the same dish to 0
        // later removes it.
        if (dish.DishNum <= 0) {
            if (index >= 0) yiDianDishList.remove(index);
        } else if (index >= 0) {
            yiDianDishList.set(index, dish);
        } else {
            yiDianDishList.add(dish);
        }
    }

    public static void setYiDianDishWaiMai(YiDianDish dish) {
        // This only appends, so adding the same dish twice keeps both entries.
        yiDianDishListWaiMai.add(dish);
    }

    //按点菜时间排序的已点菜品
    public static List<YiDianDish> getYiDianCaiDishSortable() {
        List<YiDianDish> list = new ArrayList<>(yiDianDishList);
        // Sorts a copy using YiDianDish's natural ordering, so yiDianDishList itself keeps
        // insertion order.
        Collections.sort(list);
        return list;
    }

    //取出暂存的外卖菜品（取后清空）
    public static List<YiDianDish> getYiDianCaiDishSortableWaiMai() {
        List<YiDianDish> list = new ArrayList<>(yiDianDishListWaiMai);
        // The list is cleared before the copy is returned, so a second call returns an empty list.
        yiDianDishListWaiMai.clear();
        Collections.sort(list);
        return list;
    }

    public static float getTotalDishNum() {
        float num = 0;
        // Summed as a float, so half portions add up correctly: 1 plus 0.5 gives 1.5.
        for (YiDianDish dish : yiDianDishList) num += dish.DishNum;
        return num;
    }

    public static float getTotalDishNum(List<OrderZhuoTaiDish> dishes) {
        float num = 0;
        for (OrderZhuoTaiDish dish : dishes) num += dish.DishNum;
        return num;
    }

    public static float getTypeDishNum(String typeUID) {
        float num = 0;
        for (YiDianDish dish : yiDianDishList) {
            // Only entries whose DishTypeID equals typeUID exactly are counted.
            if (dish.DishTypeID.equals(typeUID)) num += dish.DishNum;
        }
        return num;
    }

    /**
     * 支付宝（口碑）收款时随支付请求发送的菜品明细，其他方式为""
     */
    public static String getKouBeiSendDish(Context context, String payManner) {
        // A null payment manner, or one without 支付宝 in it, returns "" without reading the current
        // order.
        if (payManner == null || !payManner.contains("支付宝")) return "";
        JSONArray goods = new JSONArray();
        try {
            // Reads the dishes from the current OrderRound, and formats each price with
            // Tools.formatMoneyString.
            for (OrderZhuoTaiDish dish : OrderRound.instance().orderDishes) {
                JSONObject item = new JSONObject();
                item.put("goods_id", dish.DishID);
                item.put("goods_name", dish.DishName);
                item.put("quantity", dish.DishNum);
                item.put("price", Tools.formatMoneyString(dish.DishPrice));
                goods.put(item);
            }
        } catch (Exception e) {
            // On failure, the items built so far are still returned as a JSON array.
            ErrorLog.writeLog("Common getKouBeiSendDish()", e);
        }
        return goods.toString();
    }

    /**
     * 结算前检查沽清：有菜品超出剩余数量时提示并返回true
     */
    public static boolean selectGuQing(Activity activity, List<OrderZhuoTaiDish> dishes) {
        // When orders go to the front desk, no local stock check is made, and the caller may
        // proceed.
        if (needSendToQianTai()) return false;
        for (OrderZhuoTaiDish dish : dishes) {
            // Dishes rejected by getIsCanBieByTime are skipped and never checked against stock.
            if (!QianTai.getIsCanBieByTime(dish.DishID)) continue;
            OrderGuQingModel guQing = SQLite.select().from(OrderGuQingModel.class).where(OrderGuQingModel_Table.DishID.eq(dish.DishID)).querySingle();
            // A dish with no sell-out row has no limit. Only the first shortage is shown: 3 left
            // and 4 ordered gives an alert and returns true.
            if (guQing != null && guQing.getDishNumber() < dish.DishNum) {
                Tools.ShowAlertInfo(activity, "提示", dish.DishName + "数量不够，仅剩" + guQing.getDishNumber() + dish.UnitName, null);
                return true;
            }
        }
        return false;
    }

    /**
     * 日期是否在今天的营业日内（营业日从第一个餐别开始）
     */
    public static boolean isToadyCanBie(Date date) {
        try {
            // Two times count as the same day when QianTai.getCanBieDate maps them to the same
            // business date. A null date or any exception gives false.
            return date != null && QianTai.getCanBieDate(date).equals(QianTai.getCanBieDate(getDate()));
        } catch (Exception e) {
            return false;
        }
    }

    // ---------------- 拼团 ----------------

    //截单时间：拼团日期加截单时刻
    public static String getPtFinishTime(String ptTime, PinTuanModel model) {
        // Only the day part of ptTime is used. Unparsable text gives "", and a missing
        // EndOrderTime closes the group at 23:59:59 on that day.
        Date day = Tools.stringToDate(ptTime, "yyyy-MM-dd");
        if (day == null) return "";
        String end = isNull(model.getEndOrderTime()) ? "23:59:59" : model.getEndOrderTime();
        return Tools.dateFormat(day, "yyyy-MM-dd") + " " + end;
    }

    /**
     * 显示用的副本：endTime为截单时间，psTime为配送时间
     */
    public static PinTuanModel getPtTime(PinTuanModel model) {
        // The Gson round trip makes a separate copy, so the setters below do not change the
        // caller's model.
        PinTuanModel copy = new Gson().fromJson(new Gson().toJson(model), PinTuanModel.class);
        copy.setEndTime(model.getFinishTime());
        Date day = Tools.stringToDate(model.getAddTime(), "yyyy-MM-dd");
        // A missing or unparsable addTime leaves only the delivery time with no day in front of
        // it.
        copy.setPsTime((day == null ? "" : Tools.dateFormat(day, "yyyy-MM-dd") + " ") + model.getPeiSongTime());
        return copy;
    }

    /**
     * 1 进行中（未到截单时间），2 成团，3 未成团，4 已结束
     */
    public static int getStatus(PinTuanModel model) {
        // A stored status of "2" always means ended, whatever the time or the member count.
        if ("2".equals(model.getStatus())) return 4;
        Date finish = Tools.stringToDate(model.getFinishTime(), "yyyy-MM-dd HH:mm");
        // A finish time that is missing or cannot be parsed counts as already passed. The outcome
        // then depends only on the count below: with 5 joined and a target of 5 the result is 2,
        // and with 4 joined it is 3.
        if (finish != null && getDate().before(finish)) return 1;
        return model.getHasNum() >= model.getSuccessCount() ? 2 : 3;
    }

    private static List<PinTuanModel> getPtList(int... statuses) {
        List<PinTuanModel> result = new ArrayList<>();
        // Loads every group-buy, newest addTime first, and computes each status against the
        // current time, so the same row can move between lists from one call to the next.
        for (PinTuanModel model : SQLite.select().from(PinTuanModel.class).orderBy(PinTuanModel_Table.addTime, false).queryList()) {
            int status = getStatus(model);
            // The status lists passed in by callers hold distinct values, so each model is added
            // at most once.
            for (int s : statuses) {
                if (s == status) result.add(model);
            }
        }
        return result;
    }

    public static List<PinTuanModel> getPtList() {
        return getPtList(1);
    }

    public static List<PinTuanModel> getPtSucessList() {
        return getPtList(2);
    }

    public static List<PinTuanModel> getPtFailList() {
        return getPtList(3);
    }

    public static List<PinTuanModel> getPtEnd() {
        return getPtList(4);
    }

    public static List<PinTuanModel> getPtAllIngList() {
        return getPtList(1, 2, 3);
    }

    private static List<TakeOutLocalModel> getPtOrders(String pid) {
        return SQLite.select().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.ptId.eq(pid)).queryList();
    }

    private static boolean isAccepted(String uid) {
        PinTuanPrintModel printModel = SQLite.select().from(PinTuanPrintModel.class).where(PinTuanPrintModel_Table.uid.eq(uid)).querySingle();
        // A print row with isPrint set is the only marker of an accepted order; with no row, the
        // order is treated as not accepted.
        return printModel != null && printModel.isPrint();
    }

    /**
     * 接单：存入历史表、扣减沽清、标为已完成，print为true时打印外卖单和制作单
     */
    private static boolean acceptPtOrder(WxWaiMaiOrdersBean bean, PinTuanPrintModel printModel, boolean print) {
        // If saving to the history table fails, the method stops before the sell-out stock is
        // reduced or anything is marked, so the order stays unaccepted.
        if (!CmmSaveWm.instance().addWmDataToTable(bean)) return false;
        CmmSaveWm.instance().changeGuQing(bean);
        TakeOutLocalModel model = SQLite.select().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.UID.eq(bean.getUID())).querySingle();
        if (model != null) {
            // If there is a local row, it is set to status 2 and tied to the current shift. If
            // there is none, this step is skipped.
            model.setStatus(2);
            model.setBanCiID(QianTai.getCurrentBanCi().UID);
            model.save();
        }
        if (print) {
            QianTai.printWaiMaiDan(bean.getUID(), false);
            QianTai.printZhiZuoDishesForWaiMai(bean.getUID());
        }
        // The acceptance marker is written last, and the method returns the result of saving it.
        printModel.setUid(bean.getUID());
        printModel.setPrint(true);
        return printModel.save();
    }

    //接受拼团的全部未接订单
    private static boolean acceptPtOrders(Context context, PinTuanModel pinTuanModel, boolean print) {
        List<TakeOutLocalModel> orders = getPtOrders(pinTuanModel.getPid());
        if (isNull(orders)) {
            Tools.ShowToast(context, "未找到拼团订单", false);
            return false;
        }
        for (TakeOutLocalModel order : orders) {
            // Orders that are already accepted are skipped, so calling this again only processes
            // the ones still left.
            if (isAccepted(order.getUID())) continue;
            WxWaiMaiOrdersBean bean = new Gson().fromJson(order.getStr(), WxWaiMaiOrdersBean.class);
            // Stops at the first failure. Orders accepted before it stay accepted, and the
            // group-buy's status is not changed.
            if (bean == null || !acceptPtOrder(bean, new PinTuanPrintModel(), print)) {
                Tools.ShowToast(context, "拼团订单保存失败", false);
                return false;
            }
        }
        return true;
    }

    //接单并结束拼团
    public static boolean finsihOrder(Context context, PinTuanModel pinTuanModel, boolean print) {
        if (!acceptPtOrders(context, pinTuanModel, print)) return false;
        // "2" is the stored value that getStatus turns into 4 (ended).
        pinTuanModel.setStatus("2");
        return pinTuanModel.save();
    }

    //接受拼团中的一个订单；全部接完时拼团结束
    public static boolean finsihOneOrder(Context context, WxWaiMaiOrdersBean bean, PinTuanModel pinTuanModel, PinTuanPrintModel printModel) {
        // Uses the caller's print row and always prints.
        if (!acceptPtOrder(bean, printModel, true)) {
            Tools.ShowToast(context, "拼团订单保存失败", false);
            return false;
        }
        // Returns true early while any order is still unaccepted, which leaves the group-buy open.
        for (TakeOutLocalModel order : getPtOrders(pinTuanModel.getPid())) {
            if (!isAccepted(order.getUID())) return true;
        }
        pinTuanModel.setStatus("2");
        return pinTuanModel.save();
    }

    /**
     * 接单并开始配送：配送信息记在每个订单上，拼团配送状态为2（配送中）
     */
    private static boolean deliverPt(Context context, PinTuanModel pinTuanModel, String deliverJson, String orderID2, boolean print) {
        if (!acceptPtOrders(context, pinTuanModel, print)) return false;
        // The orders are read again after acceptance, and each one's stored JSON is rewritten with
        // PsStatus 1 and the given delivery JSON.
        for (TakeOutLocalModel order : getPtOrders(pinTuanModel.getPid())) {
            WxWaiMaiOrdersBean bean = new Gson().fromJson(order.getStr(), WxWaiMaiOrdersBean.class);
            bean.setPsStatus(1);
            bean.setDeliverOrdersStr(deliverJson);
            order.setStr(new Gson().toJson(bean));
            order.setDeliverOrderID(orderID2);
            order.save();
        }
        pinTuanModel.setOrderID2(orderID2);
        // A delivery status of 2 means delivering; finishOrderDD later sets 3 and cancelPs resets
        // it to 0.
        pinTuanModel.setPsStatus(2);
        return pinTuanModel.save();
    }

    //自配送等（配送信息为DeliverOrdersModel的JSON）
    public static boolean finsihOrderOs(Context context, PinTuanModel pinTuanModel, String deliverJson, boolean print) {
        // Self-delivery has no platform order, so the delivery order id is "".
        return deliverPt(context, pinTuanModel, deliverJson, "", print);
    }

    //配送平台下的配送单
    public static boolean sendPeiSongDD(Context context, PinTuanModel pinTuanModel, String deliverJson, boolean print) {
        DeliverOrdersModel deliver = new Gson().fromJson(deliverJson, DeliverOrdersModel.class);
        // The delivery order id is taken from the parsed JSON; an empty input gives null, which
        // becomes "".
        return deliverPt(context, pinTuanModel, deliverJson, deliver == null ? "" : deliver.getOrderID2(), print);
    }

    //配送完成，拼团结束
    public static boolean finishOrderDD(Context context, PinTuanModel pinTuanModel) {
        pinTuanModel.setPsStatus(3);
        pinTuanModel.setStatus("2");
        return pinTuanModel.save();
    }

    //取消配送
    public static boolean cancelPs(Context context, PinTuanModel pinTuanModel) {
        // Only the group-buy row is reset. The delivery information already written into each
        // order's JSON is left unchanged.
        pinTuanModel.setPsStatus(0);
        pinTuanModel.setOrderID2("");
        return pinTuanModel.save();
    }

    public static void printWaiMai(Context context, String pid, boolean reprint) {
        printWaiMai(context, pid, reprint, 1);
    }

    //打印拼团全部订单的外卖单，copies份
    public static void printWaiMai(Context context, String pid, boolean reprint, int copies) {
        List<TakeOutLocalModel> orders = getPtOrders(pid);
        if (isNull(orders)) {
            Tools.ShowToast(context, "未找到拼团订单", false);
            return;
        }
        // Copies are the outer loop, so two copies of orders A and B print A, B, A, B. A copies
        // value of 0 or less prints nothing.
        for (int i = 0; i < copies; i++) {
            for (TakeOutLocalModel order : orders) {
                QianTai.printWaiMaiDan(order.getUID(), reprint);
            }
        }
    }

    //自配送的配送信息：当前员工配送
    public static String addDeliveOder() {
        DeliverOrdersModel deliver = new DeliverOrdersModel();
        // These are fixed status and channel codes for a delivery by the current employee.
        deliver.setStatus(2);
        deliver.setChannel(10);
        deliver.setSenderName(getUserName());
        GroupUser user = getGroupUser();
        // If the user has no SysGroupUser row, the sender phone is "".
        deliver.setSenderPhone(user == null ? "" : user.getTelephone());
        return new Gson().toJson(deliver);
    }
}
