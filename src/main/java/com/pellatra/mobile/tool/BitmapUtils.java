/*
 * Scales bitmaps to an exact size, and writes them as PNG files into the qrcode folder under a
 * fresh GUID name.
 */
package com.pellatra.mobile.tool;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.pellatra.mobile.Common;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片的缩放与保存
 */
public class BitmapUtils {

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) return null;
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so the aspect ratio is not kept: a 200x100 bitmap zoomed
        // to 50x50 scales by 0.25 across and 0.5 down.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 保存为qrcode目录下的PNG文件，返回其路径；失败返回""
     */
    public static String saveToLocal(Bitmap bitmap) {
        if (bitmap == null) return "";
        String path = Common.getDefaultFilePath("qrcode", Tools.getGuid() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(new File(path));
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return path;
        } catch (Exception e) {
            ErrorLog.writeLog("BitmapUtils saveToLocal()", e);
            return "";
        }
    }
}
