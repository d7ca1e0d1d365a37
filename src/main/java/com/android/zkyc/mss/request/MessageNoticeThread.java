/*
 * Requests message notices from config index 72, logs the raw body, and parses it with Gson into
 * MessageNoticeBean. Server code 2000 sends what 72 with the whole bean. Another code sends -505
 * with the bean's info text. A non-200 status, malformed JSON, or an empty body (which gives a
 * null bean) sends a bare 404. Parameters must be added before run.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.MessageNoticeBean;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class MessageNoticeThread extends HttpResultHandler{

	private Handler handler;
	private String url;
	private QueryParams request;
	
	public MessageNoticeThread(Handler handler){
		this.handler = handler;
		url = UrlConfig.getUrl(72);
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
		Logger.log("MessageNoticeThread--text:" + text);
		if(code == 200){
			Gson gson = new Gson();
			MessageNoticeBean bean = null;
			try {
				bean = gson.fromJson(text, MessageNoticeBean.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
			// The JsonParseException is caught above, so a malformed body reaches this branch with
			// bean still null.
			if(bean == null){
				handler.obtainMessage(404).sendToTarget();
			}else if(bean.code == 2000){
				handler.obtainMessage(72, bean).sendToTarget();
			}else{
				handler.obtainMessage(-505, bean.info).sendToTarget();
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
