/*
 * Drives the login screen from message codes. Code 2000 saves the user id and token returned by
 * login into LoginState and preferences, then starts a UserInfoRequest that is given this handler.
 * Code 29 dismisses the progress dialog, reports the sign-in or sign-up to BaseStaticstics, and
 * finishes LoginActivity with result 900. Code 404 maps msg.arg1 to a short message and dismisses
 * the progress dialog. LoginState.LoginWay and loginActivity.isReg decide both the mobile-number
 * save and the reported channel.
 */
package com.android.zkyc.mss.menuitem;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.comic.AppPreferences;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.request.UserInfoRequest;
import com.daltedor.androidprivate.utils.T;
import com.minolio.mss.statistics.BaseStaticstics;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResultHandler extends Handler {
	final LoginActivity loginActivity;

	LoginResultHandler(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// login request succeeded
		case 2000:
			JSONObject jsonObject;
			try {
				// msg.obj must be a JSONObject holding user_id and token; a missing key jumps to
				// the catch and the user-info request is not started.
				jsonObject = (JSONObject) msg.obj;
				LoginState.userid = jsonObject.getString("user_id");
				LoginState.token = jsonObject.getString("token");
				// Without is_reg, isReg keeps its earlier value; reportLogin treats 0 as a
				// first-time sign-up.
				if (jsonObject.has("is_reg")) {
					loginActivity.isReg = jsonObject.getInt("is_reg");
				}
				Logger.log("ThirdLogindata--isreg:" + loginActivity.isReg);
				// 登录成功,直接获取用户信息
				UserInfoRequest userInfoRequest = new UserInfoRequest(this,
						loginActivity);
				userInfoRequest.addParam("user_id", LoginState.userid);
				userInfoRequest.addParam("token", LoginState.token);
				userInfoRequest.start();
			} catch (JSONException e) {
				// Execution continues past the catch, so the preferences below are written with
				// whatever LoginState holds at that point.
				e.printStackTrace();
			}
			// A null or empty LoginWay marks a phone login, the only case in which the typed
			// username is saved as the mobile number.
			if (LoginState.LoginWay == null
					|| LoginState.LoginWay.equals("")) {
				// 手机登录
				AppPreferences.setUserMobile(loginActivity,
						loginActivity.usernameInput.getText().toString()
								.trim());
			}
			AppPreferences.setUserToken(loginActivity, LoginState.token);
			AppPreferences.setUserId(loginActivity, LoginState.userid);

			break;
		// request failed
		case 404:
			// An arg1 not listed here shows no message, but the progress dialog is still
			// dismissed.
			switch (msg.arg1) {
			case -400:
				T.showShort(loginActivity, "token已过期");
				break;
			case -1000:
				T.showShort(loginActivity, "登录失败");
				break;
			case -1003:
				T.showShort(loginActivity, "用户不存在");
				break;
			case -1004:
				T.showShort(loginActivity, "密码有误");
				break;
			default:
				break;
			}
			loginActivity.progressDialog.dismiss();
			break;
		// user info loaded
		case 29:
			if (loginActivity.progressDialog != null) {
				loginActivity.progressDialog.dismiss();
			}
			// LoginState.userData must already be filled when code 29 arrives, since both the
			// account and the nickname are read from it.
			reportLogin(LoginState.userData.account);
			Logger.log("resultCode:900");
			Intent data = new Intent();
			// The empty Intent carries no extras; the caller gets only result code 900.
			loginActivity.setResult(900, data);
			loginActivity.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Maps LoginWay to a channel name: empty goes to "cellphone", "qq" to "oicq", "weixin" to
	 * "wechat", "weibo" to "weibo". Any other value reports nothing. Phone logins always report
	 * signin, while the others report signup when isReg is 0. Each channel puts the nickname in a
	 * different argument slot, for example the fifth for weibo and the sixth for qq.
	 */
	private void reportLogin(String account) {
		if (LoginState.LoginWay == null || LoginState.LoginWay.equals("")) {
			// 手机
			BaseStaticstics.getInstance().signin(LoginState.userid, "cellphone");
		} else if ("qq".equals(LoginState.LoginWay)) {
			// qq
			if (loginActivity.isReg == 0) {
				BaseStaticstics.getInstance().signup(LoginState.userid, account,
						"oicq", "", "", LoginState.userData.nickname, "", "",
						"", "");
				Logger.log("ThirdLogindata--tencent signup isreg:"
						+ loginActivity.isReg);
			} else {
				BaseStaticstics.getInstance().signin(LoginState.userid, "oicq");
				Logger.log("ThirdLogindata--tencent signin isreg:"
						+ loginActivity.isReg);
			}
		} else if ("weixin".equals(LoginState.LoginWay)) {
			// 微信
			if (loginActivity.isReg == 0) {
				BaseStaticstics.getInstance().signup(LoginState.userid, account,
						"wechat", "", "", "", LoginState.userData.nickname, "",
						"", "");
			} else {
				BaseStaticstics.getInstance().signin(LoginState.userid,
						"wechat");
			}
		} else if ("weibo".equals(LoginState.LoginWay)) {
			// 微博
			if (loginActivity.isReg == 0) {
				BaseStaticstics.getInstance().signup(LoginState.userid, account,
						"weibo", "", LoginState.userData.nickname, "", "", "",
						"", "");
			} else {
				BaseStaticstics.getInstance().signin(LoginState.userid, "weibo");
			}
		}
	}
}
