/*
 * Builds the memory cache and the fixed-size thread pool that BitmapManager and BitmapLoaderEngine
 * use.
 */
package com.android.maqi.lib.loader2;

import android.graphics.Bitmap;

import com.android.maqi.lib.cache.Cache;
import com.android.maqi.lib.cache.memory.MemoryCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description: cache生产工厂
 */
public class LoaderFactory {

    /**
     * 内存缓存 传入0时分配为堆内存的1/6 否则使用传入值
     */
    public static Cache<String, Bitmap> createMemoryCache(int cacheSize) {
        if (cacheSize == 0) {
            Runtime rt = Runtime.getRuntime();
            // The size is in the same unit as Runtime.maxMemory, bytes; for example, a heap limit
            // of 201326592 bytes gives 33554432.
            final long maxMemory = rt.maxMemory() / 6; // 内存
            cacheSize = (int) maxMemory;
        }
        return new MemoryCache(cacheSize);
    }

    /**
     * 线程池生产
     *
     * @param threadCount 线程数
     */
    public static ExecutorService createThreadPool(int threadCount) {
        return Executors.newFixedThreadPool(threadCount);
    }
}
