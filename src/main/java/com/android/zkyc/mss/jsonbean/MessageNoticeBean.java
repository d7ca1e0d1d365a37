/*
 * Gson model of a paged notice list reply, giving only id, title and time for each notice.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

public class MessageNoticeBean {

	public int code;
	public String info;
	public Data data;

	public class Data {
		public int all_page;
		public ArrayList<MessageNoticeInfo> list;
	}

	public class MessageNoticeInfo {

		public String id;
		public String title;
		public String insert_time;
	}

}
