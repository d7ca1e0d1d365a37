/*
 * Forwards a buy-button click to the adapter's fragment as onItemClick with null parent and view
 * and an id of 0, so only the position carries data.
 */
package com.android.zkyc.mss.adapter;

import android.view.View;

class VipBuyClickListener implements View.OnClickListener{
	final VipPriceAdapter owner;
	final int position;
	
	VipBuyClickListener(VipPriceAdapter vipPriceAdapter,int position) {
		this.owner = vipPriceAdapter;
		this.position = position;
	}
	
	
	@Override
	public void onClick(View v) {
		owner.listener.onItemClick(null, null, position, 0);
		
	}
}
