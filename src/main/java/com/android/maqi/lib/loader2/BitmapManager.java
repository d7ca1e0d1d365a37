/*
 * Singleton entry point for bitmap loading. initCache builds the memory cache and a
 * BitmapLoaderEngine around it, and must run before loadBitmap, loadBitmaps or putBitmap are used.
 * loadBitmap returns a memory-cache hit at once; on a miss it returns null and submits an
 * asynchronous request whose result arrives through the callback. loadBitmaps reads a page's
 * frames from disk, or passes the page to ReaderController when that is not possible.
 */
package com.android.maqi.lib.loader2;

import android.graphics.Bitmap;

import com.android.maqi.lib.cache.Cache;
import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.loader3.BitmapLoader;
import com.android.maqi.lib.loader3.Logger;
import com.android.maqi.lib.view.CartoonDrawData;
import com.android.maqi.lib.view.CartoonView;

import java.util.Hashtable;

/**
 * Description: bitmap线程池加载器
 */
public class BitmapManager {

    /**
     * 为0时使用堆内存的1/6
     */
    public static int cacheSize;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile BitmapManager instance;
    /**
     * Static, so calling initCache again replaces the engine for every caller and starts another
     * dispatcher thread and thread pool.
     */
    private static BitmapLoaderEngine loaderEngine;
    public Cache<String, Bitmap> memoryCache;


    public static BitmapManager getInstance() {
        if (instance == null) {
            synchronized (BitmapManager.class) {
                if (instance == null) {
                    instance = new BitmapManager();
                }
            }
        }
        return instance;
    }

    private BitmapManager() {

    }


    public void initCache() {
        // A cacheSize of 0 makes the factory use one sixth of the maximum heap.
        memoryCache = LoaderFactory.createMemoryCache(cacheSize);
        Logger.log("memoryCache size:" + memoryCache);
        loaderEngine = new BitmapLoaderEngine(memoryCache);
    }


    /**
     * 从内存缓存取图 未命中时提交加载请求
     *
     * @param view 是否需要显示到控件
     */
    public Bitmap loadBitmap(CartoonView view, BitmapLoaderEngine.LoadCallback callback, CartoonDrawData viewInfo) {

        if (memoryCache == null) {
            throw new NullPointerException("you maybe forget to create an memorycache object");
        }


        Bitmap bitmap = memoryCache.get(viewInfo.picName);


        Logger.log("key=" + viewInfo.picName + "---bitmap=" + bitmap);

        // A miss or recycled bitmap queues a BitmapLoadTask and still returns the stale or null
        // value; the caller must wait for the callback to get a usable bitmap.
        if (bitmap == null || bitmap.isRecycled()) {
            LoadRequest request = new LoadRequest(view, callback, viewInfo);
            loaderEngine.submitRequest(request);
        }


        return bitmap;
    }


    public Bitmap loadBitmap(BitmapLoaderEngine.LoadCallback callback, CartoonDrawData viewInfo) {
        return loadBitmap(null, callback, viewInfo);
    }


    public Bitmap[] loadBitmaps(CartoonView view, BitmapLoaderEngine.LoadCallback callback, CartoonDrawData viewInfo) {
        Bitmap[] bitmaps;

        // Disk frames are read only when the page has no cacheTable entry; otherwise bitmaps is
        // null and the page goes straight to ReaderController.
        Hashtable<String, String> hashtable = FileManager.cacheTable.get("" + viewInfo.pageIndex);
        if (hashtable == null || hashtable.size() == 0) {
            bitmaps = BitmapLoader.loadFrames(viewInfo.frames);
        } else {
            bitmaps = null;
        }

        Logger.log("key=" + viewInfo.picName + "---bitmaps=" + bitmaps);


        if (bitmaps == null) {
            LoadRequest request = new LoadRequest(view, callback, viewInfo);
            loaderEngine.cancelRequest(request);
        }


        return bitmaps;
    }


    public Bitmap[] loadBitmaps(BitmapLoaderEngine.LoadCallback callback, CartoonDrawData viewInfo) {
        return loadBitmaps(null, callback, viewInfo);
    }


    /**
     * Puts the bitmap in the memory cache at once and queues an asynchronous PNG write to the
     * per-user cache directory.
     */
    public void putBitmap(String key, Bitmap bitmap) {
        loaderEngine.cacheAndSave(key, bitmap);
    }


    public void clearCache() {
        memoryCache.clear();
    }


}
