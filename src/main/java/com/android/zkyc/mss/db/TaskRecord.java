/*
 * Plain holder for a task row: id, title, content, extra.
 */
package com.android.zkyc.mss.db;

public class TaskRecord {
    public int id;
    public String title;
    public String content;
    public String extra;
}
