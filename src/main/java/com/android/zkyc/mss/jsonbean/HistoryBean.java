/*
 * Plain holder for one reading-history entry, with all fields as Strings.
 */
package com.android.zkyc.mss.jsonbean;

public class HistoryBean {
	public String id;
	public String title;
	public String img;
	public String chapter_num;
	public String time;
	public String chapter_id;
}
