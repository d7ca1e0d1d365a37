package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.config.UrlConfig;

/**
 * One banner. link_type 1 is an in-app link such as ".../opus/42"; other links open as web pages.
 */
public class HomeListBanner {

	private int link_type;
	private String link;
	private String title;
	private String image_url;
	private OpusInfo opus_info;

	public int getLink_type() {
		return link_type;
	}

	public String getLink() {
		return link;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns image_url prefixed with UrlConfig.imageHost.
	 */
	public String getImage_url() {
		return UrlConfig.imageHost + image_url;
	}

	public OpusInfo getOpus_info() {
		return opus_info;
	}

	public static class OpusInfo {
		private String opus_id;
		private String opus_name;
		private String cover_image;
		private String cover_hori_image;

		public String getOpus_id() {
			return opus_id;
		}

		public String getOpus_name() {
			return opus_name;
		}

		public String getCover_image() {
			return UrlConfig.baseUrl + cover_image;
		}

		public String getCover_hori_image() {
			return UrlConfig.baseUrl + cover_hori_image;
		}
	}
}
