/*
 * Requests danmaku data from UrlConfig entry 63 and hands the raw reply text to a Handler. Parsing
 * is left to the receiver.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;

/**	
 * @类说明:  comment 模块获取网络数据
 */

public class DanmakuThread extends HttpResultHandler {

	private String url;
	private QueryParams params;
	private Handler handler;
	
	public DanmakuThread(Handler handler) {
		this.handler = handler;
		url = UrlConfig.getUrl(63);
		params = new QueryParams();
	}
	
	public void putParam(String key, String value) {
		params.add(key, value);
	}

	@Override
	protected void deliver(String objectJson, int code, String info) {
		Logger.log("Danmakudata text:"+objectJson+"--code:"+code+"--info:"+info);
		// The body is forwarded unparsed as obj of 12332122 when the status is 200 and the body is
		// longer than ten characters. Otherwise an empty 12332222 is sent.
		if (code == 200 && objectJson.length() > 10) {
			handler.obtainMessage(12332122, objectJson).sendToTarget();
		} else {
			handler.obtainMessage(12332222).sendToTarget();
		}
		
	}

	@Override
	public void run() {
		super.request(url, params);
	}

}
