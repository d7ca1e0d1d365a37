/*
 * Loads comments from config index 59 and turns the Gson-parsed CommentInfo into a Handler
 * message. Server code 2000 sends what 59 with the whole CommentInfo. Any other code sends -505
 * with the server's info text. A non-200 status, malformed JSON, or a missing code field all send
 * a bare 404. Parameters must be added before run executes the request.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.CommentInfo;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class CommentThread extends HttpResultHandler {
	private Handler handler;
	private QueryParams request;
	private String url;
	public CommentThread(Handler handler) {
		this.handler = handler;
		url = UrlConfig.getUrl(59);
		request = new QueryParams();
	}
	
	public void addParam(String key, String value) {
		request.put(key, value);
	}
	public void addIntParam(String key, int value) {
		request.putInt(key, value);
	}
	@Override
	protected void deliver(String text, int code, String info) {
		if (code == 200){
			Gson gson = new Gson();
			CommentInfo comment = null;
			try {
				comment = gson.fromJson(text, CommentInfo.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
			// A parse exception is caught above and leaves comment null, so malformed JSON also
			// ends here as a 404.
			if (comment == null || comment.code == null) {
				handler.obtainMessage(404).sendToTarget();
				return;
			}
			// The code is held as text and converted here. A non-numeric value such as "abc" would
			// throw NumberFormatException out of deliver.
			int c = Integer.valueOf(comment.code);
			if(c == 2000){
				handler.obtainMessage(59, comment).sendToTarget();;
			}else{
				handler.obtainMessage(-505, comment.info).sendToTarget();	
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
