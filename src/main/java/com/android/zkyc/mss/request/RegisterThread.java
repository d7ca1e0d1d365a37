/*
 * Posts registration parameters to config index 12 and reads the reply with org.json. Success
 * sends the server code itself, 2000, as the message what, with the "data" object. This differs
 * from the sibling classes, which use the URL index. A non-2000 code sends 404 with that code in
 * arg1. A non-200 status or any JSONException sends a bare 404.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterThread extends HttpResultHandler{

	private QueryParams request;

	Handler handler;
	String url;
	public RegisterThread(Handler handler){
		this.handler = handler;
		request = new QueryParams();
		url = UrlConfig.getUrl(12);
	}
	public void addParam(String key,String value){
		request.put(key, value);
	}
	
	@Override
	protected void deliver(String text, int code, String info) {
		Logger.log("regist text=" + text);
		try {
			if(code == 200){
				// The try wraps the whole branch, so a missing "code" or "data" key also lands in
				// the catch and becomes a 404.
				JSONObject json = new JSONObject(text);
				int c = json.getInt("code");
				if(c == 2000){
					handler.obtainMessage(c, json.getJSONObject("data")).sendToTarget();
				}else{
					handler.obtainMessage(404,c,0).sendToTarget();
				}
			}else{
				handler.obtainMessage(404).sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.obtainMessage(404).sendToTarget();
		}
	}

	@Override
	public void run() {
		super.execute(url, request);
	}
	
}
