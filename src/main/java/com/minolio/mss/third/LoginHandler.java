/*
 * Drives the second half of the WeChat login on the Looper of the thread that built it.
 * WeiXinLogin sends message 2000 once it holds an access token, which runs the token check. That
 * check sends message 0 on success, which fetches the profile and reports result 3 with id, token,
 * nickname and avatar URL, or 7 if the request fails.
 */
package com.minolio.mss.third;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginHandler extends Handler {
	final WeiXinLogin weiXinLogin;

	LoginHandler(WeiXinLogin weiXinLogin) {
		super();
		this.weiXinLogin = weiXinLogin;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2000:
			weiXinLogin.isTokenOK();
			break;
		case 0:
			// Builds the profile query from the token and id that getWeiXinInfo stored on
			// weiXinLogin before message 2000 was sent.
			weiXinLogin.userinfoUrl = weiXinLogin.userinfoUrl + "access_token="
					+ weiXinLogin.accessToken + "&openid="
					+ weiXinLogin.unionid;
			AsyncHttpClient userinfohttpClient = new AsyncHttpClient();
			userinfohttpClient.get(weiXinLogin.userinfoUrl, new AsyncHttpResponseHandler() {
				private String nickname;
				private String imgurl;

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String json = new String(responseBody);
					try {
						System.out.println("statusCode  json=" + json);
						JSONObject userObject = new JSONObject(json);

						// A missing field leaves nickname or imgurl null, and a parse error is
						// only printed, so result 3 is still reported with whatever was read.
						if (userObject.has("nickname")) {
							nickname = userObject.getString("nickname");
						}
						if (userObject.has("headimgurl")) {
							imgurl = userObject.getString("headimgurl");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					weiXinLogin.erdoLoginCallback.onLoginResult(
							3, weiXinLogin.unionid, weiXinLogin.accessToken,
							nickname, imgurl);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					weiXinLogin.erdoLoginCallback.onLoginResult(7, null, null, null, null);
				}
			});
			break;
		default:
			break;
		}
	}
}
