/*
 * Sends a gift through config index 77 and parses the reply with Gson into SendGiftInfo. Code 2000
 * sends what 77 with the server's info text. Every failure uses what 404, with the server code in
 * arg1 or -1000 when the response was unusable. Each send is skipped when the handler is null, and
 * parameters must be added before run.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.SendGiftInfo;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class SendGiftThread extends HttpResultHandler{

	private Handler handler;
	private String url;
	private QueryParams request;
	
	public SendGiftThread(Handler handler){
		this.handler = handler;
		url = UrlConfig.getUrl(77);
		request = new QueryParams();
	}
	public void addParam(String key,String value){
		request.put(key, value);
	}
	
	@Override
	protected void deliver(String text, int code, String info) {
		// Bodies of 8 characters or fewer are not parsed and report -1000.
		if(code == 200 && text.length() > 8){
			Gson gson = new Gson();
			SendGiftInfo sendInfo = null;
			try {
				sendInfo = gson.fromJson(text, SendGiftInfo.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
			if(sendInfo == null){
				if(handler != null)
					handler.obtainMessage(404, -1000, 0).sendToTarget();
			}else if(sendInfo.code == 2000){
				
				if(handler != null)
					handler.obtainMessage(77, sendInfo.info).sendToTarget();
			}else{
				if(handler != null)
					handler.obtainMessage(404, sendInfo.code, 0).sendToTarget();
			}
		}else{
			if(handler != null)
				handler.obtainMessage(404, -1000, 0).sendToTarget();
		}
	}

	@Override
	public void run() {
		super.execute(url, request);
	}

}
