/*
 * Fetches hot search tags from the URL configured under key 64 and reports the outcome to a
 * Handler as a message. run() passes the URL and the parameters added by addParam to the inherited
 * request(), and deliver turns the response into one message.
 */
package com.android.zkyc.mss.discover;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.HotTagBean;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class HotTagThread extends HttpResultHandler{
	private String url;
	private QueryParams requester;
	private Handler handler;
	
	public HotTagThread(Handler handler){
		this.handler=handler;
		url=UrlConfig.getUrl(64);
		requester=new QueryParams();
	}
	
	@Override
	protected void deliver(String txt, int httpCode, String message) {
		Logger.log("HotTagThread callback text:"+txt);
		// Outcomes: HTTP 200 with code 2000 sends what 64 with the tag data; a parsed body with
		// another code sends -505 with its info text; a non-200 reply, an unparsable body or a
		// null parse sends 404 with a fixed text.
		if(httpCode==200){
			Gson gson=new Gson();
			HotTagBean tagBean=null;
			try{
				tagBean=gson.fromJson(txt, HotTagBean.class);
			}catch(JsonParseException e){
				Logger.log("HotTagThread parse error:"+e);
			}
			if(tagBean==null){
				handler.obtainMessage(404, "未连接上可用网络").sendToTarget();
				return;
			}
			if(tagBean.getCode()==2000){
				handler.obtainMessage(64, tagBean.getData()).sendToTarget();
			}else{
				handler.obtainMessage(-505,tagBean.getInfo()).sendToTarget();
			}
		}else{
			handler.obtainMessage(404, "未连接上可用网络").sendToTarget();
		}
	}

	/**
	 * Parameters only take effect if added before run() sends the request.
	 */
	public void addParam(String key,String vlue){
		requester.add(key, vlue);
	}
	
	@Override
	public void run() {
		super.request(url, requester);
	}
	
}
