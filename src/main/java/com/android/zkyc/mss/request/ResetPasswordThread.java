/*
 * Sends a password-reset request to config index 40 and forwards the server's info text to the
 * Handler. Code 2000 maps to what 40 and anything else to -505. A non-200 status or a body without
 * "info" or "code" sends -505 with a fixed failure text instead.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordThread extends HttpResultHandler{

	private QueryParams request;

	Handler handler;
	String url;
	public ResetPasswordThread(Handler handler){
		this.handler = handler;
		request = new QueryParams();
		url = UrlConfig.getUrl(40);
	}
	public void addParam(String key,String value){
		request.put(key, value);
	}
	
	@Override
	protected void deliver(String text, int code, String info) {
		Logger.log("reset passw text=" + text);
		if(code == 200){
			try {
				JSONObject json = new JSONObject(text);
				String msg = json.getString("info");
				// The info text is read before the code, so a reply missing "info" goes to the
				// catch even when its code is 2000.
				handler.obtainMessage(json.getInt("code") == 2000 ? 40 : -505, msg).sendToTarget();
			} catch (JSONException e) {
				e.printStackTrace();
				handler.obtainMessage(-505, "密码重设失败").sendToTarget();
			}
		}else{
			handler.obtainMessage(-505, "密码重设失败").sendToTarget();
		}
	}

	@Override
	public void run() {
		super.execute(url, request);
	}
	
}
