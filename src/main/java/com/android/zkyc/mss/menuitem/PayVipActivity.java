/*
 * Pays for a VIP period by one of three methods, chosen with a radio group and kept in payType.
 * The title, month count and price arrive as string extras, and the user's nickname and coin
 * balance come from the static LoginState.userData. Payment calls go through the ErdoPay
 * singleton, whose callback onPayResult refreshes user info and closes the screen on success.
 * onStart also refreshes user info each time the screen is shown, for example when the user comes
 * back from an outside payment app.
 */
package com.android.zkyc.mss.menuitem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.zkyc.comic.FatherActivity;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.request.UserInfoRequest;
import com.daltedor.androidprivate.utils.CustomProgressDialog;
import com.daltedor.androidprivate.utils.T;
import com.minolio.maqi.R;
import com.minolio.mss.third.ErdoPay;

public class PayVipActivity extends FatherActivity implements RadioGroup.OnCheckedChangeListener, ErdoPay.IErdoPayCallback{
    private ErdoPay payApi;
    private CustomProgressDialog progressDialog;
    private Button payButton;
    private TextView moneyView;
    private String money;
    /**
     * 1, 2 and 3 stand for the three radio options, in the order listed in onCheckedChanged; 1 is
     * used until the user picks another.
     */
    private int payType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_vip);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String months = intent.getStringExtra("months");
        money = intent.getStringExtra("money");
        TextView titleText = (TextView) findViewById(R.id.tv_activity_title);
        TextView nameText = (TextView) findViewById(R.id.tv_user_name);
        TextView countText = (TextView) findViewById(R.id.tv_user_count);
        TextView monthsText = (TextView) findViewById(R.id.tv_vip_months);
        moneyView = (TextView) findViewById(R.id.tv_vip_money);
        titleText.setText(title);
        nameText.setText(LoginState.userData.nickname);
        countText.setText(LoginState.userData.mx_coin + "星币");
        monthsText.setText(months + "个月");
        moneyView.setText(money + "元");
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup_vip);
        radioGroup.setOnCheckedChangeListener(this);
        payButton = (Button) findViewById(R.id.btn_pay_vip);
        payApi = payApi.getInstance();
        payApi.InitErdoPay(this, this);
    }

    @Override
    protected void onStart() {
        // Closes the dialog left open by a payType 1 payment when the user returns from it.
        if (progressDialog != null){
            progressDialog.dismiss();
        }
        // UserInfoRequest is given this activity, so it can refresh the coin balance and user data
        // after the start and after any payment.
        UserInfoRequest userInfoRequest = new UserInfoRequest(this);
        userInfoRequest.addParam("user_id", LoginState.userid);
        userInfoRequest.addParam("token", LoginState.token);
        userInfoRequest.start();
        super.onStart();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id){
            case R.id.radio_weixin_pay:
                payType = 1;
                break;
            case R.id.radio_zhifubao_pay:
                payType = 2;
                break;
            case R.id.radio_xinbi_pay:
                payType = 3;
                break;
            default:
                break;
        }
    }

    public void onClick(View view) {
        switch (view.getId()){
            case com.minolio.mss.R.id.btn_finish:
                finish();
                break;
            case R.id.btn_pay_vip:
                // Only payType 1 shows a progress dialog; it is dismissed in onStart when this
                // screen comes back.
                if (payType == 1){
                    progressDialog = CustomProgressDialog.createDialog(this);
                    progressDialog.show();
                    payApi.wxPayVip(LoginState.userid, LoginState.token, money);
                } else if (payType == 2){
                    payApi.aliPayVip(LoginState.userid, LoginState.token, money);
                } else if (payType == 3){
                    // The coin price is 100 coins per unit of money, e.g. money "6" gives 600
                    // coins, which is also shown in place of the price.
                    int coinMoney = Integer.parseInt(money) * 100;
                    moneyView.setText(coinMoney + "星币");
                    // Nothing is sent when the stored balance is below the price; for a balance of
                    // 599 and a price of 600 only the toast appears.
                    if (LoginState.userData.mx_coin < coinMoney) {
                        T.showShort(this, "星币余额不足");
                    } else {
                        payApi.xinBiPayVip(LoginState.userid, LoginState.token, coinMoney);
                    }
                }
                break;
        }
    }

    @Override
    public void onPayResult(int code, String errMsg) {
        switch (code){
            case 1:
            // Codes 1 and 2012 are both handled as success, which refreshes user info and closes
            // the screen; any other code leaves the screen open without a message.
            case 2012:
                UserInfoRequest userInfoRequest = new UserInfoRequest(this);
                userInfoRequest.addParam("user_id", LoginState.userid);
                userInfoRequest.addParam("token", LoginState.token);
                userInfoRequest.start();
                T.showShort(this, "支付成功");
                finish();
                break;
            default:
                break;
        }
    }
}
