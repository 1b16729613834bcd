/*
 * Drives a customer-facing secondary screen and the device clock through KivviDevice. Each
 * operation first checks the phone model, creates a fresh KivviDevice, sets named parameters with
 * Set and runs one command with Action. It then turns the returned code into a ResponsedResult.
 * Screen pictures are set up in two stages: setScreenPic stores two bundled images on the device
 * once, on a background thread, and records that in preferences; after that it only starts the
 * carousel that cycles through them.
 */
package com.pellatra.mobile.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.R;
import com.cynovo.kivvidevicessdk.KivviDevice;
import com.cynovo.kivvidevicessdk.KvException;
import com.cynovo.kivvidevicessdk.Utils.Palette;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class KivviDeviceManager {
    /**
     * Command names handed to KivviDevice.Action; each method sets its parameters before calling
     * Action with one of these.
     */
    public class CMD {

        public final static String TIME = "basic.cmd.time";
        public final static String CARD_SEARCH = "card.cmd.search";
        public final static String MIFARE = "card.cmd.mifare";
        public final static String STORE_BITMAP = "storage.mpw.load_bitmap";// 把图片存储到设备上
        public final static String DISPLAY_BITMAPS = "exscreen.cmd.bitmap";// 显示多张图片
        public final static String DISPLAY_QR_CODE = "exscreen.cmd.qrcode";// 图片显示二维码
    }

    /**
     * Parameter names for KivviDevice.Set and GetString; RESULT is read after a failed Action to
     * get the device's own error text.
     */
    public class KEY {
        // Common keys
        public final static String KEY_APP_ID = "appId";
        public final static String OPERATE = "operate";

        public final static String DATETIME = "datetime";

        // Communicate keys
        public final static String RESULT = "result";

        // Card device keys
        public final static String TIMEOUT = "timeout";
        public final static String NFC_TYPE = "nfcType";
        public final static String DATA = "data";
        public final static String MIFARE_AUTH_KEY = "authKey";
        public final static String MIFARE_AUTH_KEY_TYPE = "authKeyType";
        public final static String MIFARE_BLOCK = "block";
        public final static String CARD_TYPE = "cardType";

        // MSR keys
        public final static String TRACK_MODE = "trackMode";

    }

    /**
     * Codes returned by Action; the methods here treat only OK as success and put any other value,
     * unchanged, into the failure message.
     */
    public class RET {
        public final static int OK = 0x00;

        public final static int DATA_ERROR = 0x10;
        public final static int CMD_ERROR = 0x11;
        public final static int PARAM_ERROR = 0x12;

        public final static int FAILED = 0x20;
        public final static int BUSY = 0x21;
        public final static int PROCESSING = 0x22;
        public final static int TIMEOUT = 0x23;
        public final static int CANCELED = 0x24;

        public final static int EMV_FAILED = 0x30;
        public final static int COMMUNICATE_ERROR = 0x40;
        public final static int DEVICE_ERROR = 0x50;
        public final static int OPEN_FAILED = 0x51;
    }

    public class ResUtil {

        public final static int RET_OK = 0;
        public final static int ERR_NOT_OPEN = -1;
        public final static int ERR_FAILED = -2;
        public final static int ERR_BUSY = -3;
        public final static int ERR_TIMEOUT = -4;
        public final static int ERR_OUT_PAPER = -8;
        public final static int ERR_OTHERS = -9;

    }

    /**
     * Every device operation in this class is gated on this check, so on any other model the
     * methods return a failure result or do nothing, without touching the SDK.
     */
    public static boolean isExistPar6() {
        return "PAR6".equals(MyApplication.getPhoneModel());
    }

    /**
     * 设置时间
     *
     * @param sTime 2017-07-12 12:42:00
     * @return 结果消息
     * @throws ParseException
     */
    public static ResponsedResult setTime(String sTime) throws ParseException {

        // [设备是否存在
        if(!isExistPar6()){
            return new ResponsedResult(Enum.E_RESPONSED_RESULT.失败, "未发现par6设备");
        }
        // ]

        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sTime);

        KivviDevice device = null;

        device = new KivviDevice();

        // The input must match yyyy-MM-dd HH:mm:ss. The parse runs before the try, so an
        // unparseable string throws ParseException to the caller instead of becoming a failure
        // result. The device receives the same fields as yyyy/MM/dd/HH/mm/ss, with the dashes,
        // space and colons all replaced by slashes.
        String _sTime = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss").format(date);

        try {
            device.Set(KEY.OPERATE, "SET");
            device.Set(KEY.DATETIME, _sTime);

            int ret = device.Action(CMD.TIME);

            if (ret == RET.OK) {
                return new ResponsedResult(Enum.E_RESPONSED_RESULT.成功, "");
            } else {
                // On a non-OK code the device's error text is read and appended after the numeric
                // code.
                String _result = device.GetString(KEY.RESULT);
                return new ResponsedResult(Enum.E_RESPONSED_RESULT.失败, "错误码: " + ret + " 错误描述：" + _result);
            }

        } catch (Exception ex) {

            String _errorMsg = ex.getMessage();

            ErrorLog.writeLog("KivviDeviceManager setTime()",ex);

            return new ResponsedResult(Enum.E_RESPONSED_RESULT.失败, _errorMsg);
        }
    }

    /**
     * 显示二维码
     *
     * @param sCode 收款码内容
     * @return 错误消息描述
     */
    public static ResponsedResult sendQRCode(String sCode) {

        int ret = RET.FAILED;

        KivviDevice device = null;

        try {

            // [设备是否存在
            if(!isExistPar6()){
                return new ResponsedResult(Enum.E_RESPONSED_RESULT.失败, "未发现par6设备");
            }
            // ]

            device = new KivviDevice();

            // Content is sent as UTF-8 bytes under DATA; a null sCode throws here, and the catch
            // below turns it into a failure result.
            byte[] data = sCode.getBytes("utf-8");
            device.Set(KEY.DATA, data);

            ret = device.Action(CMD.DISPLAY_QR_CODE);

            if (ret != RET.OK) {
                String result = device.GetString(KEY.RESULT);
                return new ResponsedResult(Enum.E_RESPONSED_RESULT.失败, "错误码: " + ret + " 错误描述：" + result);
            } else {
                return new ResponsedResult(Enum.E_RESPONSED_RESULT.成功, "");
            }

        } catch (Exception ex) {
            ErrorLog.writeLog("KivviDeviceManager sendQRCode()",ex);
            return new ResponsedResult(Enum.E_RESPONSED_RESULT.失败, ex.getMessage());
        }
    }

    // 设置副屏图片
    public static void setScreenPic() {
        if (!isExistPar6()) {
            return;
        }
        // The flag is written only after both images were stored successfully. Until then,
        // including a fresh install where it reads as empty, each call stores the images again;
        // afterwards each call only starts the carousel.
        if (!"1".equals(Tools.getPreferencesValue("pellatra", "IsSetPic", ""))) {
            StorageImageAction();
        } else {
            imageCarousel();
        }
    }

    /// 图片轮播显示
    private static ResponsedResult imageCarousel() {
        try {
            KivviDevice device = new KivviDevice();
            // 轮播间隔和图片数量
            device.Set("interval", 4);
            // The count 2 matches the two images StorageImageAction stores at indexes 0 and 1.
            device.Set("palyNum", 2);

            int ret = device.Action(CMD.DISPLAY_BITMAPS);

            if (ret == RET.OK) {
                return new ResponsedResult(Enum.E_RESPONSED_RESULT.成功, "");
            } else {
                String result = device.GetString(KEY.RESULT);
                return new ResponsedResult(Enum.E_RESPONSED_RESULT.失败, "错误码: " + ret + " 错误描述：" + result);
            }
        } catch (KvException e) {
            ErrorLog.writeLog("KivviDeviceManager imageCarousel()",e);
            return new ResponsedResult(Enum.E_RESPONSED_RESULT.失败, e.getMessage());
        }
    }

    // 把图片存储到设备
    private static void StorageImageAction() {
        // 图片
        Drawable backgroundDrawable1 = MyApplication.getContext().getResources()
                .getDrawable(R.drawable.screen_pic1);
        Drawable backgroundDrawable2 = MyApplication.getContext().getResources()
                .getDrawable(R.drawable.screen_pic2);
        // Loading and rasterising happen on the calling thread; only the device transfer runs on
        // the background thread below.
        Bitmap background1 = drawableToBitmap(backgroundDrawable1);
        Bitmap background2 = drawableToBitmap(backgroundDrawable2);
        // 图片顺序
        final Bitmap[] bitmaps = {background1, background2};
        new Thread() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < bitmaps.length; i++) {
                        // The array position is the device index, so the images are stored as 0
                        // and then 1. The first non-zero code shows a toast and returns without
                        // setting the flag or starting the carousel, so the next setScreenPic
                        // stores again.
                        int ret = StorageImage(i, bitmaps[i]);
                        if (ret != 0) {
                            Tools.ShowToast(MyApplication.getContext(),
                                    "设置副屏图片失败", true);
                            return;
                        }
                    }
                    Tools.savePreferences("pellatra", "IsSetPic", "1");
                } catch (Exception ex) {
                    ErrorLog.writeLog("KivviDeviceManager StorageImageAction()",ex);
                }
                // Reached after success and also after a caught exception, but not after the early
                // return on a failed store.
                imageCarousel();
            }
        }.start();
    }

    // 图片存储到设备
    private static int StorageImage(int index, Bitmap bitmap) {
        int ret = -1;
        KivviDevice device = new KivviDevice();
        try {

            // Palette converts the bitmap into the byte payload, with 320.0 and 240.0 passed as
            // its size arguments; index, length and bytes then become the STORE_BITMAP parameters.
            byte[] data = Palette.bitmapToArray(bitmap, 320.0, 240.0);
            device.Set("index", index);
            device.Set("dataLen", data.length);
            device.Set("fileData", data);
            ret = device.Action(CMD.STORE_BITMAP);
        } catch (KvException e) {
            ErrorLog.writeLog("KivviDeviceManager StorageImage()",e);
            // Returns the raw Action code, or -1 on a KvException; StorageImageAction treats
            // anything but 0 as failure.
            ret = -1;
        }
        return ret;
    }

    /**
     * Rasterises a drawable at its intrinsic size. Non-opaque drawables get ARGB_8888 to keep
     * alpha, and opaque ones get the smaller RGB_565. The drawable must report a positive size,
     * because createBitmap rejects zero or negative dimensions.
     */
    static Bitmap drawableToBitmap(Drawable drawable) {
        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // 取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE
                ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // Bounds must cover the bitmap before draw; otherwise the drawable paints into whatever
        // bounds it already had.
        drawable.setBounds(0, 0, w, h);
        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Maps ResUtil codes to user text. Codes without a case, such as ERR_BUSY, ERR_OTHERS or any
     * RET value, all give the unknown-error text.
     */
    public static String errReason(int errno) {
        switch (errno) {
            case ResUtil.ERR_NOT_OPEN:
                return "设备打开失败";
            case ResUtil.ERR_FAILED:
                return "指令执行失败";
            case ResUtil.ERR_OUT_PAPER:
                return "打印机缺纸";
            case ResUtil.ERR_TIMEOUT:
                return "等待超时";
            default:
                return "未知错误";
        }
    }
}
