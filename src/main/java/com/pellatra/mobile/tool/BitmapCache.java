/*
 * Caches bitmaps decoded from raw resources by resource ID, holding each through a soft reference
 * so the system can reclaim it under memory pressure. getRawBitmap and getSizedBitmap both look up
 * the one shared table. On a miss they decode and store the new bitmap through addCacheBitmap,
 * which first runs cleanCache. cleanCache drains the reference queue, where the collector enqueues
 * cleared MySoftRef objects, and removes their IDs so stale entries do not pile up. One lazily
 * created instance is shared.
 */
package com.pellatra.mobile.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pellatra.mobile.MyApplication;

import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 * 以资源ID为键、用软引用保存图片的缓存，系统内存不足时会回收软引用指向的对象
 */
public class BitmapCache {
    private static BitmapCache cache;

    // Hashtable<Integer, MySoftRef> 也就是一个线程安全的Map
    private Hashtable<Integer, MySoftRef> hashRefs;
    /**
     * Receives each MySoftRef after the collector clears its bitmap, and is polled only in
     * cleanCache.
     */
    private ReferenceQueue<Bitmap> q;


    public static BitmapCache getInstance() {
        if (cache == null) {
            cache = new BitmapCache();
        }
        return cache;
    }

    private BitmapCache() {
        hashRefs = new Hashtable<Integer, MySoftRef>();
        q = new ReferenceQueue<Bitmap>();
    }

    // 将缓存的图片加入到缓存map中
    private void addCacheBitmap(Bitmap bitmap, Integer param) {
        // 清空队列中的引用项,对应cleanCache方法的实现
        cleanCache();
        // 将缓存的图片用软引用包装一下
        // 将上述的软引用放入到ReferenceQueue<Bitmap>()中
        MySoftRef ref = new MySoftRef(bitmap, q, param);
        // 使用系统线程安全的hashtable来存放用来做缓存
        // 这里存放到MySoftRef中去，而MySoftRef实现了SoftReference
        hashRefs.put(param, ref);
    }

    // 根据资源ID从缓存中取出图片
    public Bitmap getRawBitmap(int rawResId) {
        // IDs of zero or below are rejected before any lookup, so the table never gets such a key.
        if (rawResId <= 0) {
            return null;
        }
        Bitmap bmp = null;
        if (hashRefs.containsKey(rawResId)) {
            MySoftRef softRef = hashRefs.get(rawResId);
            // get() returns null once the bitmap is reclaimed, which falls through to a fresh
            // decode below.
            bmp = softRef.get();
        }

        // 如果找不到，则重新抓取并保存新图片
        if (bmp == null) {
            // Decodes through the application context, and the result replaces any stale entry
            // under the same ID.
            bmp = readBitMap(MyApplication.getInstance().getApplicationContext(), rawResId);
            addCacheBitmap(bmp, rawResId);
        }
        return bmp;
    }

    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // 使用RGB_565以减少内存占用，适用于不透明的图片
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;// 设置图片可以被回收
        // 主要用于保存图片元素数据的inputStream时设置。当decode(inputStream)的时候，创建的bitmap也会和inputstream共享相同
        opt.inInputShareable = true;

        // 获取资源图片 BitmapFactory.decodeStream
        InputStream is = context.getResources().openRawResource(resId);

        return BitmapFactory.decodeStream(is, null, opt);
    }

    // 根据资源ID，并且指定图片的大小后生成图片
    public Bitmap getSizedBitmap(int rawResId, int width, int height) {
        if (rawResId <= 0) {
            return null;
        }
        Bitmap bmp = null;
        if (hashRefs.containsKey(rawResId)) {
            MySoftRef softRef = hashRefs.get(rawResId);
            bmp = softRef.get();
            // A cached bitmap of another size counts as a miss. For example, a 100x100 entry
            // requested at 50x50 is decoded again and then overwrites the 100x100 entry.
            if (bmp != null && (bmp.getWidth() != width || bmp.getHeight() != height)) {
                bmp = null;
            }
        }
        // 如果找不到，则重新抓取并保存新图片
        if (bmp == null) {
            // The cache key is only the resource ID, shared with getRawBitmap. A cached bitmap is
            // reused only when its width and height match the request.
            bmp = Tools.decodeBmp(rawResId, width, height);
            addCacheBitmap(bmp, rawResId);
        }
        return bmp;
    }

    // 清空队列中已不再软引用的图片资源
    private void cleanCache() {
        MySoftRef ref = null;

        // 只有当引用项中有元素时才会进入循环体
        while ((ref = (MySoftRef) q.poll()) != null) {
            // _key lets this find the table entry for a reference whose bitmap is already gone.
            hashRefs.remove(ref._key);
        }
    }

    // 表示某个图片的实例
    private class MySoftRef extends SoftReference<Bitmap> {
        private Integer _key = 0;

        public MySoftRef(Bitmap bmp, ReferenceQueue<Bitmap> q, int key) {
            super(bmp, q);
            this._key = key;
        }
    }

    // 回收图片资源
    private void recyleBmp(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
    }

    // 清空所有缓存引用
    public void clearCache() {
        cleanCache();
        hashRefs.clear();
        System.gc();
        System.runFinalization();
    }
}
