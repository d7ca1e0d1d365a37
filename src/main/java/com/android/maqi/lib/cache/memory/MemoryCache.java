package com.android.maqi.lib.cache.memory;

import android.graphics.Bitmap;

import com.android.maqi.lib.cache.Cache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

/**
 * Bitmap memory cache bounded by size in bytes; the least recently used entries are evicted first.
 */
public class MemoryCache extends LruMemoryCache implements Cache<String, Bitmap> {

    public MemoryCache(int maxSize) {
        super(maxSize);
    }
}
