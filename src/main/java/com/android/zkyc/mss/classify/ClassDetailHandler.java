/*
 * Turns ClassDetailTask messages into updates of a ClassDetailActivity. Message 13 copies each
 * list entry into a HomeListInfo, adds it to the activity's items, ends the pending pull with
 * state 0 and advances nextPage. Message 404 shows the failure state and ends the pull with state
 * 1.
 */
package com.android.zkyc.mss.classify;

import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.adapter.HomeListAdapter2;
import com.android.zkyc.mss.jsonbean.ClassDetailBean;
import com.android.zkyc.mss.jsonbean.HomeListInfo;
import com.minolio.maqi.R;

class ClassDetailHandler extends Handler {
	final ClassDetailActivity activity;

	ClassDetailHandler(ClassDetailActivity classDetailActivity) {
		super();
		this.activity = classDetailActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 13:
			if (msg.obj != null) {
				activity.detail = (ClassDetailBean) msg.obj;
				// Expects data and data.list to be non-null whenever a 2000 reply produced this
				// message.
				for (ClassDetailBean.ClassDetailListinfo hist : activity.detail.data.list) {
					HomeListInfo info = new HomeListInfo();
					info.opus_id = hist.opus_id;
					info.chapter_number = hist.chapter_number;
					info.cover_image = hist.getCover_image();
					info.cover_hori_image = hist.getCover_hori_image();
					info.opus_name = hist.opus_name;
					info.opus_des = hist.opus_des;
					info.progress = hist.progress;
					info.pv_num = hist.pv_num;
					Logger.log("cover_imgurl:" + info.opus_name);
					// On load-more each item is appended. During a refresh each item is inserted
					// at index 0, so a page of A, B, C ends up at the front as C, B, A.
					if (!activity.refreshing) {
						activity.items.add(info);
						activity.refreshLayout.loadMoreFinish(0);
					} else {
						activity.items.add(0, info);
						activity.refreshLayout.refreshFinish(0);
					}
				}
				// Finishing again after the loop ends the pull even when the page had no items.
				if (!activity.refreshing) {
					activity.refreshLayout.loadMoreFinish(0);
				} else {
					activity.refreshLayout.refreshFinish(0);
				}
				if (!activity.items.isEmpty()) {
					Logger.log("cover_imgurl1:" + activity.items.get(0).getCover_image());
				}
				// The adapter is created on the first page and then reused with the same items
				// list.
				if (activity.adapter == null) {
					activity.adapter = new HomeListAdapter2(activity, activity.items, 1);
					activity.listView.setAdapter(activity.adapter);
				} else {
					activity.adapter.setItems(activity.items);
				}
				activity.nextPage++;
				// loading layout
				if (activity.loadingLayout.getVisibility() == View.VISIBLE) {
					((Animatable) activity.loadImage.getDrawable()).stop();
					activity.loadingLayout.setVisibility(View.GONE);
				}
			}
			break;
		case 404:
			// Clearing canRetry here is what lets the next tap on the load image start a retry.
			activity.canRetry = false;
			if (activity.loadImage.getVisibility() == View.VISIBLE) {
				activity.loadImage.setImageResource(R.drawable.ic_wait_failer);
				activity.loadText.setText(R.string.netstate1);
			}
			if (!activity.refreshing) {
				if (activity.refreshLayout != null)
					activity.refreshLayout.loadMoreFinish(1);
			} else {
				if (activity.refreshLayout != null)
					activity.refreshLayout.refreshFinish(1);
			}
			break;
		}

	}
}
