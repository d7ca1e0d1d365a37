/*
 * Gson model of a paged author list reply; each author entry builds its cover URL from the shared
 * UrlConfig.baseUrl when the getter is called.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.config.UrlConfig;

import java.util.ArrayList;

public class AuthorInfoBean {

	public int code;
	public AuthorFansData data;

	public class AuthorFansData {
		public int all_page;
		public ArrayList<AuthorList> list;
	}

	public class AuthorList {
		public String author_id;
		public String author_name;
		public String intro;
		public String fans_number;
		public String insert_time;
		public String opus_number;
		public String author_user_id;
		public String cover_image;

		public String getCover_image() {
			// Uses whatever base URL is current at call time, so results change if a later home
			// reply rewrites UrlConfig.baseUrl.
			return UrlConfig.baseUrl + cover_image;
		}

		public void setCover_image(String cover_image) {
			this.cover_image = cover_image;
		}

	}

}
