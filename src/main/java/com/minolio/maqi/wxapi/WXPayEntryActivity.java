package com.minolio.maqi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.minolio.mss.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat calls back here after a payment. payState is 1 when WeChat reports the order paid and 0
 * otherwise; the recharge screens read it when they come back.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	public static int payState;

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxin_pay_result);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof PayResp) {
			payState = resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : 0;
		}
		finish();
	}
}
