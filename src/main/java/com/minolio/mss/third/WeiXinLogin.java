/*
 * Runs a WeChat OAuth login from an authorization code in three requests. getWeiXinInfo exchanges
 * the code for an access token, stores unionid, accessToken and the token-check URL in fields, and
 * sends message 2000 to LoginHandler. That message calls isTokenOK, whose success sends message 0,
 * and LoginHandler then fetches the profile from the same fields. Every failure on the way reports
 * result 7 to the callback.
 */
package com.minolio.mss.third;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinLogin {

	String tokenUrl = com.android.zkyc.mss.config.UrlConfig.address("https://api.weixin.qq.com") + "/sns/auth?";
	String userinfoUrl = com.android.zkyc.mss.config.UrlConfig.address("https://api.weixin.qq.com") + "/sns/userinfo?";
	String unionid;
	String accessToken;

	/**
	 * Created in the constructor, so the constructing thread must have a Looper; the messages sent
	 * here and the fields they read tie this class to LoginHandler.
	 */
	Handler handle;

	public static String WXinCode;
	
	ErdoThreeLogin.IErdoLoginCallback erdoLoginCallback;
	
	public WeiXinLogin(ErdoThreeLogin.IErdoLoginCallback erdoLoginCallback) {
		super();
		this.erdoLoginCallback = erdoLoginCallback;
		handle = new LoginHandler(this);
	}

	/**
	 * Starts the exchange for the code the WeChat client returned; the outcome arrives later on
	 * the callback or through handle, never as a return value.
	 */
	public void getWeiXinInfo(String code) {
		String Url = com.android.zkyc.mss.config.UrlConfig.address("https://api.weixin.qq.com") + "/sns/oauth2/access_token"
				+ "?appid=YOUR_WEIXIN_APP_ID&secret=YOUR_WEIXIN_APP_SECRET"
				+ "&code=" + code + "&"
				+ "grant_type=authorization_code";
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.get(Url, new AsyncHttpResponseHandler() {
			private int errcode;

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String json = new String(responseBody);
				try {
					JSONObject weixinObject = new JSONObject(json);
					// A body with "errcode" is an error, and any error code reports result 7.
					if (weixinObject.has("errcode")) {
						errcode = weixinObject.getInt("errcode");
						erdoLoginCallback.onLoginResult(7, null, null, null,  null);
					} else {
						// getString throws if unionid, openid or access_token is missing, which
						// lands in the catch and reports 7.
						unionid = weixinObject.getString("unionid");
						String openid = weixinObject.getString("openid");
						accessToken = weixinObject.getString("access_token");
						// The check URL is built here because openid is a local and is not kept in
						// a field.
						tokenUrl = tokenUrl + "access_token=" + accessToken
								+ "&openid=" + openid;
						handle.obtainMessage(2000).sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					erdoLoginCallback.onLoginResult(7, null, null, null, null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				erdoLoginCallback.onLoginResult(7, null, null, null, null);
			}
		});
	}

	/**
	 * Forwards an errcode of 0 as the message code, and LoginHandler then fetches user info. Any
	 * other errcode, or a body without "errcode", reports result 7.
	 */
	final void isTokenOK() {
		AsyncHttpClient tokenhttpClient = new AsyncHttpClient();
		// Uses the token-check URL that getWeiXinInfo built; calling this before that step
		// requests the base URL with no token or openid.
		tokenhttpClient.get(tokenUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String json = new String(responseBody);
				try {
					JSONObject userObject = new JSONObject(json);
					if (userObject.has("errcode")) {
						int errcode = userObject.getInt("errcode");
						if (errcode == 0) {
							handle.obtainMessage(errcode).sendToTarget();
						} else {
							erdoLoginCallback.onLoginResult(7, null, null, null, null);
						}
					} else {
						erdoLoginCallback.onLoginResult(7, null, null, null, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					erdoLoginCallback.onLoginResult(7, null, null, null, null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				erdoLoginCallback.onLoginResult(7, null, null, null, null);
			}
		});
	}
}
