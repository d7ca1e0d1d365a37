/*
 * Key-value contract that the bitmap loader uses as its in-memory store.
 */
package com.android.maqi.lib.cache;

public interface Cache<K, V> {

    V get(K key);

    boolean put(K key, V value);


    void clear();
}
