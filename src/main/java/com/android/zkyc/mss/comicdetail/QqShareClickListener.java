/*
 * Shares to QQ from the share dialog, then closes the dialog. In screenshot mode
 * (ShareHelper.isCutShare) it shares the local image file with req_type 5. Otherwise it shares a
 * link with req_type 1, a title in 《》, a summary and an image URL. The Tencent instance is kept in
 * ShareHelper's static field. ShareHelper.appContext must be an Activity, because it is cast to
 * one.
 */
package com.android.zkyc.mss.comicdetail;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.tencent.tauth.Tencent;

final class QqShareClickListener implements android.view.View.OnClickListener {
	final Dialog dialog;

	QqShareClickListener(final Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View param) {
		if (ShareHelper.isCutShare) {
			ShareHelper.tencentAuthListener = Tencent.createInstance("YOUR_QQ_APP_ID",
					ShareHelper.appContext);
			Bundle bundle = new Bundle();
			bundle.putString("imageLocalUrl", ShareHelper.shotImageUrl);
			bundle.putInt("req_type", 5);
			ShareHelper.tencentAuthListener.shareToQQ((Activity) ShareHelper.appContext,
					bundle, new ShareHelper.ShareAuthListener());
			dialog.dismiss();
		} else {
			ShareHelper.tencentAuthListener = Tencent.createInstance("YOUR_QQ_APP_ID",
					ShareHelper.appContext);
			Bundle bundle = new Bundle();
			bundle.putInt("req_type", 1);
			bundle.putString("title", "《" + ShareHelper.shareTitle + "》");
			bundle.putString("summary", "国标动漫，打破传统观看模式..." + "," + ShareHelper.shareUrl
					);// 分享报的内容
			// The target link carries the QQ share type and the ShareHelper.guid as ancestor.
			bundle.putString("targetUrl", ShareHelper.shareUrl
					+ "?share_type=ashare&share=qq&ancestor="
					+ ShareHelper.guid);// 跳转的链接
			bundle.putString("imageUrl", ShareHelper.imageUrl);// 要分享的图片地址
			bundle.putString("appName", "示例漫画");// 要分享的应用名称
			bundle.putInt("cflag", 2);
			ShareHelper.tencentAuthListener.shareToQQ((Activity) ShareHelper.appContext,
					bundle, new ShareHelper.ShareAuthListener());
			dialog.dismiss();
		}
	}
}
