package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory and the IWXAPI it makes.
 * WeChat counts as installed and every request is accepted and kept in SENT for a test to read.
 * Like WeChat, it answers a sign-in (SendAuth.Req) by starting the app's wxapi.WXEntryActivity and
 * a payment (PayReq) by starting wxapi.WXPayEntryActivity; the activity reads the answer through
 * handleIntent. A sign-in answers "cancelled" unless a test has called setIdentity; a payment
 * answers "cancelled" (unpaid) unless a test has called setPaid(true). Shares get no answer.
 * The identity is also kept, as JSON, in the system property maqi.weixin.identity, from which the
 * stand-in backend (outside Robolectric's sandbox) answers WeChat's sns paths for its code and token.
 */
public class WXAPIFactory {

	/** Requests handed to sendReq, oldest first. */
	public static final List<BaseReq> SENT = new ArrayList<BaseReq>();

	private static final String EXTRA_TYPE = "wxapi_resp_type";
	private static final String EXTRA_ERRCODE = "wxapi_resp_errcode";
	private static final String EXTRA_CODE = "wxapi_resp_code";
	private static final String EXTRA_STATE = "wxapi_resp_state";
	private static final String EXTRA_TRANSACTION = "wxapi_resp_transaction";
	private static final String EXTRA_PREPAY_ID = "wxapi_resp_prepay_id";

	private static String authCode;
	private static boolean paid;

	private WXAPIFactory() {
	}

	/**
	 * Makes the next sign-ins succeed with this authorization code, for the WeChat user with these
	 * ids, access token, nickname and picture; a null code makes them answer "cancelled" again.
	 */
	public static synchronized void setIdentity(String code, String openId, String unionId, String accessToken,
			String nickname, String headImgUrl) {
		authCode = code;
		if (code == null) {
			System.clearProperty("maqi.weixin.identity");
			return;
		}
		try {
			System.setProperty("maqi.weixin.identity", new JSONObject().put("code", code).put("openid", openId)
					.put("unionid", unionId).put("access_token", accessToken).put("nickname", nickname)
					.put("headimgurl", headImgUrl).toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Makes the next payments succeed (true) or be cancelled (false, the default). */
	public static synchronized void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(context);
	}

	private static class Api implements IWXAPI {

		private final Context context;

		Api(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			synchronized (SENT) {
				SENT.add(req);
			}
			Intent answer;
			if (req instanceof SendAuth.Req) {
				String code;
				synchronized (WXAPIFactory.class) {
					code = authCode;
				}
				answer = answerTo("WXEntryActivity", "auth", req, code != null);
				answer.putExtra(EXTRA_CODE, code);
				answer.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
			} else if (req instanceof PayReq) {
				boolean ok;
				synchronized (WXAPIFactory.class) {
					ok = paid;
				}
				answer = answerTo("WXPayEntryActivity", "pay", req, ok);
				answer.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
			} else {
				return true;
			}
			context.startActivity(answer);
			return true;
		}

		private Intent answerTo(String activity, String type, BaseReq req, boolean ok) {
			Intent intent = new Intent();
			intent.setClassName(context, context.getPackageName() + ".wxapi." + activity);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(EXTRA_TYPE, type);
			intent.putExtra(EXTRA_ERRCODE, ok ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
			intent.putExtra(EXTRA_TRANSACTION, req.transaction);
			return intent;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			String type = intent == null ? null : intent.getStringExtra(EXTRA_TYPE);
			BaseResp resp;
			if ("auth".equals(type)) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = intent.getStringExtra(EXTRA_CODE);
				auth.state = intent.getStringExtra(EXTRA_STATE);
				resp = auth;
			} else if ("pay".equals(type)) {
				PayResp pay = new PayResp();
				pay.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
				resp = pay;
			} else {
				return false;
			}
			resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_USER_CANCEL);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
