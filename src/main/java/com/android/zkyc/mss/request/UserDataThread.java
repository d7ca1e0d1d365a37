/*
 * Requests user data from config index 50 and forwards the reply's "data" member to the Handler as
 * a String under what 50. Only a 200 response whose JSON contains "data" produces a message.
 * Parameters must be added before run.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataThread extends HttpResultHandler{

	private String url;
	private QueryParams request;
	private Handler handler;
	public UserDataThread(Handler handler){
		url = UrlConfig.getUrl(50);
		request = new QueryParams();
		this.handler = handler;
	}
	public void addParam(String key, String value){
		request.put(key, value);
	}
	
	@Override
	protected void deliver(String text, int code, String info) {
		if(code == 200){
			try {
				JSONObject json = new JSONObject(text);
				// getString returns "data" as text, so the receiver gets a String to parse itself
				// rather than a JSONObject.
				String data = json.getString("data");
				handler.obtainMessage(50, data).sendToTarget();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}

	@Override
	public void run() {
		super.execute(url, request);
	}

}
