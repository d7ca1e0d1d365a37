/*
 * Gift records of one work: public code and data fields. data holds count and a list with one
 * ListBean per gift sent.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.List;

/**
 * Reply of the gift records of a work; head and image_url are relative image paths.
 */
public class OpusGiftInfo {

	public int code;
	public DataBean data;

	public static class DataBean {
		/**
		 * A String, so the total is kept as text and never parsed here.
		 */
		private String count;
		private List<ListBean> list;

		public String getCount() {
			return count;
		}

		public List<ListBean> getList() {
			return list;
		}

		public static class ListBean {
			private String nickname;
			private String zengyan;
			private String insert_time;
			private String head;
			private String image_url;

			public String getNickname() {
				return nickname;
			}

			public String getZengyan() {
				return zengyan;
			}

			public String getInsert_time() {
				return insert_time;
			}

			/**
			 * Both image getters return the stored relative path without adding any host.
			 */
			public String getHead() {
				return head;
			}

			public String getImage_url() {
				return image_url;
			}
		}
	}
}
