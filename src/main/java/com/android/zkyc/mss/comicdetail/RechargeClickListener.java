/*
 * Click listener that opens the recharge screen and closes the dialog, passing a title and a
 * screen type as extras.
 */
package com.android.zkyc.mss.comicdetail;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.android.zkyc.mss.menuitem.MenuItemDetailActivity;
import com.minolio.maqi.R;

/**
 * 点击充值按钮事件
 */
class RechargeClickListener implements View.OnClickListener {
	final OrderDialog activity;
	final Dialog dialog;
	
	RechargeClickListener(OrderDialog activity, Dialog dialog) {
		super();
		this.activity=activity;
		this.dialog=dialog;
	}
	
    @Override
    public void onClick(View v) {
		Intent intent = new Intent(activity.context, MenuItemDetailActivity.class);
		// The title is put as an int string-resource id, so the receiving activity must read it as
		// an int, not as text.
		intent.putExtra("title", R.string.my_recharge);
		// The receiver reads this type code to pick which screen to show.
		intent.putExtra("type", 15);
		activity.context.startActivity(intent);
		dialog.dismiss();
    }
}
