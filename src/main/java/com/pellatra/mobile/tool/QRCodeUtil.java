/*
 * Renders text as a QR code bitmap with ZXing and saves it as a JPEG at a given path, returning
 * whether the write succeeded. Both public methods delegate to the private createQRImage. A
 * separate helper draws a logo, scaled to one fifth of the code's width, over the code's center.
 */
package com.pellatra.mobile.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class QRCodeUtil {

    // 生成二维码
    private static boolean createQRImage(String content, int QR_WIDTH, int QR_HEIGHT,
                                        Bitmap logoBm, String smile) {
        try {
            // Null or empty content returns false before any encoding is attempted.
            if (content == null || "".equals(content)) {
                return false;
            }
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Highest error correction level, with UTF-8 so that non-ASCII content encodes as
            // intended.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);// 二维码容错率
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT,
                    hints);
            // Row-major ARGB buffer: module (x, y) sits at y * width + x, so at width 200 the
            // point (3, 2) is index 403. Set modules become opaque black and the rest opaque
            // white.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];

            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (matrix.get(x, y)) {// 黑色部分
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else { // 白色
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            if (bitmap != null) {

                // JPEG at quality 100 is written to the path in smile, and compress's return value
                // is the result. A path that cannot be opened throws an IOException, which is
                // logged and yields false.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                        new FileOutputStream(smile));

            } else {
                return false;
            }
        } catch (WriterException | IOException e) {
            ErrorLog.writeLog("QRCodeUtil createQRImage()", e);
        }

        return false;
    }

    /**
     * 生成二维码图片
     *
     * @param content  条形码内容
     * @param QR_WIDTH 条形码宽度
     * @param QR_HEIGHT 条形码高度
     * @param logoBm logo图片（未使用）
     * @param smile    生成二维码图片保存路径
     * @return 是否成功，成功返回true，失败false
     */
    public static boolean createQRImageWithLogo(String content, int QR_WIDTH,
                                                int QR_HEIGHT, Bitmap logoBm, String smile) {
        return createQRImage(content, QR_WIDTH, QR_HEIGHT, logoBm, smile);
    }

    /**
     * 生成二维码图片
     *
     * @param content  条形码内容
     * @param QR_WIDTH 条形码宽度
     * @param QR_HEIGHT 条形码高度
     * @param smile    生成二维码图片保存路径
     * @return 是否成功，成功返回true，失败false
     */
    public static boolean createQRImage(String content, int QR_WIDTH,
                                        int QR_HEIGHT, String smile) {
        return createQRImage(content, QR_WIDTH, QR_HEIGHT, null, smile);
    }

    // 给二维码添加logo
    private static Bitmap addLogo(Bitmap qr, Bitmap logo) {
        // A null or zero-size code gives null, while a missing or zero-size logo returns the code
        // unchanged.
        if (qr == null) {
            return null;
        }
        if (logo == null) {
            return qr;
        }
        int qrWidth = qr.getWidth();
        int qrHeight = qr.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (qrWidth == 0 || qrHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return qr;
        }
        // Scales the logo to one fifth of the code's width: a 500 wide code and a 200 wide logo
        // give 0.5, so the logo is drawn 100 wide.
        float scaleFactor = qrWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qr, 0, 0, null);
            canvas.scale(scaleFactor, scaleFactor, qrWidth / 2, qrHeight / 2);
            // The logo is centered before scaling, and the scale pivots on the center, so the logo
            // stays centered. In the example it spans 150 to 350 unscaled and 200 to 300 after
            // scaling.
            canvas.drawBitmap(logo, (qrWidth - logoWidth) / 2, (qrHeight - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
            return bitmap;
        } catch (Exception ex) {
            ErrorLog.writeLog("QRCodeUtil addLogo()", ex);
        }
        return null;
    }
}
