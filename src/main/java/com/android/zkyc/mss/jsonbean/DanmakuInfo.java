/*
 * Gson model of a paged danmaku reply; each entry ties its content to a work, a chapter and a page
 * through chapter_page.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

public class DanmakuInfo {
	public String code;
	public String info;
	public Data data;

	public class Data {
		public String count;
		public String all_page;
		public String api_host_uri;
		public ArrayList<DanmakuBean> list;
	}

	public class DanmakuBean {
		public String chapter_id;
		public String user_id;
		public String opus_id;
		public String chapter_page;
		public String content;
		public String comment_id;
		public String insert_time;
	}

}
