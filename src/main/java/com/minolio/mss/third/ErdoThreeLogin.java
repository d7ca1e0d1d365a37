package com.minolio.mss.third;

import android.app.Activity;

import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ and WeChat sign-in for the login screen. Results go to IErdoLoginCallback.onLoginResult with
 * code 1 (QQ ok: openid, token, nickname, picture), 2 (QQ cancelled), 3 (WeChat ok, from
 * WeiXinLogin), 7 (failed). WeChat answers through WXEntryActivity, which sets WeiXinLogin.WXinCode
 * for the screen to pass to getWeixinUserinfo.
 */
public class ErdoThreeLogin {

	/**
	 * code 1 QQ ok, 2 QQ cancelled, 3 WeChat ok, 5 Weibo ok, 6 Weibo cancelled, 7 failed.
	 */
	public interface IErdoLoginCallback {
		void onLoginResult(int code, String openid, String accessToken, String nickname, String imgurl);
	}

	private static ErdoThreeLogin instance;

	private Activity activity;
	private IErdoLoginCallback erdoLoginCallback;
	private Tencent tencent;
	private IWXAPI wxApi;

	public static synchronized ErdoThreeLogin getInstance() {
		if (instance == null) {
			instance = new ErdoThreeLogin();
		}
		return instance;
	}

	public void InitErdoThreeLogin(Activity activity, IErdoLoginCallback callback) {
		this.activity = activity;
		this.erdoLoginCallback = callback;
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
		wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID", false);
		wxApi.registerApp("YOUR_WEIXIN_APP_ID");
	}

	public void QQLogin() {
		tencent.login(activity, "all", new IUiListener() {
			@Override
			public void onComplete(Object response) {
				try {
					JSONObject json = (JSONObject) response;
					final String openid = json.getString("openid");
					final String accessToken = json.getString("access_token");
					tencent.setOpenId(openid);
					tencent.setAccessToken(accessToken, json.getString("expires_in"));
					new UserInfo(activity, tencent.getQQToken()).getUserInfo(new IUiListener() {
						@Override
						public void onComplete(Object info) {
							JSONObject user = (JSONObject) info;
							erdoLoginCallback.onLoginResult(1, openid, accessToken,
									user.optString("nickname"), user.optString("figureurl_qq_2"));
						}

						@Override
						public void onError(UiError error) {
							erdoLoginCallback.onLoginResult(7, null, null, null, null);
						}

						@Override
						public void onCancel() {
							erdoLoginCallback.onLoginResult(2, null, null, null, null);
						}
					});
				} catch (JSONException e) {
					erdoLoginCallback.onLoginResult(7, null, null, null, null);
				}
			}

			@Override
			public void onError(UiError error) {
				erdoLoginCallback.onLoginResult(7, null, null, null, null);
			}

			@Override
			public void onCancel() {
				erdoLoginCallback.onLoginResult(2, null, null, null, null);
			}
		});
	}

	/**
	 * Opens WeChat's sign-in; its answer arrives in WXEntryActivity.
	 */
	public void WeixinLogin() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "erdo_login";
		wxApi.sendReq(req);
	}

	public void getWeixinUserinfo(String code) {
		new WeiXinLogin(erdoLoginCallback).getWeiXinInfo(code);
	}

	/**
	 * Nothing to sign out of before a QQ sign-in has been set up in this process.
	 */
	public void QQLogout() {
		if (tencent != null) {
			tencent.logout(activity);
		}
	}
}
