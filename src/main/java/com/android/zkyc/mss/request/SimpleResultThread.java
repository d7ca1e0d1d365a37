/*
 * Sends a request to UrlConfig entry 55 where success needs no data and failure carries a server
 * text. Parameters come from addParam. deliver reports what 55 on code 2000, -505 with the info
 * text on rejection, and 404 otherwise.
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
 * 通用请求: 成功时只发送结果, 失败时附带服务器返回的 info 文本
 * </p>
 */
public class SimpleResultThread extends HttpResultHandler {

	private String url;
	private Handler handler;
	private QueryParams params;

	public SimpleResultThread(Handler handler) {
		this.handler = handler;
		url = UrlConfig.getUrl(55);
		params = new QueryParams();
	}


	public void addParam(String key, String value) {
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
					// The success message has no obj. Callers only learn that the server answered
					// with code 2000.
					handler.obtainMessage(55).sendToTarget();
				} else {
					// A rejection without "info" throws and falls into the catch, which reports 404.
					String msgStr = json.getString("info");
					// The server's text is passed as is, so a rejection with info "z" arrives as
					// what -505, obj "z".
					handler.obtainMessage(-505, msgStr).sendToTarget();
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
