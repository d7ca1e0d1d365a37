/*
 * Gson target for a reward-list reply: a status code and info text over a data block that holds a
 * page count, the reward entries and a summary of the work with its summed amount. Field names
 * must match the JSON keys.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

public class AuthoReviceRewardBean {

	public int code;
	public String info;
	public ReviceRewardData data;

	public class ReviceRewardData {
		public String all_page;
		public ArrayList<ReviceRewardList> list;
		public OpusInfo info;

	}

	public class ReviceRewardList {
		public String user_id;
		public String to_user_id;
		public String gift_id;
		public String amount;
		public String zengyan;
		public String user_name;

	}

	public class OpusInfo {
		public String opus_name;
		public String author_name;
		public int amount_sum;

	}

}
