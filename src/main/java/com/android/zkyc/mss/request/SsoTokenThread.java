/*
 * Requests a token from config index 75 and parses it with Gson into SsoTokenBean, read through
 * getters. Code 2000 sends what 75 with getData(). A parse failure or any other server code sends
 * a bare -505. A non-200 status sends a bare 404. The log line records the body together with the
 * current Unix time in seconds.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.SsoTokenBean;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class SsoTokenThread extends HttpResultHandler {
	private Handler handler;
	private String url;
	private QueryParams request;
	public SsoTokenThread(Handler handler) {
		this.handler = handler;
		url = UrlConfig.getUrl(75);
		request = new QueryParams();
	}

	public void addParam(String key, String value) {
		request.put(key, value);
	}

	@Override
	protected void deliver(String text, int code, String info) {
		Logger.log("SsoTokenThread--token:" + text + "--currTime:"
				+ (System.currentTimeMillis() / 1000));
		if (code == 200) {
			Gson gson = new Gson();
			SsoTokenBean bean = null;
			try {
				bean = gson.fromJson(text, SsoTokenBean.class);
			} catch (JsonParseException e) {
				// The parse error is only logged, and the null bean that remains falls to the -505
				// branch below.
				Logger.log("SsoTokenThread--parse error:" + e);
			}
			if (bean != null && bean.getCode() == 2000) {
				handler.obtainMessage(75,
						bean.getData()).sendToTarget();
				;
			} else {
				handler.obtainMessage(-505)
						.sendToTarget();
			}
		} else {
			handler.obtainMessage(404).sendToTarget();
		}

	}

	@Override
	public void run() {
		super.execute(url, request);
	}
}
