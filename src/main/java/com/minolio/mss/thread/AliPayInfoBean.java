/*
 * Gson shape of pay replies: numeric code, info, and order_no with sign.
 */
package com.minolio.mss.thread;

public class AliPayInfoBean {

	public int code;
	public String info;
	public data data;

	public static class data {
		public String order_no;
		public String sign;
	}
}
