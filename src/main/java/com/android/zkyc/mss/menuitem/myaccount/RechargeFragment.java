/*
 * Runs the recharge screen: a price from a wheel, a payment method from a radio group and a phone
 * number lead to a bottom confirm dialog that starts payment through ErdoPay. onCreate requests
 * the price list with mHandler, and handleMessage gets it as code 49 and fills the wheel. The
 * wheel's scrolling and the radio group keep money, productId and the coin and flow texts current.
 * A click runs CheckMobileThread, and codes 81, -1003 or -1001 open the dialog. A successful
 * payment requests user info, and code 29 then refreshes the balance and sends a statistic.
 */
package com.android.zkyc.mss.menuitem.myaccount;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.loader3.AppInitializer;
import com.android.maqi.lib.loader3.FileNameEncoder;
import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.comic.BaseFragment;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.jsonbean.MobileAccountPointBean;
import com.android.zkyc.mss.request.AccountPointRequest;
import com.android.zkyc.mss.request.CheckMobileThread;
import com.android.zkyc.mss.request.UserInfoRequest;
import com.evbetia.base.BaseHandler;
import com.daltedor.androidprivate.utils.CustomProgressDialog;
import com.daltedor.androidprivate.utils.DensityUtils;
import com.daltedor.androidprivate.utils.T;
import com.daltedor.datepick.OnWheelClickedListener;
import com.daltedor.datepick.OnWheelScrollListener;
import com.daltedor.datepick.TextWheelAdapter;
import com.daltedor.datepick.WheelView;
import com.minolio.maqi.R;
import com.minolio.maqi.wxapi.WXPayEntryActivity;
import com.minolio.mss.statistics.BaseStaticstics;
import com.minolio.mss.third.ErdoPay;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RechargeFragment extends BaseFragment implements View.OnClickListener, ErdoPay.IErdoPayCallback{

    /**
     * String resource id taken from the "title" argument and shown as the screen title; it is 0
     * when no arguments are given.
     */
    private int rechargeWords;
    private TextView userGoldCoinText;
    private TextView rechargeFlowText;
    private TextView rechargeCoinText;

    /**
     * Checked radio button id of the payment method, starting as the group's initial check (-1 if
     * none). It selects the coin field, the statistic label and the ErdoPay call; an unmatched id
     * is treated like the alipay method for the coin text and payment.
     */
    int mSelectId;
    WheelView mAmountWheel;
    /**
     * Price points from the code 49 reply; a wheel index is an index into this list.
     */
    ArrayList<MobileAccountPointBean.PointList> pointList;
    ErdoPay erdoPay;
    BaseHandler mHandler;
    /**
     * id of the selected price point, passed to erdoPay.pay for phone-bill payment.
     */
    String productId;
    private String phoneBillTitle = "话费支付";
    /**
     * Money string of the selected price. onClick refuses to go on while it is null or empty, so
     * nothing proceeds before the list has loaded.
     */
    String money;
    boolean isPhoneValid;
    /**
     * Set only when the field reaches exactly 11 characters, so it stays null before then and
     * keeps the last 11-character value after later edits.
     */
    String phone;
    private int payStatus = 1;

    /**
     * 轮询次数
     */
    int mCount = 10;
    /**
     * Created lazily by onClick or the btn_wechat_pay confirm branch, and dismissed by the check
     * replies and onPayReturn.
     */
    CustomProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            rechargeWords = bundle.getInt("title", 0);
        }
        mHandler = new BaseHandler(this);
        erdoPay = ErdoPay.getInstance();
        // The fragment is the ErdoPay callback, so payment outcomes come back through onPayResult.
        erdoPay.InitErdoPay(getActivity(), this);
        // Starts the price-list request at creation; its result arrives as code 49 in
        // handleMessage.
        requestPointList();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewLayout = inflater.inflate(R.layout.frame_recharge, null);
        TextView tvRechargeTitle = (TextView) viewLayout.findViewById(R.id.tv_activity_title);
        tvRechargeTitle.setText(rechargeWords);

        // All four views share onClick, so tapping any of the three image views starts the same
        // phone check as the recharge button; the method itself comes only from the radio group.
        viewLayout.findViewById(R.id.img_huafei_pay).setOnClickListener(this);
        viewLayout.findViewById(R.id.img_alipay).setOnClickListener(this);
        viewLayout.findViewById(R.id.img_wechat_pay).setOnClickListener(this);
        viewLayout.findViewById(R.id.btn_recharge).setOnClickListener(this);

        RadioGroup payType = (RadioGroup) viewLayout.findViewById(R.id.pay_radiogroup);
        mSelectId = payType.getCheckedRadioButtonId();
        payType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mSelectId = checkedId;
                // Recomputes the coin text only once the wheel has data, since updateAmountDisplay
                // indexes pointList.
                if(mAmountWheel != null && pointList != null && !pointList.isEmpty()){
                    int currentItem = mAmountWheel.getCurrentItem();
                    updateAmountDisplay(currentItem);
                }
            }
        });

        ImageView userIcon = (ImageView) viewLayout.findViewById(R.id.img_user_avatar);
        TextView userNickname = (TextView) viewLayout.findViewById(R.id.tv_nickname);
        userGoldCoinText = (TextView) viewLayout.findViewById(R.id.tv_user_maqibi);
        rechargeCoinText = (TextView) viewLayout.findViewById(R.id.tv_recharge_maqibi);
        rechargeFlowText = (TextView) viewLayout.findViewById(R.id.tv_traffic_count);
        final TextView rechargeAmountTitle = (TextView) viewLayout.findViewById(R.id.textView12);

        mAmountWheel = (WheelView) viewLayout.findViewById(R.id.wheelview);
        final EditText editRechargePhone = (EditText) viewLayout.findViewById(R.id.ed_phone_number);
        editRechargePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validation runs only when the text is exactly 11 characters. The pattern accepts
                // 11 digits starting with 13x, 15x, 18x, 145, 147, 173 or 176-178, so
                // "13000000000" passes and "16000000000" fails.
                if (s.length() == 11) {
                    phone = s.toString().trim();
                    String regex = "^((13[0-9])|(15[0-9])|(18[0-9])|(145)|(147)|(173)|(17[6-8]))\\d{8}$";
                    Pattern patt = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                    Matcher matcher = patt.matcher(phone);
                    isPhoneValid = matcher.matches();
                    if(isPhoneValid) {
                        rechargeAmountTitle.setTextColor(Color.rgb(180,183,187));
                        rechargeAmountTitle.setText("充值成功十分钟内冲入");
                    }else{
                        rechargeAmountTitle.setTextColor(Color.rgb(233,109,91));
                        rechargeAmountTitle.setText("你输入的手机号有误");
                    }
                }
                // Clearing the field shrinks the text again and restores the neutral hint;
                // beforeTextChanged enlarges it while the field holds text.
                if(s.length() == 0){
                    editRechargePhone.setTextSize(DensityUtils.sp2px(getActivity(), 5.0f));
                    rechargeAmountTitle.setTextColor(Color.rgb(180,183,187));
                    rechargeAmountTitle.setText("充值成功十分钟内冲入");
                }
            }
            @Override
            public  void beforeTextChanged(CharSequence s, int start, int count,int after) {
                if(s.length() > 0) {
                    editRechargePhone.setTextSize(DensityUtils.sp2px(getActivity(), 8.0f));
                }
            }
            @Override
            public  void afterTextChanged(Editable s) {}
        });

        // userGoldCoinText must already be found above, because showUserInfo writes the balance
        // into it.
        showUserInfo(userIcon, userNickname);
        return viewLayout;
    }

    /**
     * Called for each non-empty price list. priceDate holds the money strings in list order, so a
     * wheel index is also a pointList index.
     */
    private void setWheelPrice(String[] priceDate) {
        TextWheelAdapter adapter = new TextWheelAdapter<>(getActivity(), priceDate);
        adapter.setItemSuffix(" 元");
        adapter.setTextColor(0xffe78f36);
        mAmountWheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView view, int index) {
                // Tapping an item scrolls by the index difference over 1000 ms; going from item 1
                // to item 4 scrolls by 3, and the scroll-finished listener then updates the
                // selection.
                mAmountWheel.scroll(index - mAmountWheel.getCurrentItem(), 1000);
            }
        });
        mAmountWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView view) {
            }
            @Override
            public void onScrollingFinished(WheelView view) {
                // When scrolling ends, the display, money and productId are all taken from the
                // item now centred.
                int currentItem = view.getCurrentItem();
                updateAmountDisplay(currentItem);
                productId = pointList.get(currentItem).id;
            }
        });

        mAmountWheel.setViewAdapter(adapter);
        mAmountWheel.setCyclic(true);
        mAmountWheel.setCurrentItem(0);
        // Selects the first price before any scroll, so onClick has money and productId without
        // user input.
        productId = pointList.get(0).id;
        mAmountWheel.setVisibleItems(5);
        mAmountWheel.setVisibility(View.VISIBLE);

        int currentItem = mAmountWheel.getCurrentItem();
        money = pointList.get(currentItem).money;
        rechargeFlowText.setText(pointList.get(currentItem).flow);
        // The first coin text uses alipay_vc whatever method is checked, until a scroll or a radio
        // change calls updateAmountDisplay.
        rechargeCoinText.setText(pointList.get(currentItem).alipay_vc);
    }

    /**
     * Shows the coin amount for the checked method (mobilepay_vc, alipay_vc or wxpay_vc, and
     * alipay_vc for any other id) and sets money and the flow text. currentItem must be a valid
     * pointList index.
     */
    private void updateAmountDisplay(int currentItem) {
        switch (mSelectId) {
            case R.id.btn_huafei_pay:
                rechargeCoinText.setText(pointList.get(currentItem).mobilepay_vc);
                break;
            case R.id.btn_alipay:
                rechargeCoinText.setText(pointList.get(currentItem).alipay_vc);
                break;
            case R.id.btn_wechat_pay:
                rechargeCoinText.setText(pointList.get(currentItem).wxpay_vc);
                break;
            default:
                rechargeCoinText.setText(pointList.get(currentItem).alipay_vc);
                break;
        }
        money = pointList.get(currentItem).money;
        rechargeFlowText.setText(pointList.get(currentItem).flow);
    }

    public void showUserInfo(ImageView userIcon, TextView userNickname) {
        // Does nothing without a head value. With one, the icon is read from
        // FileManager.userIconDir under the encoded head plus ".png" and is left unchanged if the
        // file does not decode; nickname and balance are then filled in.
        if (LoginState.userData.head != null) {
            String userIconName = FileNameEncoder.encode(LoginState.userData.head) + ".png";
            Bitmap iconBitmap = BitmapFactory.decodeFile(FileManager.userIconDir + userIconName);
            if (iconBitmap != null) {
                userIcon.setImageBitmap(iconBitmap);
            }
            userNickname.setText(LoginState.userData.nickname);
            userGoldCoinText.setText(LoginState.userData.mx_coin + "玛奇币");
        }
    }

    /**
     * Asks for fresh user info only when WXPayEntryActivity.payState is 1, and dismisses the
     * progress dialog in every case.
     */
    public void onPayReturn() {
        if (WXPayEntryActivity.payState == 1) {
            UserInfoRequest userInfoRequest = new UserInfoRequest(mHandler, getActivity());
            userInfoRequest.addParam("user_id", LoginState.userid);
            userInfoRequest.addParam("token", LoginState.token);
            userInfoRequest.start();
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (money == null || "".equals(money)) {
            T.showToast(getActivity(), "请选择充值的价格");
            return;
        }
        // mCount doubles as a click lock. The first click passes because mCount starts at 10 and
        // is reset to 0; the runnable then adds one per run, reposting every 500 ms until it
        // reaches 6. Further clicks are therefore ignored for about 2.5 s, unless the confirm
        // dialog's dismissal sets mCount to 6 first.
        if (mCount >= 6) {
            mCount = 0;
            if (mProgressDialog == null) {
                mProgressDialog = CustomProgressDialog.createDialog(getActivity());
            }
            mProgressDialog.show();
            CheckMobileThread thread = new CheckMobileThread(mHandler);
            thread.addParam("mobile", phone);
            thread.addParam("money", money);
            thread.start();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCount++;
                    if (mCount >= 6) {
                        mHandler.removeCallbacks(this);
                        Logger.log("runnable--removeCallbacks " + mCount);
                    } else {
                        Logger.log("runnable--" + mCount);
                        mHandler.postDelayed(this, 500);
                    }
                }
            });
        }
    }

    private void requestPointList() {
        AccountPointRequest request = new AccountPointRequest(mHandler);
        request.start();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 49:
                // The cast is unchecked: msg.obj is taken to be the price-point list, and a null
                // or empty list leaves the wheel as it was.
                pointList = (ArrayList<MobileAccountPointBean.PointList>) msg.obj;
                if (pointList != null && pointList.size() != 0) {
                    String[] priceDate = new String[pointList.size()];
                    for (int i = 0, size = pointList.size(); i < size; i++) {
                        priceDate[i] = pointList.get(i).money;
                    }
                    setWheelPrice(priceDate);
                }
                break;
            case 81:
                // Codes 81 and -1003 pass msg.obj as the flow text along with the checked phone;
                // -1001 shows the dialog with an empty flow and number. Each dismiss relies on
                // mProgressDialog having been created by onClick.
                showRechargeDialog(money, rechargeCoinText.getText().toString().trim(), (String) msg.obj,phone);

                mProgressDialog.dismiss();
                break;
            case -1003:
                showRechargeDialog(money, rechargeCoinText.getText().toString().trim(), (String) msg.obj,phone);

                mProgressDialog.dismiss();
                break;
            case -1001:
                showRechargeDialog(money, rechargeCoinText.getText().toString().trim(), "","");
                mProgressDialog.dismiss();
                break;
            case 29:
                // Reads LoginState.userData rather than msg.obj, so it relies on that field
                // already holding the refreshed data; an unmatched mSelectId sends no statistic.
                userGoldCoinText.setText(LoginState.userData.mx_coin + "玛奇币");
                if (mSelectId == R.id.btn_huafei_pay){
                    BaseStaticstics.getInstance().recharge(LoginState.userid, "mobile", "", "", "", money);
                }else if(mSelectId == R.id.btn_alipay){
                    BaseStaticstics.getInstance().recharge(LoginState.userid, "alipay", "", "", "", money);
                }else if(mSelectId == R.id.btn_wechat_pay){
                    BaseStaticstics.getInstance().recharge(LoginState.userid, "wxpay", "", "", "", money);
                }
                break;
            default:
                // Any other code is treated as a message whose msg.obj is the String to show.
                T.showToast(getActivity(), (String) msg.obj);
                break;
        }
    }

    @Override
    public void onPayResult(int result, String resultString) {
        // Only result 1 acts: it requests fresh user info with the stored id and token and shows a
        // short success toast. Other results are ignored.
        switch (result) {
            case 1:
                UserInfoRequest userInfoRequest = new UserInfoRequest(mHandler, getActivity());
                userInfoRequest.addParam("user_id", LoginState.userid);
                userInfoRequest.addParam("token", LoginState.token);
                userInfoRequest.start();
                T.showShort(getActivity(), "支付成功");
                break;
            default:
                break;
        }
    }

    /**
     * Builds a bottom-anchored dialog as wide as the screen, closable by tapping outside, that
     * shows the amount, coin text, flow and number. Its confirm button starts payment for the
     * checked method.
     */
    private void showRechargeDialog(String money, String maqibi, String flow, final String mobile){
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.recharge_info_dialog, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogAnimStyle);
        WindowManager.LayoutParams params = window.getAttributes();
        dialog.setCanceledOnTouchOutside(true);
        params.width = AppInitializer.screenWidth;
        window.setAttributes(params);
        dialog.show();

        view.findViewById(R.id.img_cancel_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView rechargeMoney = (TextView) view.findViewById(R.id.tv_recharge_money);
        TextView maqibiText = (TextView) view.findViewById(R.id.tv_maqibi);
        TextView rechargeFlow = (TextView) view.findViewById(R.id.tv_traffic_value);
        TextView rechargeNumber = (TextView) view.findViewById(R.id.tv_mobile_num);
        rechargeMoney.setText(money + "元");
        maqibiText.setText(maqibi);
        rechargeFlow.setText(flow);
        rechargeNumber.setText(mobile);

        view.findViewById(R.id.btn_sure_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mSelectId){
                    case R.id.btn_huafei_pay:
                        // Phone-bill payment sends productId, while the other methods send the
                        // money amount; each passes the user id, the token and the dialog's
                        // number.
                        erdoPay.pay(LoginState.userid, LoginState.token, productId, mobile);
                        break;
                    case R.id.btn_alipay:
                        // RechargeFragment.this.money reaches past the money parameter to the
                        // field; when called from handleMessage, both hold the same value.
                        erdoPay.alipay(LoginState.userid, LoginState.token, RechargeFragment.this.money, mobile);
                        break;
                    case R.id.btn_wechat_pay:
                        erdoPay.wxPay(LoginState.userid, LoginState.token, RechargeFragment.this.money, mobile);
                        // Only this branch shows the progress dialog, which onPayReturn dismisses.
                        if (mProgressDialog == null) {
                            mProgressDialog = CustomProgressDialog.createDialog(getActivity());
                        }
                        mProgressDialog.show();
                        break;
                    default:
                        erdoPay.alipay(LoginState.userid, LoginState.token, RechargeFragment.this.money, mobile);
                        break;
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Setting mCount to 6 on any dismissal ends onClick's lock at once. The pending
                // runnable then raises it to 7 and stops on its next run.
                mCount = 6;
            }
        });
    }
}
