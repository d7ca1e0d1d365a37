/*
 * VIP purchase screen. onCreateView starts two requests that share one handler: VipPriceRequest
 * brings the price list as code 54, and UserDataThread brings the privilege HTML as code 50.
 * VipPriceHandler stores the list in vipPrices, binds an adapter to priceList and fills
 * privilegeText. Tapping a row opens PayVipActivity with a fixed title plus that row's months and
 * price.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.VipPriceBean;
import com.android.zkyc.mss.request.UserDataThread;
import com.android.zkyc.mss.request.VipPriceRequest;
import com.minolio.maqi.R;

import java.util.ArrayList;

/**
 * vip价格
 */
@SuppressLint("HandlerLeak")
public class VipPriceFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Both request threads report here, and VipPriceHandler tells their replies apart by message
	 * code.
	 */
	Handler handler = new VipPriceHandler(this);
	ListView priceList;
	/**
	 * Null until the code-54 reply arrives. The rows only appear once the adapter is built from
	 * this same list.
	 */
	ArrayList<VipPriceBean.VipPriceList> vipPrices;
	TextView privilegeText;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.buy_vip_fragment, null);
		priceList = (ListView) v.findViewById(R.id.lv_vip_price);
		privilegeText = (TextView) v.findViewById(R.id.tv_privilege);
		priceList.setOnItemClickListener(this);
		loadVipData();
		return v;
	}

	/**
	 * The two threads run at the same time, so the replies can arrive in either order. Each one
	 * updates a different view.
	 */
	private void loadVipData() {
		VipPriceRequest t1 = new VipPriceRequest(handler);
		t1.start();
		UserDataThread t2 = new UserDataThread(handler);
		t2.addParam("name", "VipPrivilege");
		t2.addParam("type", "base");
		t2.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The position indexes the same list that was handed to the adapter, so each row maps to
		// its own price entry.
		VipPriceBean.VipPriceList list = vipPrices.get(position);
		Intent in = new Intent(getActivity(), PayVipActivity.class);
		in.putExtra("title", "开通VIP会员");
		in.putExtra("months", list.month);
		// The row's month and price values are passed to PayVipActivity unchanged.
		in.putExtra("money", list.price);
		((MenuItemDetailActivity)getActivity()).startActivityWithAnim(in, 1);
	}
}
