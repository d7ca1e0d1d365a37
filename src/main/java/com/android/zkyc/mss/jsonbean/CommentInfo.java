/*
 * Gson model of a paged comment reply. Each comment nests its own reply list, and code is a String
 * here, so callers compare it as text rather than as a number.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

public class CommentInfo {
	public String code;
	public String info;
	public Data data;

	public class Data {
		public String count;
		public String all_page;
		public String api_host_uri;
		public ArrayList<CommentBean> list;
	}

	public class CommentBean {
		public String comment_id;
		public String user_id;
		public String nickname;
		public String vip_level;
		public String vip_valid;
		public String head;
		public String content;
		public String time_diff;
		public String lock;
		public String insert_time;
		public String top;
		public String reply_num;
		public String essence;
		public String praise_num;
		public String opus_id;
		public String opus_name;
		/**
		 * Replies are nested per comment rather than returned as a separate list.
		 */
		public ArrayList<ReplyBean> reply_list;
	}

	public class ReplyBean {
		public String comment_id;
		public String to_user_id;
		public String to_nickname;
		public String user_id;
		public String nickname;
		public String content;
		public String head;
		public String vip_level;
		public String vip_valid;
		public String time_diff;
		public String insert_time;
		public String mobile;
	}
}
