/*
 * Captures a window, a ListView or a ScrollView into bitmaps and writes them as PNG files, and
 * shrinks a bitmap by re-encoding it as JPEG. The shoot* methods chain a capture and savePic. The
 * get*Bitmap methods that take a path also write the file themselves, so shootListView and
 * shootScrollView write the same path twice.
 */
package com.pellatra.mobile.tool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShotUtil {
    /**
     * Falls back to the fixed path "/mnt/sdcard" when external storage is not mounted.
     */
    private static final String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)?Environment.getExternalStorageDirectory().getAbsolutePath():"/mnt/sdcard";//保存到SD卡
    private static final  String SAVE_REAL_PATH = SAVE_PIC_PATH+"/pellatra/screenShot";//保存的确切位置
     private static final String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();


    public static Bitmap takeScreenShot(Activity activity){
        // View是你需要截图的View
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();

        // 获取状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible frame's top edge is taken as the status bar height, and that many rows are
        // cut off; a 1080x1920 display with a 63-pixel bar gives 1080x1857 starting at y=63.
        int statusBarHeight = frame.top;
        System.out.println(statusBarHeight);

        // 获取屏幕长和高
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // 去掉状态栏
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height
                - statusBarHeight);
        // The crop is made before the drawing cache holding b1 is destroyed.
        view.destroyDrawingCache();
        return b;
    }
    public static void savePic(Bitmap b, String strFileName) {
        try {
            FileOutputStream fos = new FileOutputStream(strFileName);
            // PNG is lossless, so the quality value 90 has no effect; exceptions are logged and
            // not rethrown.
            b.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            Log.i("zcx", "保存成功");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.i("zcx", "e:"+e);
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("zcx", "e1:"+e);
        }
    }

    public static void shootActivity(Activity a, String path) {
        savePic(takeScreenShot(a), path);
    }

    //保存listview的截图
   public static Bitmap getListViewBitmap(ListView listView, String pathName) {
        int h = 0;
        Bitmap bitmap;
        FileOutputStream fos = null;
        // 获取ListView实际高度
        for (int i = 0; i < listView.getChildCount(); i++) {
            // A ListView only has children for its laid-out rows, so h covers the rows currently
            // shown, not every adapter item.
            h += listView.getChildAt(i).getHeight();
        }

        Log.i("zcx", "实际高度:" + h);
        Log.i("zcx", "list 高度:" + listView.getHeight());
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(listView.getWidth(), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap) ;
        listView.draw(canvas);
        // A file that cannot be opened is only logged, and the bitmap is still returned.
        try {
            fos = new FileOutputStream(pathName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fos != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
            }
        }
        return bitmap;
    }

    public static void shootScrollView(ScrollView scrollView, String path) {
        savePic(getScrollViewBitmap(scrollView, path), path);
    }

    public static void shootListView(ListView listView, String path) {
        savePic(getListViewBitmap(listView, path), path);
    }

    public static Bitmap getScrollViewBitmap(ScrollView scrollView, String pathName) {
        int h = 0;
        Bitmap bitmap;
        FileOutputStream fos = null;
        // 获取ScrollView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            // A ScrollView's children span its whole content, so the scrolled-off part is captured
            // too; there is no minimum height here, so zero total height makes createBitmap throw.
            h += scrollView.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap) ;
        scrollView.draw(canvas);
        try {
            fos = new FileOutputStream(pathName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fos != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
            }
        }
        return bitmap;
    }

    public static  Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        // 获取ScrollView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // Each child gets a white background so areas without their own background are not
            // transparent in the ARGB_8888 bitmap; the change stays on the views afterwards.
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap) ;
        scrollView.draw(canvas);
        return bitmap;
    }


    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Integer division means recompression starts only at 101 KB. Qualities tried are 100
        // again, then 90 down to 0, and the loop stops when options reaches -10 even if the data
        // is still larger.
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        //循环判断如果压缩后图片是否大于100kb,大于继续压缩
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
            //重置baos即让下一次的写入覆盖之前的内容
            baos.reset();
            //这里压缩options%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            //每次都减少10
            options -= 10;
        }
        //把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // The returned bitmap is decoded from the JPEG data, so only the encoded form was limited;
        // its pixel memory depends on its dimensions.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }
}
