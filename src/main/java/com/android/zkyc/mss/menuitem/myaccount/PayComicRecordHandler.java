/*
 * Applies the results of comic purchase requests to a PayComicRecordFragment by writing its fields
 * directly. Message 44 carries a page of data, which is turned into display rows appended to the
 * fragment's list. Messages -505 and 404 switch the fragment to its failure state.
 */
package com.android.zkyc.mss.menuitem.myaccount;

import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.zkyc.mss.adapter.ConsumerRecordAdapter;
import com.android.zkyc.mss.jsonbean.ConsumerRecordBean;
import com.android.zkyc.mss.jsonbean.PayComicRecordBean;
import com.minolio.maqi.R;

/**
 * 漫画消费记录处理器
 * 
 */
class PayComicRecordHandler extends Handler {

	final PayComicRecordFragment owner;

	PayComicRecordHandler(PayComicRecordFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 44:
			// Kept on the fragment so onLoadMore can compare page with all_page.
			owner.recordData = (PayComicRecordBean.ComicRecordData) msg.obj;
			for (PayComicRecordBean.CoimicRecordList cre : owner.recordData.list) {
				// Each purchase becomes a row whose first text names the comic and chapter and
				// whose second gives the coins spent. The opus id, cover and name are attached for
				// the detail screen.
				String opus_name = "购买《" + cre.opus_name + "》" + "第"
						+ cre.chapter_number + "话";
				String useMonkeyCoin = "支出" + "玛奇币" + cre.mx_coin + "个";
				ConsumerRecordBean record = new ConsumerRecordBean(opus_name,
						useMonkeyCoin, cre.insert_time);
				record.setValue(cre.opus_id, cre.getCover_image(),
						cre.opus_name);
				owner.records.add(record);
			}
			// Ends a pending pull-up load with code 0 before the list is updated.
			owner.refreshLayout.loadMoreFinish(0);
			if (owner.records == null || owner.records.size() == 0) {
				owner.tipText.setVisibility(View.VISIBLE);
				owner.tipText.setText("暂无支出记录");
			} else {
				owner.tipText.setVisibility(View.GONE);
				if (owner.adapter == null) {// 就是最开始创建适配器
					owner.adapter = new ConsumerRecordAdapter(
							owner.getActivity(), owner.records);
					owner.listView.setAdapter(owner.adapter);
				} else {// 数据更新后，刷新数据的情景
					owner.adapter.setRecords(owner.records);
				}
			}
			// page is advanced only here, after a page is stored, so a failed page is requested
			// again with the same number.
			owner.page++;
			((Animatable) owner.loadImage.getDrawable()).stop();
			owner.loadingLayout.setVisibility(View.GONE);
			break;
		// -505 and 404 mark loading, so a tap on the image retries the same page. The loading layout
		// is shown with the failure image, and any pull-up load is ended.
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
