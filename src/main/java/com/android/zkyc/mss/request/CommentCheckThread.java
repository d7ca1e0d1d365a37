/*
 * Sends a comment check request to UrlConfig entry 61 and reports only success or failure to a
 * Handler. The body is never parsed.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;

/**	
 * @类说明:  comment 模块获取网络数据
 */

public class CommentCheckThread extends HttpResultHandler {

	private String url;
	private QueryParams params;
	private Handler handler;
	
	public CommentCheckThread(Handler handler) {
		this.handler = handler;
		url = UrlConfig.getUrl(61);
		params = new QueryParams();
	}
	
	public void putParam(String key, String value) {
		params.add(key, value);
	}

	@Override
	protected void deliver(String objectJson, int code, String info) {
		System.out.println("==text=="+objectJson);
		// Success means HTTP 200 plus a body longer than ten characters. For example, {"code":1}
		// is exactly ten characters and counts as failure (123326).
		if (code == 200&&objectJson.length()>10) {
			handler.obtainMessage(123325).sendToTarget();
		} else {
			handler.obtainMessage(123326).sendToTarget();
		}
		
	}

	@Override
	public void run() {
		super.request(url, params);
	}

}
