package com.android.zkyc.mss.jsonbean;

/**
 * Reply of the single sign-on token; expire_time is in epoch seconds.
 */
public class SsoTokenBean {

	private int code;
	private DataBean data;

	public int getCode() {
		return code;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String token;
		private int expire_time;

		public String getToken() {
			return token;
		}

		public int getExpire_time() {
			return expire_time;
		}
	}
}
