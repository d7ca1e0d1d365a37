/*
 * Loads a comic's detail record from UrlConfig entry 5 and passes it to a Handler. String and int
 * parameters are collected first, then run sends the request. deliver parses the body with Gson
 * into ComicDetailBean. It separates four outcomes: no usable reply, not found (-400/-404),
 * success, and other rejections.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.ComicDetailBean;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * <p>
 * 漫画详情:
 * 获得漫画详情信息
 * </p>
 */
public class ComicDetailThread extends HttpResultHandler {

	private String url;
	private Handler handler;
	private QueryParams params;

	public ComicDetailThread(Handler handler) {
		this.handler = handler;
		url = UrlConfig.getUrl(5);
		params = new QueryParams();
	}

	public void putParam(String key, String value) {
		params.add(key, value);
	}

	/**
	 * Uses the int overload of QueryParams.add, so numeric ids need no string conversion by the
	 * caller.
	 */
	public void putIntParam(String key, int value) {
		params.add(key, value);
	}

	@Override
	protected void deliver(String objectJson, int code, String info) {
		Logger.log("comicdetail text=" + objectJson+"--code="+code+"--info"+info);
        // Bodies of ten characters or fewer are treated as a network failure without parsing. For
        // example, "{}" (length 2) goes straight to the 404 branch.
        if (code == 200 && objectJson.length() > 10) {
            ComicDetailBean ret = null;
            Gson gson = new Gson();
            try {
                ret = gson.fromJson(objectJson, ComicDetailBean.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            if (ret == null) {
                // The 404 message carries a fixed text for display, the same text the outer else
                // branch sends.
                handler.obtainMessage(404, "未连接上可用网络").sendToTarget();
                return;
            }
            // Both -400 and -404 from the server become one empty message with what -400. The
            // handler sees no info text for them.
            if (ret.code == -400 ||ret.code == -404){
                handler.sendEmptyMessage(-400);
            }else{
                if (ret.code == 2000) {
                    handler.obtainMessage(5, ret.data).sendToTarget();
                } else {
                    handler.obtainMessage(-505, ret.info).sendToTarget();
                }
            }
        } else {
            handler.obtainMessage(404, "未连接上可用网络").sendToTarget();
        }
    }

	@Override
	public void run() {
		super.request(url, params);
	}

}
