/*
 * Shows a random-comic result on YaoYaoActivity. Code 28 restores the tip text and, when the comic
 * is non-null, loads its cover and fills in the title, description and chapter count before
 * revealing the info panel; code 404 shows a short failure toast.
 */
package com.android.zkyc.mss.discover;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.zkyc.mss.jsonbean.YaoyaoResultBean;
import com.android.zkyc.mss.util.ImageOptions;
import com.daltedor.androidprivate.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;

class YaoYaoResultHandler extends Handler{
	final YaoYaoActivity activity;
	
	YaoYaoResultHandler(YaoYaoActivity activity){
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 28:
			activity.tipText.setText("摇一摇，看漫画就是这么简单");
			activity.comic = (YaoyaoResultBean.ComicData) msg.obj;
			// A null comic leaves the panel hidden, as the start animation left it.
			if (activity.comic != null) {
				ImageLoader.getInstance().displayImage(activity.comic.getCover_image(),
						activity.coverImage, ImageOptions.getHorOptions());
				activity.titleText.setText("《" + activity.comic.opus_name + "》");
				activity.infoText.setText(activity.comic.opus_des);
				activity.stateText.setText("更新至" + activity.comic.chapter_number + "话");
				activity.comicInfoLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 404:
			T.showShort(activity, "请求失败");
			break;
		}
	}
	
}
