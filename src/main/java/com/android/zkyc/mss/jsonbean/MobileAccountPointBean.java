/*
 * Gson model of a payment point list; each entry holds per-channel values, flow, money and a
 * product id, all as Strings.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

public class MobileAccountPointBean {
	public int code;
	public Data data;

	public class Data {
		public ArrayList<PointList> list;
	}

	public class PointList {
		public String id;
		public String mobilepay_vc;
		public String alipay_vc;
		public String wxpay_vc;
		public String flow;
		public String money;
		public String mobile_product_id;
	}

}
