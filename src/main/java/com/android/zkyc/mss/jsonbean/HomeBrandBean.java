/*
 * Gson model of a paged brand list reply; each brand entry builds its image URL from the shared
 * base host.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.config.UrlConfig;

import java.util.ArrayList;

public class HomeBrandBean {
	public int code;
	public String info;
	public BrandData data;

	@Override
	public String toString() {
		return " code:" + code + " info:" + info + "  data:" + data;
	}

	public class BrandData {
		public int all_page;
		public String api_host_uri;
		public ArrayList<BrandDataList> list;

		@Override
		public String toString() {
			return "list:" + list + "  all_page:" + all_page;
		}
	}

	public static class BrandDataList {
		public String des;
		public String bh_name;
		public String bh_id;
		public String insert_time;
		public String image_url;
		public String home_rec_info;
		public String home_rec_image;

		public String getImage_url() {
			// Prefixes the current UrlConfig.baseUrl at each call; home_rec_image has no getter
			// and stays a raw path.
			return UrlConfig.baseUrl + image_url;
		}
	}

}
