/*
 * Gson model of a home banner reply: a code, info text and a flat list of HomeListBanner entries.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

public class HomeBanner {
	public int code;
	public String info;
	public ArrayList<HomeListBanner> data;

	@Override
	public String toString() {
		return "code:" + code + "  info:" + info + " data:" + data;
	}
}
