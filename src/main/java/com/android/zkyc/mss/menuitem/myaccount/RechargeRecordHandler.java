/*
 * Applies recharge record responses to a RechargeRecordFragment by writing its fields. Message 46
 * appends one row per entry, using the entry's info text and time with an empty first text. It
 * then shows the list or an empty notice and hides the loading panel. Messages -505 and 404 switch
 * the fragment to its failure state.
 */
package com.android.zkyc.mss.menuitem.myaccount;

import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.zkyc.mss.adapter.ConsumerRecordAdapter;
import com.android.zkyc.mss.jsonbean.ConsumerRecordBean;
import com.android.zkyc.mss.jsonbean.RechargeRecordBean;
import com.minolio.maqi.R;

/**
 * 充值记录处理器
 * 
 */
class RechargeRecordHandler extends Handler {

	final RechargeRecordFragment owner;

	RechargeRecordHandler(RechargeRecordFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 46:// 请求充值记录，成功响应
			// Kept so the fragment's onLoadMore can compare its page with all_page; page itself is
			// not changed here.
			owner.recordData = (RechargeRecordBean.RechargeRecordData) msg.obj;
			for (RechargeRecordBean.RechargeRecordList list : owner.recordData.list) {
				owner.records.add(new ConsumerRecordBean("", list.info,
						list.insert_time));
			}
			if (owner.records == null || owner.records.size() == 0) {
				owner.tipText.setText("暂无充值记录！");
				owner.tipText.setVisibility(View.VISIBLE);
			} else {
				owner.tipText.setVisibility(View.GONE);
				if (owner.adapter == null) {// 就是最开始创建适配器
					// The extra argument 1 sets this adapter apart from the comic list's adapter,
					// which is built without it.
					owner.adapter = new ConsumerRecordAdapter(
							owner.getActivity(), owner.records, 1);
					owner.listView.setAdapter(owner.adapter);
				} else {// 数据更新后，刷新数据的情景
					owner.adapter.setRecords(owner.records);
				}
			}
			((Animatable) owner.loadImage.getDrawable()).stop();
			owner.loadingLayout.setVisibility(View.GONE);
			// Ends any pending pull-up load only after the list and the loading panel are updated.
			owner.refreshLayout.loadMoreFinish(0);
			break;
		// -505 and 404 set loading so a tap on the image retries. The loading layout is shown
		// with the failure image, and any pull-up load is ended.
		case -505:// 联网失败
		case 404:
			owner.loading = true;
			owner.loadImage.setImageResource(R.drawable.ic_wait_failer);
			owner.loadTipText.setText(owner.getResources().getText(
					R.string.netstate1));
			owner.loadingLayout.setVisibility(View.VISIBLE);
			owner.refreshLayout.loadMoreFinish(1);
			break;

		default:
			break;
		}
	}

}
