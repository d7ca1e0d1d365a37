/*
 * Sends one request to a fixed home endpoint through the HttpResultHandler base and turns the JSON
 * reply into a Handler message whose what-code depends on the request type and on list mode.
 * Callers add parameters with putParam, including the "type" key that picks the branch, and call
 * setListMode before run starts the request. deliver reads requestType and listMode when the reply
 * arrives, so changing them after run can change how the reply is routed. A type 0 reply also
 * rewrites the shared UrlConfig.baseUrl that the bean image getters prepend, and failures post
 * what-code 404.
 */
package com.android.zkyc.mss.home;

import android.os.Handler;

import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.HomeBean;
import com.android.zkyc.mss.jsonbean.PopularOpusBean;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;

import org.json.JSONObject;

import com.android.maqi.lib.loader3.Logger;

public class HomeRequestTask extends HttpResultHandler {
	private String requestPath;
	private QueryParams params;
	private Handler handler;

	/**
	 * Mirrors the last "type" parameter and selects the parse branch in deliver; if it is never
	 * set it stays 0, which is the HomeBean branch.
	 */
	private int requestType;
	/**
	 * When true, types 1, 2, 3, 4 and 6 all post what-code 70 instead of their own code, so the
	 * receiver cannot tell which type answered.
	 */
	private boolean listMode;

	public HomeRequestTask(Handler handler) {
		this.handler = handler;
		// The path is fixed when the task is built; only the query parameters differ between
		// tasks.
		requestPath = UrlConfig.getUrl(4);
		params = new QueryParams();

	}

	public void putParam(String key, int value) {
		params.add(key, value);
		// Only the "type" key is copied into requestType, and a later put of "type" overwrites it.
		// For example, putParam("type", 2) sends the reply to the PopularOpusBean branch with
		// what-code 8, or 70 in list mode.
		if (key.equals("type")) {
			requestType = value;
		}
	}

	public void setListMode(boolean model) {
		this.listMode = model;
	}

	@Override
	public void run() {
		super.request(requestPath, params);
	}

	@Override
	protected void deliver(String string, int code, String encType) {
		Logger.log("home text =" + string + "  TYPE=" + requestType);
		// A reply must be HTTP 200 and longer than 8 characters to be parsed. A shorter body, such
		// as an empty string, falls through to the per-type 404 branch below.
		if (code == 200 && string.length() > 8) {

			Gson gson = new Gson();
			try {
				// Only server code 2000 carries data; any other code posts 404 as the catch does.
				if (new JSONObject(string).optInt("code") != 2000) {
					handler.obtainMessage(404, 0).sendToTarget();
					return;
				}
				if (requestType == 0) {
					HomeBean homebean = gson.fromJson(string, HomeBean.class);
					// The global base URL is set before the message is posted, so image getters
					// called after message 4 arrives already use the new host.
					UrlConfig.baseUrl = homebean.data.api_host_uri;
					Logger.log("home info json=" + homebean);
					// If the reply has no data object, this line throws, and the catch turns it
					// into message 404.
					handler.obtainMessage(4, homebean.data.list).sendToTarget();
				} else if (requestType == 2) {
					if (listMode) {
						PopularOpusBean popularbean = gson.fromJson(string, PopularOpusBean.class);
						handler.obtainMessage(70, popularbean.getData()).sendToTarget();
					} else {
						PopularOpusBean popularbean = gson.fromJson(string, PopularOpusBean.class);
						handler.obtainMessage(8, popularbean.getData()).sendToTarget();
					}
				} else if (requestType == 4) {
					if (listMode) {
						PopularOpusBean popularbean = gson.fromJson(string, PopularOpusBean.class);
						handler.obtainMessage(70, popularbean.getData()).sendToTarget();

					} else {
						PopularOpusBean popularbean = gson.fromJson(string, PopularOpusBean.class);
						handler.obtainMessage(20, popularbean.getData()).sendToTarget();
					}
				} else if (requestType == 1) {
					if (listMode) {
						PopularOpusBean popularbean = gson.fromJson(string, PopularOpusBean.class);
						handler.obtainMessage(70, popularbean.getData()).sendToTarget();
					} else {
						PopularOpusBean popularbean = gson.fromJson(string, PopularOpusBean.class);
						handler.obtainMessage(37, popularbean.getData())
								.sendToTarget();
					}
				} else if (requestType == 3 || requestType == 6) {
					if (listMode) {
						PopularOpusBean popularbean = gson.fromJson(string, PopularOpusBean.class);
						handler.obtainMessage(70, popularbean.getData()).sendToTarget();
					} else {
						PopularOpusBean popularbean = gson.fromJson(string, PopularOpusBean.class);
						handler.obtainMessage(22, popularbean.getData()).sendToTarget();
					}
				}
			} catch (Exception e) {
				// Any JSON, Gson or null-reference failure posts 404 with obj 0, whatever the
				// request type was.
				handler.obtainMessage(404, 0).sendToTarget();
			}

		} else {

			Logger.log("  TYPE=" + requestType);
			// On an HTTP failure or short body, obj carries the request type so the receiver knows
			// which list failed; for example, type 3 posts 404 with obj 3. Types outside 0 to 4
			// post no message here.
			if (requestType == 0) {
				handler.obtainMessage(404, 0).sendToTarget();
			} else if (requestType == 1) {
				handler.obtainMessage(404, 1).sendToTarget();
			} else if (requestType == 2) {
				handler.obtainMessage(404, 2).sendToTarget();
			} else if (requestType == 3) {
				handler.obtainMessage(404, 3).sendToTarget();
			} else if (requestType == 4) {
				handler.obtainMessage(404, 4).sendToTarget();
			}
		}

	}
}
