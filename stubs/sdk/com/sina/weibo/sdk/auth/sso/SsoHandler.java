package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.sso.SsoHandler. The Weibo app counts as
 * installed; a sign-in answers the listener at once: "cancelled" unless a test has called
 * setIdentity, then uid, access_token and expires_in of that identity.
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
	 * Makes the next sign-ins succeed as this Weibo user; a null uid makes them answer "cancelled"
	 * again.
	 */
	public static synchronized void setIdentity(String uid, String accessToken) {
		if (uid == null) {
			identity = null;
			return;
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
