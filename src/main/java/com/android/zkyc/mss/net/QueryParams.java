package com.android.zkyc.mss.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Request parameters. Null values are dropped, and only the first value of a key is kept.
 */
public class QueryParams {

	private final ArrayList<String[]> pairs = new ArrayList<String[]>();

	public void put(String key, String value) {
		if (key == null || value == null) {
			return;
		}
		for (String[] pair : pairs) {
			if (key.equalsIgnoreCase(pair[0])) {
				return;
			}
		}
		pairs.add(new String[] { key, value });
	}

	public void putInt(String key, int value) {
		put(key, value + "");
	}

	public void add(String key, String value) {
		put(key, value);
	}

	public void add(String key, int value) {
		put(key, value + "");
	}

	public void addInt(String key, int value) {
		put(key, value + "");
	}

	/**
	 * The pairs as "a=1&b=x+y", values UTF-8 url-encoded.
	 */
	String encode() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (String[] pair : pairs) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(pair[1], "UTF-8"));
		}
		return sb.toString();
	}
}
