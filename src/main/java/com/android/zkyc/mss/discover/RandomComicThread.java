/*
 * Requests a random comic from the URL configured under key 28 and posts the result to the given
 * Handler: what 28 carries the parsed data, and what 404 with the Integer 6 reports failure.
 */
package com.android.zkyc.mss.discover;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.YaoyaoResultBean;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;

public class RandomComicThread extends HttpResultHandler {
	private String url;
	private QueryParams requester;
	private Handler handler;

	public RandomComicThread(Handler handler) {
		this.handler = handler;
		url = UrlConfig.getUrl(28);
		Logger.log("URL="+url);
		requester = new QueryParams();
	}

	@Override
	public void run() {
		super.request(url, requester);
	}

	@Override
	protected void deliver(String txt, int httpCode, String message) {
		Logger.log("random comic="+txt);
		// Bodies of 8 characters or fewer are treated as failures without parsing, as are non-200
		// codes.
		if (httpCode == 200 && txt.length() > 8) {
			Gson gson = new Gson();
			try {
				YaoyaoResultBean bannerinfo = gson.fromJson(txt,YaoyaoResultBean.class);

				handler.obtainMessage(28, bannerinfo.data).sendToTarget();
			} catch (Exception e) {
				Logger.log("gson exception bannerinfo");
				e.printStackTrace();
				handler.obtainMessage(404, 6).sendToTarget();
			}

		} else {
			handler.obtainMessage(404, 6).sendToTarget();
		}
	}

}
