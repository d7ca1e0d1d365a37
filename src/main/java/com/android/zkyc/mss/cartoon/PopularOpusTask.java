/*
 * Requests the popular-works ranking and reports it to a Handler. Parameters gathered by addParam
 * are sent, with the URL from UrlConfig index 31, through the inherited execute when run is
 * called. deliver parses the reply with Gson into PopularOpusBean. It posts 31 with the data, or
 * 70 if setFlush(true) was called first; -505 with the info text; or 404 for a failed request, a
 * short body or a parse error.
 */
package com.android.zkyc.mss.cartoon;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.android.zkyc.mss.jsonbean.PopularOpusBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 人气排行榜
 * 
 */
public class PopularOpusTask extends HttpResultHandler {

	private Handler handler;
	private QueryParams params;
	private String url;
	/**
	 * False unless setFlush is called. OriginalFragment does not call it, so its results arrive as
	 * message 31.
	 */
	private boolean flush;

	public PopularOpusTask(Handler handler) {
		this.handler = handler;
		params = new QueryParams();
		url = UrlConfig.getUrl(31);
	}

	public void addParam(String key, String value) {
		params.add(key, value);
	}

	public void addParam(String key, int value) {
		params.add(key, value);
	}
	
	public void setFlush(boolean flush){
		this.flush=flush;
	}

	@Override
	protected void deliver(String result, int statusCode, String message) {
		Logger.log("动漫画 = " + result);
		if (statusCode==200&&result.length() > 8) {
			PopularOpusBean bean = null;
			try {
				bean = new Gson().fromJson(result, PopularOpusBean.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
			if (bean == null) {
				handler.obtainMessage(404).sendToTarget();
				return;
			}
			if (2000 == bean.getCode()) {
				if (flush) {
					handler.obtainMessage(70, bean.getData()).sendToTarget();
				} else {
					handler.obtainMessage(31, bean.getData()).sendToTarget();
				}
			} else {
				handler.obtainMessage(-505, bean.getInfo()).sendToTarget();
			}
		}else{
			handler.obtainMessage(404).sendToTarget();
		}
	}

	@Override
	public void run() {
		super.execute(url, params);
	}

}
