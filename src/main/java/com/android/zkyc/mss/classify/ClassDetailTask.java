/*
 * Fetches one page of a category listing from UrlConfig index 13, using the parameters added
 * before the task starts. It reports to the handler with 13 and the parsed ClassDetailBean when
 * the bean's code is 2000, and with 404 otherwise. A non-200 status, a body of 8 characters or
 * fewer, or a JsonParseException also produces 404.
 */
package com.android.zkyc.mss.classify;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.android.zkyc.mss.jsonbean.ClassDetailBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 分类列表
 * 
 */
public class ClassDetailTask extends HttpResultHandler {

	Handler handler;
	private QueryParams params;
	private String url;

	public ClassDetailTask(Handler handler) {
		this.handler = handler;
		url = UrlConfig.getUrl(13);
		params = new QueryParams();
	}

	public void addParam(String key, String value) {
		params.add(key, value);
	}

	public void addParam(String key, int value) {
		params.add(key, value);
	}

	@Override
	protected void deliver(String result, int statusCode, String message) {
		Logger.log("class detail =" + result);
		if (statusCode == 200 && result.length() > 8) {
			ClassDetailBean bean;
			try {
				bean = new Gson().fromJson(result, ClassDetailBean.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
				// The parse failure is reported here and the method returns, so no bean is read.
				handler.obtainMessage(404).sendToTarget();
				return;
			}
			// Only server code 2000 carries the list; any other code is reported as a 404.
			handler.obtainMessage(bean.code == 2000 ? 13 : 404, bean).sendToTarget();
		} else {
			handler.obtainMessage(404).sendToTarget();
		}
	}

	@Override
	public void run() {
		super.execute(url, params);
	}

}
