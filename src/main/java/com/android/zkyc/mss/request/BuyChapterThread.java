/*
 * Sends a request to the URL at config index 14 with the parameters given to addParam, then
 * reports the server's result code to a Handler as message what 14. The constructor takes a single
 * chapter and a chapter list, and deliver sends back whichever is non-null, checking the single
 * chapter first. arg2 tells the receiver which one it got: 0 for the single chapter and 1 for the
 * list. All parameters must be added before run starts the request.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.ComicChapterList;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyChapterThread extends HttpResultHandler{

	Handler handler;
	private QueryParams request;
	String url;
	private ComicChapterList comicChapter;
	private ArrayList<ComicChapterList> chapterList;
	
	public BuyChapterThread(Handler handler,ComicChapterList comicChapter
			,ArrayList<ComicChapterList> chapterList){
		
		this.handler = handler;
		this.comicChapter = comicChapter;
		this.chapterList = chapterList;
		
		url = UrlConfig.getUrl(14);
		request = new QueryParams();
	}
	public void addParam(String key,String value){
		request.put(key, value);
	}
	@Override
	protected void deliver(String text, int code, String info) {
		
		Logger.log("pay reslut text=" + text+",code =" + code);
		// The body is parsed only when the status is 200 and the text is longer than 10
		// characters. Any other response becomes what 14 with arg1 404 and no object.
		if(code == 200 && text.length() > 10){
			try {
				JSONObject json = new JSONObject(text);
				// The server's code is passed through unchanged as arg1, so the receiver decides
				// what counts as success.
				int c = json.getInt("code");
				Logger.log("back info=" + json.getString("info"));
				if(comicChapter != null)
					handler.obtainMessage(14,c,0, comicChapter).sendToTarget();
				else if(chapterList != null)
					handler.obtainMessage(14,c,1, chapterList).sendToTarget();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			handler.obtainMessage(14,404,0).sendToTarget();
		}
	}

	@Override
	public void run() {
		super.execute(url, request);
	}

}
