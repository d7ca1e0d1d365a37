/*
 * Gson model of a paged class-detail reply; each entry carries work text fields plus two cover
 * paths that are kept private behind plain getters.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

public class ClassDetailBean {

	public int code;
	public ClassDetailList data;

	public class ClassDetailList {
		public int all_page;
		public ArrayList<ClassDetailListinfo> list;
	}

	public class ClassDetailListinfo {
		public String opus_id;
		public String opus_name;
		public String opus_des;
		private String cover_image;
		public String chapter_number;
		public String pv_num;
		public String progress;
		private String cover_hori_image;

		public String getCover_hori_image() {
			return cover_hori_image;
		}

		public void setCover_hori_image(String cover_hori_image) {
			this.cover_hori_image = cover_hori_image;
		}

		/**
		 * Unlike most beans here, both cover getters return the stored path as is, without adding
		 * UrlConfig.baseUrl, so callers must add the host themselves.
		 */
		public String getCover_image() {
			return cover_image;
		}

		public void setCover_image(String cover_image) {
			this.cover_image = cover_image;
		}

	}

}
