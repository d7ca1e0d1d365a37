/*
 * Loads quick-comment data from config index 76 and parses it with Gson into QuickCommentBean,
 * read through its getters. Code 2000 sends what 76 with getData(). Any other code sends -505 with
 * getInfo(). A non-200 status sends what 404 with the string "noNet" as its object. The body is
 * logged before parsing.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.QuickCommentBean;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;

public class QuickCommentThread extends HttpResultHandler{

	private Handler handler;
	private String url;
	private QueryParams request;
	
	public QuickCommentThread(Handler handler){
		this.handler = handler;
		url = UrlConfig.getUrl(76);
		request = new QueryParams();
	}
	
	@Override
	protected void deliver(String text, int code, String info) {
		Logger.log("QuickCommentThread--text:" + text);
		if(code == 200){
			Gson gson = new Gson();
			QuickCommentBean bean = gson.fromJson(text, QuickCommentBean.class);
			if(bean.getCode() == 2000){
				handler.obtainMessage(76, bean.getData()).sendToTarget();
			}else{
				handler.obtainMessage(-505, bean.getInfo()).sendToTarget();
			}
		}else{
			// Unlike the sibling request classes, this failure message carries a text object
			// rather than being a bare 404.
			handler.obtainMessage(404, "noNet").sendToTarget();
		}
	}

	@Override
	public void run() {
		super.execute(url, request);
	}

}
