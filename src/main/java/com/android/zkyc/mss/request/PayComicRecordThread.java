/*
 * Fetches purchased-comic records from config index 44 and parses them with Gson into
 * PayComicRecordBean. Server code 2000 sends what 44 with the data object. Other server codes send
 * -505 with the code in arg1. A non-200 status, a parse failure, or a success reply without data
 * or data.list sends a bare 404. Parameters must be added before run.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.PayComicRecordBean;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class PayComicRecordThread extends HttpResultHandler {
	private Handler handler;
	private QueryParams request;
	private String url;

	public PayComicRecordThread(Handler handler) {
		this.handler = handler;
		url = UrlConfig.getUrl(44);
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
		Logger.log("pay comic="+text);
		if (code == 200) {
			Gson gson = new Gson();
			PayComicRecordBean record = null;
			try {
				record = gson.fromJson(text, PayComicRecordBean.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
			// A 2000 reply lacking data or data.list is rejected here. This keeps the size() call
			// in the success branch from dereferencing null. For example, {"code":2000,"data":{}}
			// ends as a 404.
			if (record == null || (record.code == 2000 && (record.data == null || record.data.list == null))) {
				handler.obtainMessage(404).sendToTarget();
				return;
			}
			int c = record.code;
			if (c == 2000) {				
				Logger.log("list text=" + record.data.list + " list size（）="
						+ record.data.list.size());
				handler.obtainMessage(44, record.data).sendToTarget();
			} else {
				// A non-2000 code never needs data, so it reaches this branch even when data is
				// absent.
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
