/*
 * Fetches the list at config index 58 and parses the body with Gson into CollectInfo. Server code
 * 2000 sends what 58 with data.list as the object. Any other server code sends -505 with the
 * server's info text. A non-200 status or a null parse result sends a bare what 404. Parameters
 * must be added through addParam or addIntParam before run.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.CollectInfo;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;

public class CollectThread extends HttpResultHandler{

	private Handler handler;
	private String url;
	private QueryParams request;

	public CollectThread(Handler handler){
		this.handler = handler;
		url = UrlConfig.getUrl(58);
		request = new QueryParams();
	}
	public void addParam(String key,String value){
		request.put(key, value);
	}
	public void addIntParam(String key,int value){
		request.putInt(key, value);
	}
	
	@Override
	protected void deliver(String text, int code, String info) {
		if(code == 200){
			Gson gson = new Gson();
			CollectInfo collectInfo = gson.fromJson(text, CollectInfo.class);
			// Gson's fromJson returns null for an empty body, so that case is reported as 404 like
			// a network failure.
			if(collectInfo == null){
				handler.obtainMessage(404).sendToTarget();
			}else if(collectInfo.code == 2000){
				handler.obtainMessage(58, collectInfo.data.list).sendToTarget(); 
			}else{
				handler.obtainMessage(-505, collectInfo.info).sendToTarget();
			}
		}else{
			handler.obtainMessage(404).sendToTarget();
		}
	}

	@Override
	public void run() {
		super.execute(url, request);
	}
}
