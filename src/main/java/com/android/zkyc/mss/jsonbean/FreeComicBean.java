/*
 * Gson model of a free-comic list reply. Cover paths here have no getter, so callers must add the
 * host themselves, for example from api_host_uri.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

public class FreeComicBean {

	public int code;

	public FreeComicData data;

	public class FreeComicData {
		public String api_host_uri;
		public ArrayList<FreeComicList> list;
	}

	public static class FreeComicList {

		public String opus_id;
		public String opus_name;
		public String cover_image;
		public String chapter_number;
		public String order_id;

	}
}
