/*
 * Gson shape of WeChat pay replies: numeric code, info, order_no, and the signed prepay fields
 * nested in Values.
 */
package com.minolio.mss.thread;

public class WXPayInfoBean {
	public int code;
	public String info;
	public data data;
	public static class data {
		public String order_no;
		public Values values;
	}
	public static class Values {
		public String appid;
		public String noncestr;
		public String prepayid;
		public String timestamp;
		public String sign;
		public String partnerid;
	}
}
