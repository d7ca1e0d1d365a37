/*
 * Gson model of one notice in full: title, content, background and link.
 */
package com.android.zkyc.mss.jsonbean;

public class MessageNoticeShowBean {

	public int code;

	public String info;

	public Data data;

	public class Data {
		public String id;
		public String title;
		public String content;
		public String notice_background;
		public String notice_link;
		public String insert_time;
	}
}
