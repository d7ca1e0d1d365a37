/*
 * Gson model of a paged hot-ranking reply, where each entry hides its cover path behind a getter
 * that adds the shared base host.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.config.UrlConfig;

import java.util.ArrayList;

public class HotRankBean {

	public int code;
	public String info;
	public HotRankDataBean data;

	public class HotRankDataBean {
		public int all_page;

		public ArrayList<HotRankList> list;
	}

	public static class HotRankList {

		/**
		 * An entry-level all_page, separate from the page count in HotRankDataBean.
		 */
		public int all_page;
		public String opus_id;
		public String opus_name;
		public String opus_des;
		private String cover_image;
		public String chapter_number;
		public String pv_num;
		public String progress;
		public String count;
		public String update_time;

		public String getCover_image() {
			// Prefixes the current UrlConfig.baseUrl at each call, so "h.jpg" becomes baseUrl +
			// "h.jpg".
			return UrlConfig.baseUrl + cover_image;
		}

		public void setCover_image(String cover_image) {
			this.cover_image = cover_image;
		}
	}
}
