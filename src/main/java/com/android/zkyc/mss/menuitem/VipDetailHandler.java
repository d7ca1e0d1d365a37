/*
 * Handles code 50 from UserDataThread. msg.obj is an HTML string, which is converted with
 * Html.fromHtml and shown in the fragment's moneyText. Other codes are ignored.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;

class VipDetailHandler extends Handler {
	final VipDetailFragment fragment;

	VipDetailHandler(VipDetailFragment vipdetailfragment1) {
		super();
		fragment = vipdetailfragment1;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 50: 
			String html = (String) msg.obj;
			Spanned text = Html.fromHtml(html);
			fragment.moneyText.setText(text);
			break;
		default:
			break;
		}
	}
}
