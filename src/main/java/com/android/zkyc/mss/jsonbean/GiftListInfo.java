/*
 * Gift list reply whose code and data fields are public and read directly. The gift entries sit in
 * data's list next to the host that their images are relative to.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.List;

/**
 * Reply of the gift list; image_url is relative to api_host_uri.
 */
public class GiftListInfo {

	public int code;
	public DataBean data;

	public static class DataBean {
		private String api_host_uri;
		private List<ListBean> list;

		public String getApi_host_uri() {
			return api_host_uri;
		}

		public List<ListBean> getList() {
			return list;
		}

		public static class ListBean {
			private String gift_id;
			private String gift_name;
			private String image_url;
			/**
			 * Kept as text; the price is not parsed here.
			 */
			private String mx_coin;

			public String getGift_id() {
				return gift_id;
			}

			public String getGift_name() {
				return gift_name;
			}

			/**
			 * Returns the raw relative path; the caller must prefix it with getApi_host_uri.
			 */
			public String getImage_url() {
				return image_url;
			}

			public String getMx_coin() {
				return mx_coin;
			}
		}
	}
}
