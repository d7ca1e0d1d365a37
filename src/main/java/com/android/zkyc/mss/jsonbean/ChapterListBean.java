/*
 * Gson model of a chapter list reply, with private fields behind getters and setters. Its data
 * block holds the work id, an is_today_free int and the chapters as ComicChapterList items, which
 * can then be passed between components as Parcelables.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

public class ChapterListBean {

	private int code;
	private String info;
	private ChapterData data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public ChapterData getData() {
		return data;
	}

	public void setData(ChapterData data) {
		this.data = data;
	}

	/**
	 * Static nested, so Gson or callers can create it without an outer ChapterListBean instance.
	 */
	public static class ChapterData {
		private int is_today_free;
		private String opus_id;
		/**
		 * Gson fills this from the JSON key chapter_list; renaming the field would leave it null.
		 */
		private ArrayList<ComicChapterList> chapter_list;

		public int getIs_today_free() {
			return is_today_free;
		}

		public void setIs_today_free(int is_today_free) {
			this.is_today_free = is_today_free;
		}

		public String getOpus_id() {
			return opus_id;
		}

		public void setOpus_id(String opus_id) {
			this.opus_id = opus_id;
		}

		public ArrayList<ComicChapterList> getChapter_list() {
			return chapter_list;
		}

		public void setChapter_list(ArrayList<ComicChapterList> chapter_list) {
			this.chapter_list = chapter_list;
		}
	}

}
