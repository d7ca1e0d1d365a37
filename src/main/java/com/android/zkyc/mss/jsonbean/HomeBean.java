/*
 * Gson model of the home layout reply, parsed by HomeRequestTask for type 0, which posts data.list
 * to the Handler.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

/**
 * 首页布局请求信息
 * 
 * 
 */
public class HomeBean {
	public int code;
	public String info;
	public DataBean data;

	@Override
	public String toString() {
		return " code:" + code + " info:" + info + "  data:" + data;
	}

	public class DataBean {
		public int all_page;
		/**
		 * HomeRequestTask copies this value into UrlConfig.baseUrl, so it becomes the host used by
		 * every later image getter.
		 */
		public String api_host_uri;
		public ArrayList<HomeListInfo> list;

		@Override
		public String toString() {
			return "list:" + list + "  all_page:" + all_page;
		}

	}

}
