package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.sso.SsoHandler. The Weibo app counts as
 * installed; a sign-in answers the listener at once: "cancelled" unless a test has called
 * setIdentity, then uid, access_token and expires_in of that identity. The identity is also kept,
 * as JSON, in the system property maqi.weibo.identity, from which the stand-in backend (outside
 * Robolectric's sandbox) answers Weibo's users/show for its token.
 */
public class SsoHandler {

	private static Bundle identity;

	private final Activity activity;
	private final AuthInfo authInfo;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.activity = activity;
		this.authInfo = authInfo;
	}

	/**
	 * Makes the next sign-ins succeed as this Weibo user (name and picture as users/show gives them);
	 * a null uid makes them answer "cancelled" again.
	 */
	public static synchronized void setIdentity(String uid, String accessToken, String name, String avatarLarge) {
		if (uid == null) {
			identity = null;
			System.clearProperty("maqi.weibo.identity");
			return;
		}
		try {
			System.setProperty("maqi.weibo.identity", new JSONObject().put("uid", uid).put("access_token", accessToken)
					.put("name", name).put("avatar_large", avatarLarge).toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		identity = new Bundle();
		identity.putString("uid", uid);
		identity.putString("access_token", accessToken);
		identity.putString("expires_in", "157679999");
	}

	public void authorize(WeiboAuthListener listener) {
		Bundle answer;
		synchronized (SsoHandler.class) {
			answer = identity == null ? null : new Bundle(identity);
		}
		if (answer == null) {
			listener.onCancel();
		} else {
			listener.onComplete(answer);
		}
	}

	/**
	 * The answer has already gone to the listener in authorize, so no activity result is left to
	 * read here.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
