/*
 * Requests gift data for a work from config index 79 and parses it with Gson into OpusGiftInfo.
 * Success, meaning server code 2000, sends what 79 with the data field. Every failure uses what
 * 404 and carries its cause in arg1: the server's code, or -1000 when the response itself was
 * unusable. Each send is skipped when the handler is null.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.OpusGiftInfo;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;

public class OpusGiftThread extends HttpResultHandler{

	private Handler handler;
	private String url;
	private QueryParams request;
	
	public OpusGiftThread(Handler handler){
		this.handler = handler;
		url = UrlConfig.getUrl(79);
		request = new QueryParams();
	}
	public void addParam(String key,String value){
		request.put(key, value);
	}
	
	@Override
	protected void deliver(String text, int code, String info) {
		// Bodies of 8 characters or fewer are treated the same as a failed request and are not
		// parsed.
		if(code == 200 && text.length() > 8){
			Gson gson = new Gson();
			OpusGiftInfo opusInfo = gson.fromJson(text, OpusGiftInfo.class);
			if(opusInfo.code == 2000){
				
				if(handler != null)
					handler.obtainMessage(79, opusInfo.data).sendToTarget();
			}else{
				if(handler != null)
					handler.obtainMessage(404, opusInfo.code, 0).sendToTarget();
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
