/*
 * Plain holder for a notice row's id, title and content.
 */
package com.android.zkyc.mss.db;

public class NoticeRecord {
    public int id;
    public String title;
    public String content;
}
