/*
 * Loads the reading data for a comic from UrlConfig entry 6 and passes the "data" object to a
 * Handler under what 6. Parameters are set with putParam before run sends the request.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.android.maqi.lib.loader3.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅读漫画接口
 */
public class PlayDetailThread extends HttpResultHandler {

	private String url;
	private Handler handler;
	private QueryParams params;

	public PlayDetailThread(Handler handler) {
		this.handler = handler;
		url = UrlConfig.getUrl(6);
		params = new QueryParams();
	}

	public void putParam(String key, String value) {
		params.add(key, value);
	}

	@Override
	protected void deliver(String objectJson, int code, String info) {
		Logger.log("play detail text =" + objectJson + "    code =" + code + "  info=" + info);
		if (code == 200){
			JSONObject json;
			try {
				json = new JSONObject(objectJson);
				// The server's "code" field is not checked. Any 200 reply with a "data" object
				// counts as success.
				JSONObject detail = json.getJSONObject("data");
				handler.obtainMessage(6, detail).sendToTarget();
			} catch (JSONException e) {
				e.printStackTrace();
				// When "data" is missing or not an object, the message is what -505 with arg1 405,
				// so the handler can tell a parse failure from a network failure (404).
				handler.obtainMessage(-505, 405, 0).sendToTarget();
			}
		}else {
			handler.obtainMessage(404).sendToTarget();
		}
	}

	@Override
	public void run() {
		super.request(url, params);
	}
}
