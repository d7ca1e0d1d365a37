/*
 * Gson model of one work's full detail: text fields, the author, sort tags and the chapter list.
 * The two cover getters prefix the shared UrlConfig.baseUrl when called, while cover_tb_image is
 * public and read raw. Several flags that look numeric (read_type, is_sole, is_gifts,
 * is_today_free) are Strings, so callers compare them as text.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.config.UrlConfig;

import java.util.ArrayList;

/**
 * 作品明细类
 *
 */
public class ComicDetailInfo {

	public String user_id;
	public String opus_id;
	public String opus_name;
	public String opus_des;
	private String cover_image;
	public String chapter_number;
	public String authorize;
	public String read_type;
	public String update_time;
	public String pv_num;
	public String progress;
	public int comment_num;
	public int praise_num;
	public int is_fav;
	public String order_id;
	public int is_attention;
	public String user_groups;
	public String read_order;
	public String is_sole;// 是否独家
	public String api_host_uri;
	public String insert_time;
	public String is_gifts;// 是否显示礼物
	public String is_today_free; // 是否当日限免
	public AuthorInfo author_info;
	public ArrayList<ComicSort> sort_list;
	public ArrayList<ComicChapterList> chapter_list;
	public String original_author_name;
	public String on_shelf_time;
	public String share_url;
	private String cover_hori_image;
	public String cover_tb_image;

	/**
	 * The URL is rebuilt at each call from the current base host, so "c.jpg" gives baseUrl +
	 * "c.jpg", and a null path gives the base URL followed by "null".
	 */
	public String getCover_image() {
		return UrlConfig.baseUrl + cover_image;
	}

	public void setCover_image(String cover_image) {
		this.cover_image = cover_image;
	}

	public String getCover_hori_image() {
		return UrlConfig.baseUrl + cover_hori_image;
	}

	public void setCover_hori_image(String cover_hori_image) {
		this.cover_hori_image = cover_hori_image;
	}

	@Override
	public String toString() {
		// Prints the raw stored cover path, not the prefixed URL that the getter returns.
		return "user_id:" + user_id + " opus_id:" + opus_id + " opus_name:" + opus_name + "  opus_des:" + opus_des
				+ "  cover_image:" + cover_image + "  chapter_number:" + chapter_number + "  order_id:" + order_id
				+ "  sort_list:" + sort_list + "  author_info:" + author_info + "  chapter_list:" + chapter_list;
	}

	public class AuthorInfo {
		public String author_id;
		public String author_name;
		public String fans_number;
		public String insert_time;
	}

	public class ComicSort {
		public String title;
	}

}
