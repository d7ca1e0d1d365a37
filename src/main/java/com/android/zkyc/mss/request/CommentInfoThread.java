/*
 * Fetches comment data from UrlConfig entry 62, parses the whole body into CommentInfo with Gson,
 * and hands the object to a Handler as what 123321. Short or failed replies send an empty 123322.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.CommentInfo;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;

/**	
 * @类说明:  comment 模块获取网络数据
 */

public class CommentInfoThread extends HttpResultHandler {

	private String url;
	private QueryParams params;
	private Handler handler;
	
	public CommentInfoThread(Handler handler) {
		this.handler = handler;
		url = UrlConfig.getUrl(62);
		params = new QueryParams();
	}
	
	public void putParam(String key, String value) {
		params.add(key, value);
	}

	@Override
	protected void deliver(String objectJson, int code, String info) {
		// The ten-character minimum filters out empty and trivial bodies before Gson sees them.
		if (code == 200 && objectJson.length() > 10) {
			CommentInfo info2;
			Gson gson = new Gson();
			info2 = gson.fromJson(objectJson, CommentInfo.class);
			// The parsed object goes out whatever its code field holds. Judging the server result
			// is left to the handler.
			handler.obtainMessage(123321, info2).sendToTarget();
		} else {
			handler.obtainMessage(123322).sendToTarget();
		}
		
	}

	@Override
	public void run() {
		super.request(url, params);
	}

}
