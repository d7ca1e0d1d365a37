/*
 * VIP detail screen. It shows the stored vip_valid value followed by an expiry label, and it
 * starts a UserDataThread for "VipPrivilege"/"base". VipDetailHandler renders that thread's
 * code-50 HTML reply into moneyText. A tap on the renewal text opens MenuItemDetailActivity for
 * the buy-VIP page through the host's startActivityWithAnim.
 */
package com.android.zkyc.mss.menuitem;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.request.UserDataThread;
import com.minolio.maqi.R;

/**
 * vip详情
 */
@SuppressLint("HandlerLeak")
public class VipDetailFragment extends Fragment implements View.OnClickListener {

	/**
	 * Receives the UserDataThread reply and writes into this fragment's moneyText.
	 */
	Handler handler = new VipDetailHandler(this);
	TextView moneyText;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.user_vip_detaile_fragment, null);
		TextView timeText = (TextView)v.findViewById(R.id.tv_vip_valid);
		TextView buyText = (TextView)v.findViewById(R.id.tv_vip_renewal);
		buyText.setOnClickListener(this);
		// moneyText is assigned before the request thread starts below, so the code-50 reply
		// always finds it set.
		moneyText = (TextView) v.findViewById(R.id.tv_user_money);
		timeText.setText(LoginState.userData.vip_valid+"  到期");
		
		UserDataThread t2 = new UserDataThread(handler);
		t2.addParam("name", "VipPrivilege");
		t2.addParam("type", "base");
		t2.start();
		return v;
	}

	@Override
	public void onClick(View v) {
		Intent in = new Intent(getActivity(), MenuItemDetailActivity.class);
		// The "title" extra is passed as a string resource id (an int), not as text.
		in.putExtra("title", R.string.buy_vip);
		// buyText is the only view wired to this listener, so every click here means renewal.
		in.putExtra("type", 11);
		((MenuItemDetailActivity)getActivity()).startActivityWithAnim(in, 2);
	}

}
