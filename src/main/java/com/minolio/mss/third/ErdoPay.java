package com.minolio.mss.third;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.minolio.mss.thread.AliPayInfoBean;
import com.minolio.mss.thread.AliPayRechargeThread;
import com.minolio.mss.thread.AliPayVipThread;
import com.minolio.mss.thread.ErdoPayRechargeThread;
import com.minolio.mss.thread.ErdoSyncPayThread;
import com.minolio.mss.thread.PayInfoBean;
import com.minolio.mss.thread.SyncPayInfoBean;
import com.minolio.mss.thread.WXPayInfoBean;
import com.minolio.mss.thread.WXPayRechargeThread;
import com.minolio.mss.thread.WxinPayVipThread;
import com.minolio.mss.thread.XinBiPayVipThread;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Pays orders on the pay host through the pay threads of com.minolio.mss.thread. Every request
 * posts user_id and token; a recharge also posts product_id (phone bill) or money (alipay,
 * WeChat) and mobile, a VIP purchase posts money (yuan, or coins for xinBiPayVip).
 * <p>
 * Phone-bill and alipay orders are then checked with the pay host (Money/sync_trade, order_no) and
 * reported: 1 when the host reports the order paid (code 2000), else the host's code and info.
 * WeChat orders go to WeChat as a PayReq; its answer reaches WXPayEntryActivity.payState. A VIP
 * alipay order reports 2010 with its sign, a coin VIP purchase 2012 when done. A refused request
 * reports -2000 with the host's info; a failed one reports the thread's failure code.
 */
public class ErdoPay {

	public interface IErdoPayCallback {
		void onPayResult(int code, String msg);
	}

	private static ErdoPay instance;

	private IErdoPayCallback callback;
	private IWXAPI wxApi;
	private String userId;
	private String token;
	private final Handler handler = new PayHandler(this);

	public static synchronized ErdoPay getInstance() {
		if (instance == null) {
			instance = new ErdoPay();
		}
		return instance;
	}

	public void InitErdoPay(Activity activity, IErdoPayCallback callback) {
		this.callback = callback;
		wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID", false);
		wxApi.registerApp("YOUR_WEIXIN_APP_ID");
	}

	public void pay(String userId, String token, String productId) {
		pay(userId, token, productId, null);
	}

	/**
	 * Phone-bill recharge of the product productId.
	 */
	public void pay(String userId, String token, String productId, String mobile) {
		this.userId = userId;
		this.token = token;
		ErdoPayRechargeThread thread = new ErdoPayRechargeThread(handler);
		thread.setID("user_id", userId);
		thread.setID("token", token);
		thread.setID("product_id", productId);
		thread.setID("mobile", mobile);
		thread.start();
	}

	public void alipay(String userId, String token, String money) {
		alipay(userId, token, money, null);
	}

	public void alipay(String userId, String token, String money, String mobile) {
		this.userId = userId;
		this.token = token;
		AliPayRechargeThread thread = new AliPayRechargeThread(handler);
		thread.setID("user_id", userId);
		thread.setID("token", token);
		thread.setID("money", money);
		thread.setID("mobile", mobile);
		thread.start();
	}

	public void wxPay(String userId, String token, String money) {
		wxPay(userId, token, money, null);
	}

	public void wxPay(String userId, String token, String money, String mobile) {
		WXPayRechargeThread thread = new WXPayRechargeThread(handler);
		thread.setID("user_id", userId);
		thread.setID("token", token);
		thread.setID("money", money);
		thread.setID("mobile", mobile);
		thread.start();
	}

	public void wxPayVip(String userId, String token, String money) {
		WxinPayVipThread thread = new WxinPayVipThread(handler);
		thread.setParam("user_id", userId);
		thread.setParam("token", token);
		thread.setParam("money", money);
		thread.start();
	}

	public void aliPayVip(String userId, String token, String money) {
		AliPayVipThread thread = new AliPayVipThread(handler);
		thread.setParam("user_id", userId);
		thread.setParam("token", token);
		thread.setParam("money", money);
		thread.start();
	}

	/**
	 * coins is the price in coins (yuan × 100).
	 */
	public void xinBiPayVip(String userId, String token, int coins) {
		XinBiPayVipThread thread = new XinBiPayVipThread(handler);
		thread.setParam("user_id", userId);
		thread.setParam("token", token);
		thread.setParam("money", coins);
		thread.start();
	}

	private void syncOrder(String orderNo) {
		ErdoSyncPayThread thread = new ErdoSyncPayThread(handler);
		thread.setID("user_id", userId);
		thread.setID("token", token);
		thread.setID("order_no", orderNo);
		thread.start();
	}

	private void sendToWeixin(WXPayInfoBean bean) {
		WXPayInfoBean.Values values = bean.data.values;
		PayReq req = new PayReq();
		req.appId = values.appid;
		req.partnerId = values.partnerid;
		req.prepayId = values.prepayid;
		req.nonceStr = values.noncestr;
		req.timeStamp = values.timestamp;
		req.packageValue = "Sign=WXPay";
		req.sign = values.sign;
		req.transaction = bean.data.order_no;
		wxApi.sendReq(req);
	}

	private void report(int code, String msg) {
		if (callback != null) {
			callback.onPayResult(code, msg);
		}
	}

	private static int codeOf(String code) {
		try {
			return Integer.parseInt(code);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Runs on the main thread, so results reach the screens there.
	 */
	private static class PayHandler extends Handler {
		final ErdoPay pay;

		PayHandler(ErdoPay pay) {
			super(Looper.getMainLooper());
			this.pay = pay;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ErdoPayRechargeThread.OK:
				PayInfoBean order = (PayInfoBean) msg.obj;
				if ("2000".equals(order.code) && order.data != null) {
					pay.syncOrder(order.data.order_no);
				} else {
					pay.report(codeOf(order.code), order.info);
				}
				break;
			case AliPayRechargeThread.OK:
				AliPayInfoBean aliOrder = (AliPayInfoBean) msg.obj;
				if (aliOrder.code == 2000 && aliOrder.data != null) {
					pay.syncOrder(aliOrder.data.order_no);
				} else {
					pay.report(aliOrder.code, aliOrder.info);
				}
				break;
			case WXPayRechargeThread.OK:
				WXPayInfoBean wxOrder = (WXPayInfoBean) msg.obj;
				if (wxOrder.code == 2000 && wxOrder.data != null && wxOrder.data.values != null) {
					pay.sendToWeixin(wxOrder);
				} else {
					pay.report(wxOrder.code, wxOrder.info);
				}
				break;
			case 2011:
				pay.sendToWeixin((WXPayInfoBean) msg.obj);
				break;
			case ErdoSyncPayThread.OK:
				SyncPayInfoBean sync = (SyncPayInfoBean) msg.obj;
				pay.report("2000".equals(sync.code) ? 1 : codeOf(sync.code), sync.info);
				break;
			case 2010:
				pay.report(2010, (String) msg.obj);
				break;
			case 2012:
				pay.report(2012, "");
				break;
			case -2000:
				pay.report(-2000, (String) msg.obj);
				break;
			default:
				// ErdoPayRechargeThread.FILED, ErdoSyncPayThread.FILED, AliPayRechargeThread.FILED,
				// WXPayRechargeThread.FILED and 404: the request failed.
				pay.report(msg.what, "网络错误");
				break;
			}
		}
	}
}
