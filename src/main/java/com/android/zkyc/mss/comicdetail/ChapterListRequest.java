/*
 * Fetches a chapter list over HTTP and reports the outcome to a Handler as a message. On code 2000
 * it posts 67 with the chapter list; on any other code it posts -505 with the server's info text;
 * in every other case it posts 404 with a network-failure text. Parameters must be added before
 * start, since run sends them to the chapter-list URL.
 */
package com.android.zkyc.mss.comicdetail;

import android.os.Handler;

import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.ChapterListBean;
import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class ChapterListRequest extends HttpResultHandler {

	private Handler handler;
	private String url;
	private QueryParams requestParams;

	public ChapterListRequest(Handler handler) {
		this.handler = handler;
		// The URL is looked up by key 67, the same number used as the success message code.
		url = UrlConfig.getUrl(67);
		requestParams = new QueryParams();
	}

	public void addParam(String key, String value) {
		requestParams.add(key, value);
	}

	@Override
	protected void deliver(String content, int statusCode, String response_id) {
		Logger.log("chapter list text:" + content);
		if (statusCode == 200) {
			// A malformed body, or code 2000 without data, is reported like a non-200 status.
			ChapterListBean chapter = null;
			try {
				chapter = (new Gson()).fromJson(content,
						ChapterListBean.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
			// A status of 200 with code 2000 but no data gives 404. Any code other than 2000 gives
			// -505.
			if (chapter == null || (chapter.getCode() == 2000 && chapter.getData() == null)) {
				handler.obtainMessage(404, "未连接上可用网络")
						.sendToTarget();
			} else if (chapter.getCode() == 2000) {
				handler.obtainMessage(67,
						chapter.getData().getChapter_list()).sendToTarget();
			} else {
				handler.obtainMessage(-505, chapter.getInfo())
						.sendToTarget();
			}
		} else {
			handler.obtainMessage(404, "未连接上可用网络")
					.sendToTarget();
		}
	}

	@Override
	public void run() {
		sendRequest(url, requestParams);
	}

}
