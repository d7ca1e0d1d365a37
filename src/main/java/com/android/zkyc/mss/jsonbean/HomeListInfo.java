/*
 * One home-layout entry parsed from the home reply; its cover getters turn stored paths into full
 * URLs using the shared UrlConfig.baseUrl.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.config.UrlConfig;

public class HomeListInfo {

	public String hr_id;
	public String type;
	public String opus_id;
	public String opus_name;
	public String opus_des;
	public String cover_image;
	public String cover_hori_image;
	public String home_rec_image;
	public String home_rec_info;
	public String progress;
	public String user_groups;
	public String order_id;
	public String chapter_number;
	public String pv_num;
	public String pcount;
	public String ccount;

	public void setCover_image(String cover_image) {
		this.cover_image = cover_image;
	}

	public String getCover_image() {
		// The URL is rebuilt at each call, so it follows any later change to baseUrl, and a null
		// path yields the base URL followed by "null".
		return UrlConfig.baseUrl + cover_image;
	}

	public void setCover_ver_image(String cover_image) {
		this.cover_image = cover_image;
	}

	public String getCover_ver_image() {
		// Reads cover_hori_image with the base URL prefix; home_rec_image and the other fields
		// have no getters and are read raw.
		return UrlConfig.baseUrl + cover_hori_image;
	}

	@Override
	public String toString() {
		// Prints the raw stored cover path, not the prefixed URL.
		return "hr_id:" + hr_id + " type:" + type + " opus_id:" + opus_id + " home_rec_info:" + home_rec_info
				+ " home_rec_image:" + home_rec_image + " user_groups:" + user_groups + "  order_id:" + order_id
				+ " opus_name:" + opus_name + " cover_image:" + cover_image + " chapter_number:" + chapter_number;
	}

}
