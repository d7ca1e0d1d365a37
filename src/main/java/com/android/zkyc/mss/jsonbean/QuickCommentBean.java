/*
 * Quick comment reply: a code and info text, plus a list with one phrase per DataBean in content.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.List;

/**
 * Reply of the quick comment phrases.
 */
public class QuickCommentBean {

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
		private String content;

		public String getContent() {
			return content;
		}
	}
}
