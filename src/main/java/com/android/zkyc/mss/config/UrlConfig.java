package com.android.zkyc.mss.config;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Backend addresses. The system property maqi.server (e.g. "http://127.0.0.1:18080"), when set,
 * replaces the default host of the API, the image hosts, the pay root and the WeChat / Weibo
 * sign-in hosts.
 */
public class UrlConfig {

	private static final String API = "http://www.comics.example";

	/** API base with a trailing '/'; replaced by the api_host_uri of the home reply. */
	public static String baseUrl = address(API) + "/";
	public static String imageHost = address(API) + "/";
	public static String IMAGE_BASE_URL = address(API) + "/";

	/**
	 * The maqi.server setting when set, else dflt.
	 */
	public static String address(String dflt) {
		String server = System.getProperty("maqi.server");
		return server != null && server.length() > 0 ? server : dflt;
	}

	public static String getUrl(int index) {
		return address(API) + "/api/" + index;
	}

	/**
	 * Extra request headers; none are needed.
	 */
	public static Iterable<NameValuePair> getHeaders() {
		return new ArrayList<NameValuePair>();
	}
}
