package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the QQ SDK's com.tencent.tauth.Tencent. The QQ app counts as installed. Sign-in
 * answers "cancelled" unless a test has called setIdentity; then it answers with that identity
 * (openid, access_token, expires_in), and com.tencent.connect.UserInfo gives its nickname and
 * picture. Every share is accepted and kept in SHARES for a test to read.
 */
public class Tencent {

	/** Bundles handed to shareToQQ, oldest first. */
	public static final List<Bundle> SHARES = new ArrayList<Bundle>();

	private static JSONObject identity;

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * Makes the next sign-ins succeed as this QQ user; a null openId makes them answer "cancelled"
	 * again.
	 */
	public static synchronized void setIdentity(String openId, String accessToken, String nickname,
			String figureUrl) {
		if (openId == null) {
			identity = null;
			return;
		}
		try {
			identity = new JSONObject().put("openid", openId).put("access_token", accessToken)
					.put("expires_in", "7776000").put("nickname", nickname).put("figureurl_qq_2", figureUrl);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The profile of the identity a test set, or null. */
	public static synchronized JSONObject profileOf(String openId) {
		if (identity == null || !identity.optString("openid").equals(openId)) {
			return null;
		}
		return identity;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		JSONObject answer;
		synchronized (Tencent.class) {
			answer = identity;
		}
		if (answer == null) {
			listener.onCancel();
			return 0;
		}
		try {
			JSONObject reply = new JSONObject().put("ret", 0).put("openid", answer.getString("openid"))
					.put("access_token", answer.getString("access_token"))
					.put("expires_in", answer.getString("expires_in"));
			listener.onComplete(reply);
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
		}
		return 0;
	}

	public void logout(Context context) {
		token.setOpenId(null);
		token.setAccessToken(null, null);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public QQToken getQQToken() {
		return token;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		synchronized (SHARES) {
			SHARES.add(params);
		}
		try {
			listener.onComplete(new JSONObject().put("ret", 0));
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
		}
	}
}
