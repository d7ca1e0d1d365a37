/*
 * Recharge screen that shows the user's name and coin balance and sends a payment through ErdoPay
 * for the chosen product. The payment channel comes from the "payID" extra: 1 loads a point list
 * and shows a picker in place of the amount input, while 2 and 3 use other ErdoPay calls.
 * onWheelSelected sets productId and the price and coin labels, and the pay button acts only once
 * productId is set. After a successful pay callback, or on return while
 * WXPayEntryActivity.payState is 1, a UserInfoRequest is sent through handler to refresh the
 * account.
 */
package com.android.zkyc.mss.menuitem.myaccount;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.comic.FatherActivity;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.jsonbean.MobileAccountPointBean;
import com.android.zkyc.mss.request.AccountPointRequest;
import com.android.zkyc.mss.request.UserInfoRequest;
import com.daltedor.androidprivate.utils.CustomProgressDialog;
import com.daltedor.androidprivate.utils.T;
import com.daltedor.wheelview.OnWheelSelectedListener;
import com.daltedor.picker.PickerView;
import com.minolio.maqi.R;
import com.minolio.maqi.wxapi.WXPayEntryActivity;
import com.minolio.mss.third.ErdoPay;

import java.util.ArrayList;

/**
 * 
 * 充值界面
 * 
 */
public class RechargeActivity extends FatherActivity implements
		OnWheelSelectedListener, ErdoPay.IErdoPayCallback {

	private ErdoPay erdoPay;
	private CustomProgressDialog progressDialog;
	Handler handler = new RechargeActivityHandler(this);
	/**
	 * Product chosen on the picker; while it is null or empty the pay button does nothing.
	 */
	String productId;
	/**
	 * Payment channel from the "payID" extra; it is 0 when absent, which matches no pay branch.
	 */
	int payType;
	TextView rechargeTipText;
	TextView userCoinText;
	TextView rechargeMoneyText;
	TextView rechargeCountText;
	RelativeLayout wheelViewLayout;
	EditText rechargeMoneyInput;
	PickerView wheelAdapter;
	@SuppressLint("HandlerLeak")
	ArrayList<MobileAccountPointBean.PointList> pointList;
	Button payButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		Intent intent = getIntent();
		String title = intent
				.getStringExtra("title");
		payType = intent.getIntExtra("payID", 0);
		TextView titleTv = (TextView) findViewById(R.id.tv_activity_title);
		titleTv.setText(title);
		payButton = (Button) findViewById(R.id.btn_topay);
		payButton.setText(title);
		rechargeTipText = (TextView) findViewById(R.id.tv_recharge_tishi);
		TextView usernameText = (TextView) findViewById(R.id.tv_user_name);
		// A nickname holding the literal text "null" is replaced by the mobile number.
		if(LoginState.userData.nickname != null && LoginState.userData.nickname.equals("null")){
			usernameText.setText(LoginState.userData.mobile);
		}else{
			usernameText.setText(LoginState.userData.nickname);
		}
		userCoinText = (TextView) findViewById(R.id.tv_user_count);
		rechargeMoneyText = (TextView) findViewById(R.id.tv_recharge_money);
		rechargeCountText = (TextView) findViewById(R.id.tv_recharge_count);

		wheelViewLayout = (RelativeLayout) findViewById(R.id.layout_wheelview);
		rechargeMoneyInput = (EditText) findViewById(R.id.ed_recharge_money);
		rechargeMoneyInput.addTextChangedListener(new AmountTextWatcher(this));
		// ErdoPay is a shared instance, initialised with this activity as both the context and the
		// result callback.
		erdoPay = ErdoPay.getInstance();
		erdoPay.InitErdoPay(this, this);

		// Only channel 1 uses the picker; the other channels keep the amount input visible, and
		// nothing in this file sets productId for them.
		if (payType == 1) {
			requestPointList();
			rechargeMoneyInput.setVisibility(View.GONE);
			wheelViewLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on each return to the screen, so the balance label and the pending dialog are
		// updated after an outside payment screen closes.
		userCoinText.setText(LoginState.userData.mx_coin + "玛奇币");
		if(WXPayEntryActivity.payState == 1){
			UserInfoRequest request = new UserInfoRequest(handler, this);
			request.addParam("user_id", LoginState.userid);
			request.addParam("token", LoginState.token);
			request.start();
		}
		// Closes the dialog that the type 3 payment opens.
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	};

	private void requestPointList() {
		new AccountPointRequest(handler).start();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_topay:
			if (productId != null && !productId.equals("")) {
				switch (payType) {
				case 1:
					erdoPay.pay(LoginState.userid, LoginState.token, productId);
					break;
				case 2:
					erdoPay.alipay(LoginState.userid, LoginState.token,
							productId);
					break;
				case 3:
					erdoPay.wxPay(LoginState.userid, LoginState.token,
							productId);
					// Only type 3 shows a progress dialog, and onStart dismisses it.
					progressDialog = CustomProgressDialog.createDialog(this);
					progressDialog.show();
					break;
				default:
					break;
				}
			}
			break;
		case com.minolio.mss.R.id.btn_finish:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onPayResult(int what, String content) {
		Logger.log("pay callback info. code=" + what + "msg=" + content);
		switch (what) {
		// Only code 1 counts as success; every other code is just logged.
		case 1:
			UserInfoRequest request = new UserInfoRequest(handler, this);
			request.addParam("user_id", LoginState.userid);
			request.addParam("token", LoginState.token);
			request.start();
			T.showShort(this, "支付成功");
			break;

		default:
			break;
		}

	}

	@Override
	public void onWheelSelected(int index) {
		// index must lie within pointList, which is filled from the point-list request.
		MobileAccountPointBean.PointList point = pointList.get(index);
		productId = point.mobile_product_id;
		rechargeMoneyText
				.setText(point.money + "元");
		// Coins are the price times 100: a money value of "6" gives 600.0, so the label reads
		// "600.0个".
		float count = Float.parseFloat(point.money)*100;
		rechargeCountText
				.setText(count + "个");
	}
}
