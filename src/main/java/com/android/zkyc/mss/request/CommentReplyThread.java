/*
 * Posts a reply to a comment through UrlConfig entry 69 and reports the result to a Handler. The
 * body is parsed into CommentPublish with Gson. Success sends the info text under 1235213; every
 * other outcome uses 1235124.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.CommentPublish;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**	
 * @类说明:  comment 模块获取网络数据
 */

@SuppressWarnings("rawtypes")
public class CommentReplyThread extends HttpResultHandler {

	private String url;
	private QueryParams params;
	private Handler handler;
	
	public CommentReplyThread(Handler handler) {
		this.handler = handler;
		url = UrlConfig.getUrl(69);
		params = new QueryParams();
	}
	
	public void putParam(String key, String value) {
		params.add(key, value);
	}

	@Override
	protected void deliver(String objectJson, int code, String info) {
		if (code == 200) {
			CommentPublish comRelied = null;
			Gson gson = new Gson();
			try {
				comRelied = gson.fromJson(objectJson, CommentPublish.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
			if (comRelied == null) {
				// A failed parse or empty body sends 1235124 with a null obj. A server rejection
				// sends the same what but carries the info text, so the handler must allow for
				// both.
				handler.obtainMessage(1235124).sendToTarget();
			} else if (comRelied.code == 2000) {
				// Only the info string is passed on success, not the parsed object.
				handler.obtainMessage(1235213, comRelied.info).sendToTarget();
			} else {
				handler.obtainMessage(1235124, comRelied.info).sendToTarget();
			}
		} else {
			handler.obtainMessage(1235124).sendToTarget();
		}
		
	}

	@Override
	public void run() {
		super.request(url, params);
	}

}
