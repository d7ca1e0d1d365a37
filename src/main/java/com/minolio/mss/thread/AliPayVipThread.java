/*
 * Posts the VIP pay parameters set through setParam and reports to the Handler. A 200 reply with
 * code 2000 sends 2010 with the sign string, other codes send -2000 with the server's info, and a
 * non-200 status sends 404 with no object.
 */
package com.minolio.mss.thread;

import android.os.Handler;

import com.google.gson.Gson;
import com.minolio.mss.http.HttpUnit;
import com.minolio.mss.http.ThreadHttp;
import com.minolio.mss.http.UrlManager;

public class AliPayVipThread extends ThreadHttp{
	
	private String url;
	private Handler handle;
	private HttpUnit unit;
	
	public AliPayVipThread(Handler handler) {
		super();
		this.handle = handler;
		url = UrlManager.getAliPayVip();
		unit = new HttpUnit();
	}
	public void setParam(String key, String value) {
		unit.put(key, value);
	}
	/**
	 * The int overload lets numeric parameters go into the same HttpUnit.
	 */
	public void setParam(String key, int value) {
		unit.put(key, value);
	}
	@Override
	protected void callBack(String json, int errcode, String msge) {
		System.out.println("alipayvip="+json);
		if(errcode==200){
			AliPayInfoBean data = new Gson().fromJson(json, AliPayInfoBean.class);
			if(data.code==2000){
				handle.obtainMessage(2010, data.data.sign).sendToTarget();
				
			}else{
				handle.obtainMessage(-2000, data.info).sendToTarget();
			}
		}else{
			handle.obtainMessage(404).sendToTarget();
		}
	}
	@Override
	public void run() {
		super.postDate(url, unit);
	}
	
}
