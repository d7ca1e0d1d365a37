/*
 * Fetches recharge records from config index 46 and parses them with Gson into RechargeRecordBean.
 * Code 2000 sends what 46 with record.data, without checking whether data is present. Other codes
 * send -505 with the server code in arg1. A non-200 status, malformed JSON, or a null parse result
 * sends a bare 404. Parameters must be added before run.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.RechargeRecordBean;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class RechargeRecordThread extends HttpResultHandler {
	private Handler handler;
	private QueryParams request;
	private String url;

	public RechargeRecordThread(Handler handler) {
		this.handler = handler;
		url = UrlConfig.getUrl(46);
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
		Logger.log("recharge record="+text);
		if (code == 200) {
			Gson gson = new Gson();
			RechargeRecordBean record = null;
			try {
				record = gson.fromJson(text, RechargeRecordBean.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
			// A JsonParseException above leaves record null, so malformed bodies end here as a 404
			// rather than escaping deliver.
			if (record == null) {
				handler.obtainMessage(404).sendToTarget();
				return;
			}
			int c = record.code;
			if (c == 2000) {
				handler.obtainMessage(46, record.data).sendToTarget();
			} else {
				handler.obtainMessage(-505, c, 0).sendToTarget();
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
