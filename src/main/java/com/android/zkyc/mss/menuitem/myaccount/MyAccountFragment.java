/*
 * Shows the signed-in user's coin balance and routes the recharge and consumption-record buttons.
 * Each button opens MenuItemDetailActivity with a title resource and a type code when LoginState
 * reports a login, and LoginActivity otherwise. The back button finishes the hosting activity.
 * refreshBalance re-reads the balance from LoginState once the view exists.
 */
package com.android.zkyc.mss.menuitem.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zkyc.comic.BaseFragment;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.menuitem.LoginActivity;
import com.android.zkyc.mss.menuitem.MenuItemDetailActivity;
import com.minolio.maqi.R;

public class MyAccountFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Title string resource id from the "title" argument; it is 0 when no arguments are given.
	 */
	private int title;
	private TextView userMoneyText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			title = bundle.getInt("title", 0);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.myaccount_fragment, null);
		view.findViewById(R.id.btn_recharge).setOnClickListener(this);// 充值的点击事件
		view.findViewById(R.id.ly_consume_record).setOnClickListener(this);
		view.findViewById(com.minolio.mss.R.id.btn_finish).setOnClickListener(this);
		
		TextView titleTv = (TextView) view.findViewById(R.id.tv_activity_title);
		userMoneyText = (TextView) view.findViewById(R.id.tv_user_money);
		// Prefixing with an empty string yields a String, so the text overload of setText is used
		// rather than the resource-id overload.
		userMoneyText.setText("" + LoginState.userData.mx_coin);
		titleTv.setText(title);
		return view;
	}

	/**
	 * 刷新显示用户余额
	 */
	public void refreshBalance() {
		// onCreateView must have run first, because userMoneyText is only assigned there.
		userMoneyText.setText("" + LoginState.userData.mx_coin);
	}

	@Override
	public void onClick(View v) {// 点击事件
		switch (v.getId()) {
		case R.id.btn_recharge:
			// Both branches go through the host's startActivityWithAnim, so the host must be a
			// MenuItemDetailActivity.
			if (LoginState.isLogin) {
				Intent indent = new Intent(getActivity(),
						MenuItemDetailActivity.class);
				indent.putExtra("title",
						R.string.recharge_way);
				// Type 15 goes with the recharge-way title; the consumption record below uses type
				// 8.
				indent.putExtra("type", 15);
				((MenuItemDetailActivity) getActivity()).startActivityWithAnim(
						indent, 2);
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				((MenuItemDetailActivity) getActivity()).startActivityWithAnim(
						intent, 2);
			}
			break;
		case R.id.ly_consume_record:
			if (LoginState.isLogin) {
				Intent intent = new Intent(getActivity(),
						MenuItemDetailActivity.class);
				intent.putExtra("title",
						R.string.expense_record);
				intent.putExtra("type", 8);
				((MenuItemDetailActivity) getActivity()).startActivityWithAnim(
						intent, 2);
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				((MenuItemDetailActivity) getActivity()).startActivityWithAnim(
						intent, 2);
			}
			break;
		case com.minolio.mss.R.id.btn_finish:
			((MenuItemDetailActivity) getActivity()).finish();
			break;
		default:
			break;
		}
	}

}
