/*
 * Click listener that finishes the MenuItemDetailActivity hosting a ConsumerPagerFragment; the
 * cast assumes the host is of that type.
 */
package com.android.zkyc.mss.menuitem.myaccount;

import android.view.View;

import com.android.zkyc.mss.menuitem.MenuItemDetailActivity;

/**
 *
 * “返回”按钮的监听器
 * 
 */
class FinishClickListener implements View.OnClickListener {

	final ConsumerPagerFragment owner;

	FinishClickListener(ConsumerPagerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		((MenuItemDetailActivity) owner.getActivity()).finish();
	}

}
