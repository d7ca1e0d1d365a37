/*
 * Reply of the download chapter picker: a code and info text, plus data holding api_host_uri and
 * the chapter list. Each ListBean describes one chapter of a work. Every field is read through a
 * getter; check is the only one that also has a setter.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.List;

/**
 * Reply of the chapter picker for downloads.
 */
public class ChoseDownChapterBean {

	private int code;
	private String info;
	private DataBean data;

	public int getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String api_host_uri;
		private List<ListBean> list;

		public String getApi_host_uri() {
			return api_host_uri;
		}

		public List<ListBean> getList() {
			return list;
		}

		public static class ListBean {
			private String opus_id;
			private String chapter_id;
			private String chapter_name;
			private int chapter_number;
			private int is_dynamic;
			private int is_horizontal;
			private String macf_path;
			/**
			 * A long, so sizes beyond the int range still fit.
			 */
			private long macf_size;
			/** Local selection state, not part of the reply. */
			private transient boolean check;

			public String getOpus_id() {
				return opus_id;
			}

			public String getChapter_id() {
				return chapter_id;
			}

			public String getChapter_name() {
				return chapter_name;
			}

			public int getChapter_number() {
				return chapter_number;
			}

			public int getIs_dynamic() {
				return is_dynamic;
			}

			public int getIs_horizontal() {
				return is_horizontal;
			}

			public String getMacf_path() {
				return macf_path;
			}

			public long getMacf_size() {
				return macf_size;
			}

			public boolean isCheck() {
				return check;
			}

			public void setCheck(boolean check) {
				this.check = check;
			}
		}
	}
}
