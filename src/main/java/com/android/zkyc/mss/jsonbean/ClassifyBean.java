/*
 * Gson model of a category reply: a code, info text and a flat list of ClassifyInfo entries, with
 * toString printing the code and list.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

public class ClassifyBean {

	public int code;
	public String info;
	public ArrayList<ClassifyInfo> data;

	@Override
	public String toString() {
		return "{ code:" + code + "  data:" + data + " }";
	}

}
