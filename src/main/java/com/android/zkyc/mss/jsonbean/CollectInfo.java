/*
 * Gson model of a collection reply, whose entries can also be built locally through the
 * CollectList constructor. The entry cover getter accepts either absolute URLs or paths relative
 * to the shared base host.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.config.UrlConfig;

import java.util.ArrayList;

public class CollectInfo {
	public int code;
	public String info;
	public CollectData data;

	public class CollectData {
		public String all_page;
		public String api_host_uri;
		public ArrayList<CollectList> list;
	}

	public static class CollectList {
		public String opus_id;
		public String chapter_id;
		public String opus_name;
		public String chapter_number;
		public String insert_time;
		public String update_time;
		public String pagenum;
		public String opus_des;
		public String cover_image;

		public String getCover_image() {
			// Any path starting with "http" is returned unchanged, which also covers "https";
			// other paths are treated as relative, so "c/1.jpg" becomes baseUrl + "c/1.jpg". A
			// null path throws NullPointerException here.
			if (cover_image.startsWith("http") || cover_image.startsWith("https")) {
				return cover_image;
			}
			return UrlConfig.baseUrl + cover_image;
		}

		/**
		 * In this constructor, pagenum comes before chapter_number; update_time and opus_des are
		 * not set and stay null.
		 */
		public CollectList(String opus_id, String chapter_id, String opus_name, String pagenum, String chapter_number,
				String insert_time, String cover_image) {
			this.opus_id = opus_id;
			this.chapter_id = chapter_id;
			this.opus_name = opus_name;
			this.chapter_number = chapter_number;
			this.insert_time = insert_time;
			this.pagenum = pagenum;
			this.cover_image = cover_image;
		}

	}

}
