/*
 * Applies notice-list results to MessageNoticeListFragment. On code 72 it stores the response,
 * merges its items into notices at the front or the back depending on refreshFromTop, builds the
 * adapter on first data or hands it the updated list, and hides the loading layout. On codes 404
 * and -505 it closes the header or footer, rolls a failed next page back, and switches the loading
 * view to its retry state.
 */
package com.android.zkyc.mss.menuitem;

import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.zkyc.mss.adapter.MessageNoticeAdapter;
import com.android.zkyc.mss.jsonbean.MessageNoticeBean;
import com.minolio.maqi.R;

class MessageNoticeListHandler extends Handler {
	final MessageNoticeListFragment fragment;

	MessageNoticeListHandler(MessageNoticeListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// notice list loaded
		case 72:
			fragment.noticeBean = (MessageNoticeBean) msg.obj;
			if (fragment.refreshFromTop) {
				// A pull-down puts the new page before the items already shown; the first load and
				// pull-ups append instead.
				fragment.notices.addAll(0, fragment.noticeBean.data.list);
				fragment.refreshLayout.refreshFinish(0);
			} else {
				fragment.notices.addAll(fragment.noticeBean.data.list);
				fragment.refreshLayout.loadMoreFinish(0);
			}
			// An empty first response shows the empty tip and leaves no adapter set.
			if (fragment.notices != null && fragment.notices.size() > 0) {
				if (fragment.adapter == null) {
					fragment.adapter = new MessageNoticeAdapter(
							fragment.getActivity(), fragment.notices);
					fragment.listView.setAdapter(fragment.adapter);
				} else {
					fragment.adapter.setNotices(fragment.notices);
				}
			} else {
				fragment.emptyTip.setText("暂无发布任何公告消息");
				fragment.emptyTip.setVisibility(View.VISIBLE);
			}
			// The loading layout is hidden only once; later results find it already gone.
			if (fragment.loadingLayout.getVisibility() == View.VISIBLE) {
				((Animatable) fragment.loadImage.getDrawable()).stop();
				fragment.loadingLayout.setVisibility(View.GONE);
			}
			break;
		// request failed
		case 404:
		case -505:
			if (fragment.refreshFromTop) {
				fragment.refreshLayout.refreshFinish(1);
			} else {
				fragment.refreshLayout.loadMoreFinish(1);
				// A failed next page is asked for again by the next pull-up.
				if (fragment.noticeBean != null) {
					fragment.page--;
				}
			}
			// Enables the fragment's retry tap on the loading image.
			fragment.canRetry = true;
			fragment.loadImage
					.setImageResource(R.drawable.ic_wait_failer);
			fragment.loadTip.setText(fragment.getResources().getText(
					R.string.netstate1));
			break;
		}
	}
}
