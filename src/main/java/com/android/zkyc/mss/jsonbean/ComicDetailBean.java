/*
 * Gson wrapper for a work-detail reply: a code and info text around one ComicDetailInfo.
 */
package com.android.zkyc.mss.jsonbean;

public class ComicDetailBean {
	public int code;
	public String info;
	public ComicDetailInfo data;

	@Override
	public String toString() {
		return "code:" + code + "  info:" + info + "  data" + data;
	}
}
