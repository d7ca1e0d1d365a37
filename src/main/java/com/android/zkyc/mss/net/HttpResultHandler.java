package com.android.zkyc.mss.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A backend call on its own thread: subclasses build the params, call one of the request methods
 * from run(), and get the reply in deliver() on this thread.
 */
public abstract class HttpResultHandler extends Thread {

	/**
	 * @param body the reply text, "" when there is none
	 * @param httpCode the HTTP status (200 ok), or -1 when the request failed without one
	 * @param info the status text or the error
	 */
	protected abstract void deliver(String body, int httpCode, String info);

	/**
	 * Posts the params as a UTF-8 form (a plain GET when p is null) and hands the reply to deliver.
	 */
	protected void request(String url, QueryParams p) {
		String body = "";
		int code;
		String info;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setUseCaches(false);
			if (p != null) {
				byte[] form = p.encode().getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(form.length);
				OutputStream out = conn.getOutputStream();
				out.write(form);
				out.close();
			}
			code = conn.getResponseCode();
			info = conn.getResponseMessage();
			if (code == 200) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[16 * 1024];
				int n;
				while ((n = in.read(b)) != -1) {
					buf.write(b, 0, n);
				}
				in.close();
				body = new String(buf.toByteArray(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = -1;
			info = String.valueOf(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		try {
			deliver(body, code, info);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	protected void execute(String url, QueryParams p) {
		request(url, p);
	}

	protected void sendRequest(String url, QueryParams p) {
		request(url, p);
	}

	protected void doRequest(String url, QueryParams p) {
		request(url, p);
	}
}
