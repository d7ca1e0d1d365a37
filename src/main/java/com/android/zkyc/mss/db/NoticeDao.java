/*
 * Declares adding a notice entry keyed by a string id.
 */
package com.android.zkyc.mss.db;

public interface NoticeDao {
    public void add(String messIds);
}
