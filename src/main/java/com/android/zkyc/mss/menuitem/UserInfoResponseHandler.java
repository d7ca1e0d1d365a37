/*
 * Receives the HTTP response for a third-party user's profile and reports the outcome to
 * LoginActivity.onLoginResult. On success it reads name and avatar_large from the JSON body and
 * passes them on with the openId and accessToken given at construction, using code 5. An HTTP
 * failure or a body missing either key reports code 7 with all values null.
 */
package com.android.zkyc.mss.menuitem;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserInfoResponseHandler extends AsyncHttpResponseHandler {
	final LoginActivity loginActivity;
	final String openId;
	final String accessToken;

	UserInfoResponseHandler(LoginActivity loginActivity, String openId,
			String accessToken) {
		this.loginActivity = loginActivity;
		this.openId = openId;
		this.accessToken = accessToken;
	}

	@Override
	public void onFailure(int i, Header[] headers, byte[] data,
			Throwable throwable) {
		loginActivity.onLoginResult(7, null, null, null, null);
	}

	@Override
	public void onSuccess(int i, Header[] headers, byte[] data) {
		String name;
		String iconUrl;
		// Decodes the body with the platform default charset.
		String str = new String(data);

		try {
			JSONObject userJSONObject = new JSONObject(str);
			name = userJSONObject.getString("name");
			iconUrl = userJSONObject.getString("avatar_large");
			// Code 5 is reported only after both fields parsed, so the activity never receives a
			// partial profile.
			loginActivity.onLoginResult(5,
					openId, accessToken, name, iconUrl);

		} catch (JSONException e) {
			// A body without "name" or "avatar_large" reports a failed login to the activity.
			e.printStackTrace();
			loginActivity.onLoginResult(7, null, null, null, null);
		}
	}
}
