/*
 * Static helpers shared across the app: dialogs and toasts that report button presses through an
 * overridable AlertCallback, number and date formatting, typed access to named SharedPreferences
 * files through MyApplication.getContext, and reflection-based conversion between objects and
 * org.json values. The object/JSON pair works on one field list gathered from the class and its
 * superclasses, so a field written by convertObjectToJson is read back by toObject under a
 * case-insensitive name, with dates as yyyy-MM-dd HH:mm:ss text. The only mutable shared state is
 * the last accepted click time kept for isFastDoubleClick. The remaining helpers cover version
 * comparison, APK install, unzipping, file deletion, bitmap sampling, random picks and small
 * string and byte utilities.
 */
package com.pellatra.mobile.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通用工具类：提示框、格式化、日期、偏好设置、JSON与对象互转等
 */
public class Tools {
    /**
     * Time in milliseconds of the last click let through by isFastDoubleClick; starting at 0 means
     * the first call always passes, and it is read and written only inside that synchronized
     * method.
     */
    private static long lastClickTime = 0;
    /**
     * Pattern shared by getDate, getNowTime and the Date handling in convertObjectToJson; its 19
     * characters are why toObject cuts longer date text to 19 before parsing.
     */
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * 提示框的回调，按需重写
     */
    public static class AlertCallback {
        /**
         * Optional context a subclass can use inside its overrides; the dialog helpers here never
         * read it.
         */
        public Context context;

        public AlertCallback() {
        }

        public AlertCallback(Context context) {
            this.context = context;
        }

        /**
         * Fired by the positive button of ShowAlertInfo and ShowAlertWithYesNo; the empty default
         * lets callers override only the buttons they care about.
         */
        public void doConfirm() {
        }

        public void doConfirm(String value, String value2) {
        }

        /**
         * Fired by the negative button of ShowAlertWithYesNo and ShowAlertWithRetry.
         */
        public void doCancel() {
        }

        //重试
        public void showAlert() {
        }
    }

    /**
     * 防止连续点击：距上次不足500毫秒时返回true
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        // A rejected click does not move lastClickTime, so the 500 ms window runs from the last
        // accepted click: taps at 0, 300 and 600 ms give false, true, false.
        lastClickTime = time;
        return false;
    }

    public static void ShowToast(Context context, String msg, boolean longDuration) {
        ShowToast(context, msg, longDuration, -1);
    }

    /**
     * 非主线程调用时转到主线程显示
     */
    public static void ShowToast(final Context context, final String msg, final boolean longDuration, final int gravity) {
        // A Toast must be shown on the UI thread, so a call from another thread posts itself with
        // the same arguments to the main looper and returns at once without waiting.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ShowToast(context, msg, longDuration, gravity);
                }
            });
            return;
        }
        Toast toast = Toast.makeText(context, msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // -1 keeps the platform's default toast position; any other value goes to setGravity with
        // zero offsets.
        if (gravity != -1) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    /**
     * 只有确定按钮的提示框
     */
    public static AlertDialog ShowAlertInfo(Context context, String title, String msg, final AlertCallback callback) {
        // Not cancelable by back or outside touch, so the dialog closes only through its button; a
        // null callback just closes it.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.doConfirm();
                    }
                }).show();
    }

    public static AlertDialog ShowAlertWithYseNo(Context context, String title, String msg, AlertCallback callback) {
        // Builds the same dialog as ShowAlertWithYesNo with 确定 and 取消; ExitApp calls this name.
        return ShowAlertWithYesNo(context, title, "确定", "取消", msg, callback);
    }

    public static AlertDialog ShowAlertWithYesNo(Context context, String title, String msg, AlertCallback callback) {
        return ShowAlertWithYesNo(context, title, "确定", "取消", msg, callback);
    }

    /**
     * The dialog is built, shown at once and returned; yes maps to doConfirm, no to doCancel, and
     * either button also closes the dialog.
     */
    public static AlertDialog ShowAlertWithYesNo(Context context, String title, String yes, String no, String msg, final AlertCallback callback) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.doConfirm();
                    }
                })
                .setNegativeButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.doCancel();
                    }
                }).show();
    }

    /**
     * 重试按钮回调showAlert，取消按钮（文字为cancel）回调doCancel
     */
    public static AlertDialog ShowAlertWithRetry(Context context, String cancel, String title, String msg, final AlertCallback callback) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // showAlert is the only hook the positive button fires; the dialog itself
                        // closes, so a retry that fails again must show a new dialog.
                        if (callback != null) callback.showAlert();
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.doCancel();
                    }
                }).show();
    }

    /**
     * 加载中对话框（未显示）
     */
    public static Dialog createLoadingDialog(Activity context) {
        // Content is built in code: a vertical centred layout with a spinner above the loading
        // text, padded 20 dp through dip2px.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = dip2px(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        layout.addView(text);
        Dialog dialog = new Dialog(context);
        // Not cancelable, so whoever shows it must also dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        return dialog;
    }

    public static void HideKeyboard(View view) {
        // The view's window token tells the manager which window's keyboard to hide; a null
        // manager is skipped.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void ShowKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it; a null manager is skipped.
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 让输入框获得焦点并全选内容
     */
    public static void setOnFocused(EditText editText) {
        editText.requestFocus();
        editText.selectAll();
    }

    public static String formatMoneyString(double money) {
        return formatMoneyString(money, 2);
    }

    /**
     * 按小数位四舍五入，去掉末尾的0：12.50 → "12.5"
     */
    public static String formatMoneyString(double money, int decimals) {
        // Example: 12.345 with 2 decimals gives pattern 0.## and half-up rounding on
        // BigDecimal("12.345"), so "12.35".
        return numFormat(money, decimals);
    }

    public static double formatMoney(double money) {
        if (Double.isNaN(money) || Double.isInfinite(money)) return money;
        // Going through Double.toString rounds the printed decimal rather than the binary value,
        // so 2.675 becomes 2.68 where new BigDecimal(2.675) would round to 2.67; NaN and
        // infinities can't be BigDecimals and come back unchanged.
        return new BigDecimal(Double.toString(money)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String numFormat(double num, int decimals) {
        // The pattern is 0 then a point and one optional # per decimal: 3 gives 0.###, 0 gives 0
        // with no point; # drops trailing zeros, so 3.0 prints "3".
        StringBuilder pattern = new StringBuilder("0");
        if (decimals > 0) pattern.append('.');
        for (int i = 0; i < decimals; i++) pattern.append('#');
        // Locale.US symbols keep the decimal separator a point whatever the device locale.
        DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(java.math.RoundingMode.HALF_UP);
        // NaN and infinities go straight to the formatter because BigDecimal can't hold them;
        // other values use the Double.toString text so half-up rounding acts on the printed
        // digits.
        if (Double.isNaN(num) || Double.isInfinite(num)) return format.format(num);
        return format.format(new BigDecimal(Double.toString(num)));
    }

    //数量：最多三位小数
    public static String formatNumsString(double num) {
        // Example: 1.2345 → "1.235", 2.0 → "2".
        return numFormat(num, 3);
    }

    public static String formatNumString(double num) {
        return numFormat(num, 3);
    }

    public static String getDecimalString(double num) {
        return numFormat(num, 3);
    }

    public static String dateFormat(Date date, String pattern) {
        if (date == null) return "";
        // A new SimpleDateFormat per call, because instances are not thread-safe; it uses the
        // default locale and time zone.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 日期与时间之间可为空格或T；无法解析时返回null
     */
    public static Date stringToDate(String str, String pattern) {
        try {
            // Both pattern and input turn T into a space, with a quoted 'T' removed first so
            // yyyy-MM-dd'T'HH:mm:ss becomes yyyy-MM-dd HH:mm:ss; a null argument or unparsable
            // text lands in the catch and gives null.
            return new SimpleDateFormat(pattern.replace("'T'", " ").replace('T', ' ')).parse(str.replace('T', ' '));
        } catch (Exception e) {
            return null;
        }
    }

    public static Date getDate(String str) {
        return stringToDate(str, DATE_TIME);
    }

    public static String getTime(Date date) {
        return dateFormat(date, "yyyy-MM-dd");
    }

    public static String getNowTime() {
        // Formatted with DATE_TIME from the date Common.getDate supplies.
        return dateFormat(Common.getDate(), DATE_TIME);
    }

    public static String getGuid() {
        // 32 lowercase hex characters: the 36-character UUID text without its four hyphens.
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static SharedPreferences getPreferences(String file) {
        // Looked up by name in MODE_PRIVATE; the platform keeps one SharedPreferences instance per
        // name, so repeated calls share it.
        return MyApplication.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getPreferencesValue(String file, String key, String def) {
        // Reading through getAll instead of getString means a value stored as an int or boolean
        // comes back as its text instead of throwing ClassCastException.
        Object value = getPreferences(file).getAll().get(key);
        return value == null ? def : value.toString();
    }

    public static boolean getPreferencesValue(String file, String key, boolean def) {
        Object value = getPreferences(file).getAll().get(key);
        // A stored boolean or stored text both reach Common.convertToBool as text.
        return value == null ? def : Common.convertToBool(value.toString());
    }

    public static int getPreferencesValue(String file, String key, int def) {
        Object value = getPreferences(file).getAll().get(key);
        try {
            // Accepts a stored int or integer text with surrounding spaces; text such as "1.5"
            // fails parseInt and falls back to def.
            return value == null ? def : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static void savePreferences(String file, String key, String value) {
        // commit writes synchronously before returning, unlike apply.
        getPreferences(file).edit().putString(key, value).commit();
    }

    public static void savePreferences(String file, String key, boolean value) {
        getPreferences(file).edit().putBoolean(key, value).commit();
    }

    public static void savePreferences(String file, String key, int value) {
        getPreferences(file).edit().putInt(key, value).commit();
    }

    private static boolean isSimple(Class<?> type) {
        // Decides which fields convertObjectToJson writes: primitives, String, any Number
        // subclass, Boolean, Character and Date; collections and nested objects are skipped.
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                || type == Boolean.class || type == Character.class || type == Date.class;
    }

    private static List<Field> getFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // Walks from the class up to, but not including, Object, so subclass fields are listed
        // before inherited ones; static fields and synthetic ones such as an inner class's outer
        // reference are excluded.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                // Lets the JSON converters read and set private fields.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * 对象的简单类型字段转为JSON（日期为yyyy-MM-dd HH:mm:ss，空值不输出）
     */
    public static JSONObject convertObjectToJson(Object obj) {
        JSONObject json = new JSONObject();
        if (obj == null) return json;
        for (Field field : getFields(obj.getClass())) {
            try {
                Object value = field.get(obj);
                if (value == null || !isSimple(field.getType())) continue;
                // Subclass fields come first, so when a superclass field has the same name it is
                // skipped and the subclass value wins.
                if (json.has(field.getName())) continue;
                // Dates become DATE_TIME text so toObject can parse them back; other values go in
                // as their boxed types.
                json.put(field.getName(), value instanceof Date ? dateFormat((Date) value, DATE_TIME) : value);
            } catch (Exception e) {
                // A failing field is logged and skipped; the other fields are still converted.
                ErrorLog.writeLog("Tools convertObjectToJson()", e);
            }
        }
        return json;
    }

    public static JSONArray convertListToJson(List<?> list) {
        JSONArray array = new JSONArray();
        if (list == null) return array;
        for (Object obj : list) {
            // A null element becomes an empty object through convertObjectToJson's null check.
            array.put(convertObjectToJson(obj));
        }
        return array;
    }

    public static String[] convertListToJsonList(List<?> list) {
        if (list == null) return new String[0];
        String[] result = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // Each element is serialized on its own, giving one JSON text per object rather than
            // one array text.
            result[i] = convertObjectToJson(list.get(i)).toString();
        }
        return result;
    }

    public static Object toObject(String json, Class<?> clazz) {
        try {
            // Invalid JSON text is logged and gives null, the same result as a failure inside the
            // JSONObject overload.
            return toObject(new JSONObject(json), clazz);
        } catch (Exception e) {
            ErrorLog.writeLog("Tools toObject()", e);
            return null;
        }
    }

    /**
     * 按字段名（不区分大小写）取值，数据库的0/1、"true"转为布尔，日期文本转为Date
     */
    public static Object toObject(JSONObject json, Class<?> clazz) {
        try {
            // Needs an accessible no-argument constructor; without one the whole call logs and
            // returns null.
            Object obj = clazz.newInstance();
            // Keys are copied under lowercase names so a field named UserName matches "username"
            // or "USERNAME"; if two keys differ only in case, the one iterated later overwrites
            // the other.
            JSONObject keys = new JSONObject();
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                keys.put(key.toLowerCase(), json.get(key));
            }
            for (Field field : getFields(clazz)) {
                Object value = keys.opt(field.getName().toLowerCase());
                // A missing key or JSON null leaves the field at its constructor value.
                if (value == null || value == JSONObject.NULL) continue;
                Class<?> type = field.getType();
                String text = value.toString();
                // Integers are parsed as double first so "3.0" or "3.7" fit an int field,
                // truncating toward zero (3.7 → 3); date text longer than 19 characters, such as
                // one with milliseconds, is cut to the 19 DATE_TIME expects; any other type, such
                // as a List, goes to Gson with its generic type so element types are kept.
                if (type == String.class) field.set(obj, text);
                else if (type == int.class || type == Integer.class) field.set(obj, (int) Double.parseDouble(text));
                else if (type == long.class || type == Long.class) field.set(obj, (long) Double.parseDouble(text));
                else if (type == double.class || type == Double.class) field.set(obj, Double.parseDouble(text));
                else if (type == float.class || type == Float.class) field.set(obj, Float.parseFloat(text));
                else if (type == boolean.class || type == Boolean.class) field.set(obj, Common.convertToBool(text));
                else if (type == Date.class) field.set(obj, getDate(text.length() > 19 ? text.substring(0, 19) : text));
                else field.set(obj, new Gson().fromJson(text, field.getGenericType()));
            }
            return obj;
        } catch (Exception e) {
            ErrorLog.writeLog("Tools toObject()", e);
            return null;
        }
    }

    public static <T> List<T> toObjectList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // clazz.cast lets null through, so an element that fails to convert adds a null
                // entry; bad array text or a non-object element ends the loop, keeping the items
                // added so far.
                list.add(clazz.cast(toObject(array.getJSONObject(i), clazz)));
            }
        } catch (Exception e) {
            ErrorLog.writeLog("Tools toObjectList()", e);
        }
        return list;
    }

    public static String encodeBase64(String str) {
        if (str == null) return "";
        try {
            // NO_WRAP keeps the output on one line; null input gives an empty string.
            return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decodeBase64(String str) {
        if (str == null || str.isEmpty()) return "";
        try {
            // DEFAULT decoding tolerates line breaks in the input; malformed Base64 is caught and
            // gives an empty string.
            return new String(Base64.decode(str, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 比较版本号，如"1.10"比"1.9"新：前者新返回1，相同0，旧-1
     */
    public static int compareVersion(String version1, String version2) {
        String[] v1 = version1.trim().split("\\.");
        String[] v2 = version2.trim().split("\\.");
        // Each dot-separated part is compared as an integer, so 1.10 vs 1.9 compares 10 with 9;
        // the shorter version is padded with zeros, so "1.0" equals "1", and a non-numeric part
        // throws NumberFormatException to the caller.
        for (int i = 0; i < Math.max(v1.length, v2.length); i++) {
            int n1 = i < v1.length ? Integer.parseInt(v1[i]) : 0;
            int n2 = i < v2.length ? Integer.parseInt(v2[i]) : 0;
            if (n1 != n2) return n1 > n2 ? 1 : -1;
        }
        return 0;
    }

    public static String getCurrentVersion() {
        try {
            Context context = MyApplication.getContext();
            // Any failure, including the package lookup, gives an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static void installApk(String path) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getContext().startActivity(intent);
        } catch (Exception e) {
            // Failures such as no activity to handle the intent are logged, not thrown.
            ErrorLog.writeLog("Tools installApk()", e);
        }
    }

    public static void unZip(String zipFile, String dir) throws Exception {
        ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(zipFile));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            // The trailing separator stops a sibling sharing the prefix, such as out2 beside out,
            // from passing the startsWith check.
            String root = new File(dir).getCanonicalPath() + File.separator;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                // an entry may only land inside dir
                if (!file.getCanonicalPath().startsWith(root)) throw new IOException("zip entry outside " + dir + ": " + entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are created because an archive may list files without their directory
                // entries.
                file.getParentFile().mkdirs();
                // An existing file is overwritten; the copy loop ends when read returns -1 at the
                // end of the current entry.
                FileOutputStream out = new FileOutputStream(file);
                int len;
                while ((len = zip.read(buffer)) > 0) out.write(buffer, 0, len);
                out.close();
            }
        } finally {
            // Closed even when an entry lands outside dir or a write fails.
            zip.close();
        }
    }

    /**
     * 删除文件；目录则删除其中内容，deleteSelf为true时连目录本身一起删除
     */
    public static void deleteFile(File file, boolean deleteSelf) {
        if (file == null || !file.exists()) return;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // Children are always deleted with true so nested directories go entirely; only the
            // top directory can be kept, and a null listing is skipped.
            if (children != null) {
                for (File child : children) deleteFile(child, true);
            }
            if (deleteSelf) file.delete();
        } else {
            file.delete();
        }
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncation rounds to nearest: 15 dp at density 1.5 is 22.5, plus 0.5
        // gives 23.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    //屏幕宽、高
    public static int[] getScreenDispaly(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Pixel size of the default display, returned as {width, height}.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static Bitmap decodeBmp(int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the image size into outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(MyApplication.getContext().getResources(), resId, options);
        options.inSampleSize = 1;
        // inSampleSize doubles while a further halving still meets the requested size in both
        // dimensions: 1000×800 asked at 200×200 goes 1 → 2 (500×400) → 4 (250×200) and stops, as
        // 125×100 would be too small; a non-positive width or height skips sampling.
        while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeResource(MyApplication.getContext().getResources(), resId, options);
        // With no target size the sampled bitmap is returned as decoded; otherwise it is scaled to
        // exactly width×height with filtering, which may change its aspect ratio.
        if (bmp == null || width <= 0 || height <= 0) return bmp;
        return Bitmap.createScaledBitmap(bmp, width, height, true);
    }

    public static void ExitApp(final Activity activity) {
        // Confirming calls exit on ActivityMemory.getActivityManager(activity) and then finishes
        // this activity; cancelling leaves everything running.
        ShowAlertWithYseNo(activity, "提示", "确定要退出系统吗？", new AlertCallback(activity) {
            @Override
            public void doConfirm() {
                ActivityMemory.getActivityManager(activity).exit();
                activity.finish();
            }
        });
    }

    /**
     * 在[min,max]中取n个不重复的随机数
     */
    public static int[] randomArray(int min, int max, int n) {
        List<Integer> all = new ArrayList<>();
        for (int i = min; i <= max; i++) all.add(i);
        java.util.Collections.shuffle(all, new Random());
        // Shuffling the whole range and taking the first n keeps the values distinct; n above the
        // range size is capped (min 1, max 3, n 5 gives 3 values) and min > max gives an empty
        // array.
        int[] result = new int[Math.min(n, all.size())];
        for (int i = 0; i < result.length; i++) result[i] = all.get(i);
        return result;
    }

    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        // begin and count must lie within src, otherwise arraycopy throws.
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }

    public static byte[] HexStringToByteArray(String hex) {
        // Two hex characters per byte in either case; an odd-length string ignores its last
        // character.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Values above 7f wrap to negative bytes: "ff" becomes -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static boolean isNum(String str) {
        // One or more digits 0-9 only, so "-1", "1.5" and "" fail.
        return isValidate("^\\d+$", str);
    }

    public static boolean isIpAddress(String str) {
        // Four dot-separated parts from 0 to 255 without leading zeros, so a part of 256 or 01
        // fails.
        return isValidate("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$", str);
    }

    public static boolean isValidate(String regex, String str) {
        // Pattern.matches requires the whole string to match; null gives false.
        return str != null && Pattern.matches(regex, str);
    }

    //左侧补足到指定长度
    public static String padLeft(String str, int length, String pad) {
        // pad is prepended whole, so a longer pad can overshoot: padLeft("7", 4, "00") gives
        // "00007"; a string already long enough is returned as is.
        StringBuilder sb = new StringBuilder(str);
        while (sb.length() < length) sb.insert(0, pad);
        return sb.toString();
    }

    public static String join(Iterator<String> iterator, String separator) {
        StringBuilder sb = new StringBuilder();
        while (iterator.hasNext()) {
            sb.append(iterator.next());
            // The separator goes only between items, so there is none at the end and an empty
            // iterator gives "".
            if (iterator.hasNext()) sb.append(separator);
        }
        return sb.toString();
    }

    public static JSONArray joinJSONArray(JSONArray first, JSONArray second) {
        JSONArray result = new JSONArray();
        // Items of first, then second, are copied into a new array; either may be null and both
        // inputs stay unchanged.
        for (JSONArray array : new JSONArray[]{first, second}) {
            if (array == null) continue;
            for (int i = 0; i < array.length(); i++) result.put(array.opt(i));
        }
        return result;
    }

    //分段输出较长的日志
    public static void showLogCompletion(String log, int size) {
        if (log == null) return;
        // Chunks of size characters are logged in order at warn level; size must be positive for
        // the loop to advance.
        for (int i = 0; i < log.length(); i += size) {
            Log.w("showLogCompletion", log.substring(i, Math.min(log.length(), i + size)));
        }
    }
}
