/*
 * On click, shares to the timeline. It uses the stored screenshot when ShareHelper's isCutShare
 * flag is set, otherwise a webpage link. All inputs come from the static fields that
 * ShareHelper.createDialog fills.
 */
package com.android.zkyc.mss.comicdetail;

import android.app.Dialog;
import android.view.View;

final class TimelineShareClickListener implements View.OnClickListener {
    final Dialog dialog;

	TimelineShareClickListener(Dialog in){
        dialog = in;
    };
	@Override
	public void onClick(View v) {
		if(ShareHelper.isCutShare){
			// True selects the timeline scene instead of a one-to-one chat.
			ShareHelper.shareImage(dialog, ShareHelper.shotImageUrl, true);
		}else{
			ShareHelper.shareWebpage(dialog, ShareHelper.shareTitle, ShareHelper.shareUrl, ShareHelper.imageUrl, true);
		}
	}
}
