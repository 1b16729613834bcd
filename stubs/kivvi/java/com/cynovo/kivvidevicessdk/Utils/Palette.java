// Stand-in for the Cynovo/Kivvi device SDK (com.cynovo.kivvidevicessdk): turns a bitmap into the pixels of
// the device's second screen: scaled to width x height, RGB565, two bytes a pixel, high byte first.
package com.cynovo.kivvidevicessdk.Utils;

import android.graphics.Bitmap;

public class Palette {
    public static byte[] bitmapToArray(Bitmap bitmap, double width, double height) {
        int w = (int) width;
        int h = (int) height;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        int[] pixels = new int[w * h];
        scaled.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] out = new byte[pixels.length * 2];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int rgb565 = ((p >> 8) & 0xF800) | ((p >> 5) & 0x07E0) | ((p >> 3) & 0x001F);
            out[2 * i] = (byte) (rgb565 >> 8);
            out[2 * i + 1] = (byte) rgb565;
        }
        return out;
    }
}
