/*
 * Main-thread handler for VipPriceFragment. Code 54 stores the price list on the fragment and
 * binds a VipPriceAdapter to the list view. Code 50 renders HTML into the privilege text. Other
 * codes are ignored.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;

import com.android.zkyc.mss.adapter.VipPriceAdapter;
import com.android.zkyc.mss.jsonbean.VipPriceBean;

import java.util.ArrayList;

class VipPriceHandler extends Handler {
	final VipPriceFragment fragment;

	VipPriceHandler(VipPriceFragment vippricefragment1) {
		super();
		fragment = vippricefragment1;
	}

	@Override
	public void handleMessage(Message msg) {
		VipPriceAdapter adapter;
		switch (msg.what) {
		case 54: 
			// msg.obj must be an ArrayList of VipPriceList, since the cast is unchecked. It is
			// stored before the adapter is built, so onItemClick reads the same list the rows come
			// from.
			fragment.vipPrices = (ArrayList<VipPriceBean.VipPriceList>) msg.obj;
			adapter = new VipPriceAdapter(fragment.getActivity(), fragment.vipPrices, fragment);
			fragment.priceList.setAdapter(adapter);
			break;
		case 50: 
			String html = (String) msg.obj;
			// Code 50 uses the same HTML reply format that VipDetailHandler renders.
			Spanned text = Html.fromHtml(html);
			fragment.privilegeText.setText(text);
			break;
		default:
			break;
		}
	}
}
