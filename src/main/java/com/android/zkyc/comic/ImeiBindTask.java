/*
 * HTTP task that sends the key/value pairs collected through bindImei to the URL from
 * UrlConfig.getUrl(71). Every bindImei call must come before run, because run sends the parameters
 * accumulated so far. A 200 response only logs the body; other statuses are ignored.
 */
package com.android.zkyc.comic;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;

public class ImeiBindTask extends HttpResultHandler {

	private final String tag = "BindImeiThread";
	private String imei = UrlConfig.getUrl(71);
	private final QueryParams imeiBinder = new QueryParams();

	public void bindImei(String key, String value) {

		imeiBinder.add(key, value);
	}

	@Override
	protected void deliver(String text, int status, String identifier) {
		if (status == 200) {
			Logger.log("text===" + text);
		}

	}

	@Override
	public void run() {
		sendRequest(imei, imeiBinder);
	}

}
