/*
 * Runs a search against config index 17 and parses the body with Gson into SearchResultBean.
 * Success sends what 17 with result.data. Every failure sends what 404 with the same fixed
 * no-network text: a non-200 status, an empty body, malformed JSON, or a non-2000 code. Parameters
 * must be added through addParam or addIntParam before run.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.SearchResultBean;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class SearchThread extends HttpResultHandler {
	private Handler handler;
	private QueryParams request;
	private String url;

	public SearchThread(Handler handler) {
		this.handler = handler;
		url = UrlConfig.getUrl(17);
		request = new QueryParams();
	}

	public void addParam(String key, String value) {
		request.put(key, value);
	}

	public void addIntParam(String key, int value) {
		request.putInt(key, value);
	}

	@Override
	protected void deliver(String text, int code, String info) {
		Logger.log("search text="+text);
		// The length check sends an empty body straight to the failure branch, before Gson would
		// turn it into null.
		if(code == 200&& text.length() > 0){
			Gson gson = new Gson();
			SearchResultBean result = null;
			try {
				result = gson.fromJson(text, SearchResultBean.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
			// Only server code 2000 carries the results; any other code is reported as a 404.
			if (result == null || result.code != 2000) {
				handler.obtainMessage(404, "未连接上可用网络").sendToTarget();
				return;
			}
			handler.obtainMessage(17, result.data).sendToTarget();
		}else{
			handler.obtainMessage(404, "未连接上可用网络").sendToTarget();
		}
	}

	@Override
	public void run() {
		super.execute(url, request);
	}
}
