/*
 * Fetches start-image data from config index 1 and parses it with Gson into StartImgBean. Success
 * sends message what 2, not the index 1 used for the URL, with startbean.data. A non-200 status, a
 * non-2000 code, or any exception during parsing sends a bare 404.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.StartImgBean;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.evbetia.support.DebugLog;
import com.google.gson.Gson;

public class StartImgThread extends HttpResultHandler{

	private QueryParams request;

	private Handler handler;
	private String url;
	public StartImgThread(Handler handler){
		this.handler = handler;
		url = UrlConfig.getUrl(1);
		request = new QueryParams();
	}
	public void addParam(String key,String value){
		request.put(key, value);
	}
	
	@Override
	protected void deliver(String text, int code, String info) {
		if(code == 200){
			DebugLog.log("start pic text="+text+"   code="+code+"    info="+info);
			// The broad catch also covers a null bean from an empty body, because the code check
			// would then throw and be reported as 404.
			try {
				Gson gson = new Gson();
				StartImgBean startbean = gson.fromJson(text, StartImgBean.class);
				if(startbean.code == 2000){
					handler.obtainMessage(2, startbean.data).sendToTarget();
				}else{
					handler.obtainMessage(404).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.obtainMessage(404).sendToTarget();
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
