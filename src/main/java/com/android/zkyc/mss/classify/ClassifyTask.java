/*
 * Fetches classification data over HTTP and reports the result to a Handler as Message codes.
 * run() requests the URL that was resolved in the constructor. deliver() handles the response text
 * and HTTP status and parses the body with Gson into ClassifyBean. It posts 10 with bean.data when
 * the bean's code is 2000, -505 with bean.info for any other code, and 404 when the status is not
 * 200 or the body cannot be parsed.
 */
package com.android.zkyc.mss.classify;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.ClassifyBean;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class ClassifyTask extends HttpResultHandler {

	Handler handler;
	String sessionId;
	
	public ClassifyTask(Handler handler) {
        this.handler = handler;
        // The request target is resolved once here, so every run() of this task requests the same
        // URL.
        sessionId=UrlConfig.getUrl(10);
	}

	@Override
	protected void deliver(String text, int code, String url) {
		Logger.log("classify text = "+text+"   code="+code+"  info="+url);
		if(code==200){
	    	  Gson gson = new Gson();
	      	  ClassifyBean bean = null;
	      	  try {
	      		bean = gson.fromJson(text, ClassifyBean.class);
	      	  } catch (JsonParseException e) {
	      		e.printStackTrace();
	      	  }
	      	  // bean stays null when fromJson throws, so malformed JSON is reported with the same
	      	  // 404 as an HTTP failure.
	      	  if(bean == null){
	      		handler.obtainMessage(404).sendToTarget();
	      	  }else if(2000==bean.code){
	      		handler.obtainMessage(10, bean.data).sendToTarget();
	      	 }else{
	      		handler.obtainMessage(-505, bean.info).sendToTarget();
	      	  }
	    }else{
	    	handler.obtainMessage(404).sendToTarget();
	    }
	}

	@Override
	public void run() {
		super.request(sessionId, new QueryParams());
	}
}
