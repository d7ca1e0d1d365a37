/*
 * Handles WeChat's answer to a sign-in or share. onCreate and onNewIntent hand the intent to the
 * WeChat API, which calls onResp. onResp shows a toast with the outcome and closes the screen.
 */
package com.minolio.maqi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.minolio.mss.R;
import com.minolio.mss.third.WeiXinLogin;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat calls back here after a sign-in or share. A sign-in leaves its code (or "cancel" /
 * "denied") in WeiXinLogin.WXinCode, which the login screen picks up when it comes back.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_share_login_return);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		// When the intent carries no WeChat answer, nothing will call back, so the screen closes
		// at once.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest delivery.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int result;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			// Only a sign-in answer carries a code, so a successful share leaves WXinCode as it
			// was.
			if (resp instanceof SendAuth.Resp) {
				WeiXinLogin.WXinCode = ((SendAuth.Resp) resp).code;
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			WeiXinLogin.WXinCode = "cancel";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			WeiXinLogin.WXinCode = "denied";
			break;
		// Other error codes leave WXinCode untouched, so the login screen sees no new value.
		default:
			result = R.string.errcode_unknown;
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		finish();
	}
}
