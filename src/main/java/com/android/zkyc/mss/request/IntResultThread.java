/*
 * Sends a request to UrlConfig entry 56 where success carries no data and failure carries a
 * numeric server info. Parameters are added with putParam before run. deliver sends what 56 on
 * code 2000, -505 with the info number as text on rejection, and 404 on a bad status or malformed
 * body.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 通用请求: 失败时附带服务器返回的整数 info
 * </p>
 */
public class IntResultThread extends HttpResultHandler {

	private String url;
	private Handler handler;
	private QueryParams params;

	public IntResultThread(Handler handler) {
		this.handler = handler;
		url = UrlConfig.getUrl(56);
		params = new QueryParams();
	}


	public void putParam(String key, String value) {
		params.add(key, value);
	}

	@Override
	protected void deliver(String objectJson, int code, String info) {
		if (code == 200) {
			JSONObject json;
			try {
				json = new JSONObject(objectJson);
				int retCode = json.getInt("code");
				if (retCode == 2000) {
					// Success carries no payload; the what value alone signals it.
					handler.obtainMessage(56).sendToTarget();
				} else {
					// "info" must be an integer or a numeric string. Anything else throws, and the
					// catch reports a generic failure.
					int msgCode = json.getInt("info");
					// The integer is turned back into a string for the handler. For example, info
					// 12 arrives as obj "12" under what -505.
					handler.obtainMessage(-505, String.valueOf(msgCode)).sendToTarget();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				handler.obtainMessage(404).sendToTarget();
			}
		} else {
			handler.obtainMessage(404).sendToTarget();
		}
	}

	@Override
	public void run() {
		super.request(url, params);
	}
}
