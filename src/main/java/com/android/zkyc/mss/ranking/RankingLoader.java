/*
 * A background request for the comic ranking, sent to the URL configured under 65 with the params
 * added by the caller. deliver parses the JSON body with Gson and posts one message to the
 * caller's handler. The message is 65 or -65 with the data, depending on markRefresh; -505 with
 * the server's info when the code is not 2000; or 404 for a failed, short or unparsable reply.
 */
package com.android.zkyc.mss.ranking;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.PopularOpusBean;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 漫画排行榜请求
 */

public class RankingLoader  extends HttpResultHandler{
	private Handler handler;
	private String url;
	private QueryParams requestParams;
	/**
	 * Set by markRefresh before start, and it switches a success reply from what 65 to what -65.
	 */
	private boolean refreshing;

	public RankingLoader(Handler notify) {
		this.handler=notify;
		this.url=UrlConfig.getUrl(65);
		requestParams=new QueryParams();
	}
	/**获取最新信息*/
	public void markRefresh(){
		refreshing=true;
	}
	/**添加参数*/
	public void addParam(String key, int value) {
		requestParams.add(key, value);
	}
	
	@Override
	protected void deliver(String str,int statusCode,String errMessage) {
			Logger.log("comic ranking text = " +str+"   code="+statusCode+"  info="+errMessage);
			// Only status 200 with a body of more than 8 characters is parsed, and anything else
			// is reported as 404.
			if (statusCode==200&&str.length()>8) {
				Gson gson=new Gson();
				PopularOpusBean bean;
				try {
					bean=gson.fromJson(str, PopularOpusBean.class);
				} catch (JsonParseException e) {
					handler.obtainMessage(404, "未连接上可用网络").sendToTarget();
					return;
				}
				// 2000 is the success code. Any other code forwards the server's info text as
				// message -505.
				if(2000==bean.getCode()){
					if(refreshing){
						handler.obtainMessage(-65,bean.getData()).sendToTarget();
					}else{
						handler.obtainMessage(65,bean.getData()).sendToTarget();
					}
				}else{
					handler.obtainMessage(-505, bean.getInfo()).sendToTarget();
				}
				
			} else {
				handler.obtainMessage(404, "未连接上可用网络").sendToTarget();
			}
	}
	@Override
	public void run() {
		// Hands the URL and the collected params to the base class's sendRequest.
		super.sendRequest(url, requestParams);
	}
}
