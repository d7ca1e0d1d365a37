/*
 * Gson model of an author ranking reply: a code and info text over paged data whose author entries
 * build their cover URL from the shared base host.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.config.UrlConfig;

import java.util.ArrayList;

public class AuthorHotSortBean {
	public int code;
	public String info;
	public AuthorHotData data;

	public class AuthorHotData {
		public int all_page;
		public String api_host_uri;
		public ArrayList<AuthorHotList> list;
	}

	public static class AuthorHotList {
		public String id;
		public String author_id;
		public String author_name;
		public String cover_image;
		public String intro;

		public String getCover_image() {
			// Prepends UrlConfig.baseUrl at each call, so a stored path "a.jpg" becomes baseUrl +
			// "a.jpg". A null path yields the base URL followed by "null".
			return UrlConfig.baseUrl + cover_image;
		}

		public void setCover_image(String cover_image) {
			this.cover_image = cover_image;
		}

	}

}
