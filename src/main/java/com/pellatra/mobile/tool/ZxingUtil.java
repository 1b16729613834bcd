/*
 * Turns a string into a QR code Bitmap with the ZXing library, and can overlay a logo on such a
 * code. Both builders encode the text into a BitMatrix, copy it row by row into an int array of
 * ARGB colours, and hand that array to a new ARGB_8888 Bitmap. addLogo draws onto a new bitmap the
 * size of a finished code.
 */
package com.pellatra.mobile.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class ZxingUtil {
	/**
	 * Returns null when ZXing throws a WriterException; otherwise the matrix is read at exactly
	 * widthPix by heightPix, so the bitmap has the requested size.
	 */
	public static Bitmap createQRImage(String url, int widthPix, int heightPix) {
		try {
			Hashtable<EncodeHintType, String> hst = new Hashtable<>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 图像数据转换，使用了矩阵转换
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);
			int[] pixels = new int[widthPix * heightPix];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					if (bitMatrix.get(x, y)) {
						// Row-major index: with widthPix 200, module (x 3, y 2) lands at 2*200+3 =
						// 403; set modules become opaque black and all others opaque white.
						pixels[y * widthPix + x] = 0xff000000;
					} else {
						pixels[y * widthPix + x] = 0xffffffff;
					}
				}
			}
			// 生成二维码图片的格式，使用ARGB_8888
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}
	public static Bitmap createQRCode(String url, int widthAndHeight) {
		//配置参数
		Hashtable<EncodeHintType, String> hst = new Hashtable<>();
		hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
		//生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
		BitMatrix matrix = null;
		try {
			matrix = new MultiFormatWriter().encode(url,
					BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		if (matrix == null) {
			return null;
		}
		// Size comes from the returned matrix rather than the argument, and unset modules stay 0,
		// which in ARGB_8888 is fully transparent rather than white.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		//二维矩阵转为一维像素数组,也就是一直横着排了
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					pixels[y * width + x] = 0xff000000;
				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
	/**
	 * @Description: 往二维码中加入logo图标
	 */
	private static Bitmap addLogo(Bitmap src, Bitmap logo){
		if(src == null){
			return null;
		}
		if(logo == null){
			return src;
		}
		//获取图片的宽和高
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();
		if(srcWidth == 0 || srcHeight == 0){
			return null;
		}
		if(logoWidth ==0 || logoHeight == 0){
			return src;
		}
		// The logo is scaled to one fifth of the code width, centred by scaling about the canvas
		// centre: a 500 px code with a 200 px logo gives 500/5/200 = 0.5, so the logo is drawn 100
		// px wide.
		float scaleFactor = srcWidth * 1.0f /5 / logoWidth;
		Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
		try{
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(src, 0, 0,null);
			//加入缩放处理
			canvas.scale(scaleFactor, scaleFactor, srcWidth/2, srcHeight/2);
			canvas.drawBitmap(logo, (srcWidth - logoWidth) /2, (srcHeight - logoHeight)/2,null);
			canvas.save();
			canvas.restore();
		}catch (Exception e){
			bitmap = null;
			e.getStackTrace();
		}
		return bitmap;
	}
}
