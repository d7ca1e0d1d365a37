/*
 * Runs a Weibo SSO login and turns its outcome into one call on the login callback. The
 * constructor starts authorization at once with this object as listener. onComplete saves a valid
 * token through AccessTokenKeeper and then requests the user profile, which reports result 5 with
 * uid, token, name and large avatar URL. An invalid session, a failed or unparsable profile
 * request, and any Weibo exception report 7, and a cancel reports 6.
 */
package com.minolio.mss.third;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.minolio.mss.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiBoLogin implements WeiboAuthListener {

	/**
	 * Static, so code elsewhere can reach the live SsoHandler; each new WeiBoLogin replaces it.
	 */
	public static SsoHandler mSsoHandler;
	private Oauth2AccessToken mAccessToken;
	ErdoThreeLogin.IErdoLoginCallback erdoLoginCallback;

	private Context context;
	private String weiboUserinfoUrl = com.android.zkyc.mss.config.UrlConfig.address("https://api.weibo.com") + "/2/users/show.json?";

	public WeiBoLogin(Context context,
			ErdoThreeLogin.IErdoLoginCallback erdoLoginCallback2) {
		super();
		this.context = context;
		erdoLoginCallback = erdoLoginCallback2;
		AuthInfo mAuthInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY",
				"http://www.app.example/",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// The cast requires context to be an Activity; any other Context throws ClassCastException
		// here.
		mSsoHandler = new SsoHandler((Activity) context, mAuthInfo);
		mSsoHandler.authorize(this);
		// Reads the stored token right after authorize is started; onComplete overwrites it with
		// the parsed result.
		mAccessToken = AccessTokenKeeper.readAccessToken(context);
	}

	@Override
	public void onComplete(Bundle values) {

		mAccessToken = Oauth2AccessToken.parseAccessToken(values);

		// Only a valid session is persisted and used for the profile request.
		if (mAccessToken.isSessionValid()) {
			AccessTokenKeeper.writeAccessToken((Activity) context, mAccessToken);
			getUserinfo(mAccessToken.getUid(), mAccessToken.getToken());
		} else {
			String code = values.getString("code");
			String message = context.getString(R.string.auth_failure);
			if (!TextUtils.isEmpty(code)) {
				message = message + "\ncode: " + code;
			}
			erdoLoginCallback.onLoginResult(7, null, null, null, null);
		}
	}

	/**
	 * Appends the token and uid to the profile URL field and reports exactly one result: 5 for a
	 * parsed profile, else 7.
	 */
	private void getUserinfo(final String uid, final String accessToken) {
		weiboUserinfoUrl = weiboUserinfoUrl + "access_token=" + accessToken
				+ "&uid=" + uid;

		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.get(weiboUserinfoUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String json = new String(responseBody);
				try {
					JSONObject weiboObject = new JSONObject(json);
					// getString throws if "name" or "avatar_large" is absent. The catch then reports
					// 7.
					String nickname = weiboObject.getString("name");
					String imgurl = weiboObject.getString("avatar_large");
					erdoLoginCallback.onLoginResult(5, uid,
							accessToken, nickname, imgurl);
				} catch (JSONException e) {
					e.printStackTrace();
					erdoLoginCallback.onLoginResult(7, null, null, null,
							null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				erdoLoginCallback.onLoginResult(7, null, null, null,
						null);
			}
		});
	}

	@Override
	public void onCancel() {
		// A user cancel reports 6 with every other argument null.
		erdoLoginCallback.onLoginResult(6,
				null, null, null, null);
	}

	@Override
	public void onWeiboException(WeiboException e) {
		erdoLoginCallback.onLoginResult(7,
				null, null, null, null);
	}

}
