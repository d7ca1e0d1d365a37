package com.android.zkyc.mss.jsonbean;

import java.util.List;

/**
 * Reply of the hot search tags; a tag with an opus_id opens that work.
 */
public class HotTagBean {

	private int code;
	private String info;
	private List<DataBean> data;

	public int getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String keyword;
		private String opus_id;

		public String getKeyword() {
			return keyword;
		}

		public String getOpus_id() {
			return opus_id;
		}
	}
}
