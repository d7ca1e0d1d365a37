/*
 * Declares adding and removing a collect entry by string key.
 */
package com.android.zkyc.mss.db;

public interface CollectDao {
    void add(String title);
    void remove(String id);
}
