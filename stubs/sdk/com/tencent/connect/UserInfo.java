package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK's com.tencent.connect.UserInfo: the profile (nickname, figureurl_qq_2)
 * of the signed-in user, as set by a test through Tencent.setIdentity. Without a valid session it
 * answers with an error.
 */
public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		JSONObject profile = token.isSessionValid() ? Tencent.profileOf(token.getOpenId()) : null;
		if (profile == null) {
			listener.onError(new UiError(100030, "not signed in", null));
			return;
		}
		try {
			listener.onComplete(new JSONObject().put("ret", 0)
					.put("nickname", profile.optString("nickname"))
					.put("figureurl_qq_2", profile.optString("figureurl_qq_2")));
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
		}
	}
}
