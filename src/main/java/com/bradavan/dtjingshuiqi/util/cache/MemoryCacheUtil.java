/*
 * Keeps bitmaps in an in-memory LRU cache keyed by the MD5 of their URL. Get and set hash the URL
 * the same way and both fall back to the raw URL if hashing throws, so lookups still match stores.
 */
package com.bradavan.dtjingshuiqi.util.cache;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

import com.bradavan.dtjingshuiqi.util.MD5Utils;

public class MemoryCacheUtil {
    private final int LIMIT_IMAGE_SIZE = 1 * 1024 * 1024;//图片超过多少M就不缓存
    private static final String TAG = "MemoryCacheUtil";
    private LruCache<String, Bitmap> mMemoryCache;

    public MemoryCacheUtil() {
        // Capacity is one eighth of the maximum heap in bytes, matching sizeOf's byte count. A 256
        // MiB heap gives 33554432 bytes, and least recently used bitmaps are evicted beyond that.
        long maxMemory = Runtime.getRuntime().maxMemory() / 8;
        Log.d(TAG, "maxMemory: " + maxMemory);
        mMemoryCache = new LruCache<String, Bitmap>((int) maxMemory) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                int byteCount = value.getRowBytes() * value.getHeight();
                Log.d(TAG, "sizeOf: " + byteCount);
                return byteCount;
            }
        };
    }

    public Bitmap getBitmapFromMemory(String url) {
        try {
            url = MD5Utils.encode(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap bitmap = mMemoryCache.get(url);
        return bitmap;
    }

    public void setBitmapToMemory(String url, Bitmap bitmap) {
        Log.d(TAG, "setBitmapToMemory: " + bitmap.getByteCount());
        // Bitmaps over 1048576 bytes are skipped. A 600x600 ARGB_8888 bitmap is 1440000 bytes and
        // is not cached, while a 500x500 one at 1000000 bytes is.
        if (bitmap.getByteCount() > LIMIT_IMAGE_SIZE) {
            Log.d(TAG, "图片太大不进行内存缓存");
        } else {
            try {
                url = MD5Utils.encode(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMemoryCache.put(url, bitmap);
        }
    }
}
