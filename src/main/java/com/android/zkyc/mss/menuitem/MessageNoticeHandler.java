/*
 * Fills the notice detail screen once its data arrives. Only message code 73 is handled: its
 * MessageNoticeShowBean supplies the title, content and link text, and ImageLoader loads the
 * background image into the activity's backgroundView using the activity's imageOptions. A null
 * payload or any other code changes nothing.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Handler;
import android.os.Message;

import com.android.zkyc.mss.jsonbean.MessageNoticeShowBean;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * 描述：消息通知
 * 
 */

class MessageNoticeHandler extends Handler {
	final MessageNoticeActivity noticeActivity;

	MessageNoticeHandler(MessageNoticeActivity noticeActivity) {
		this.noticeActivity = noticeActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// notice detail loaded
		case 73:
			MessageNoticeShowBean infoBean = (MessageNoticeShowBean) msg.obj;
			// A null bean skips the whole update, so the views keep their layout defaults.
			if (infoBean != null) {
				noticeActivity.titleView.setText(infoBean.data.title);
				noticeActivity.contentView.setText(infoBean.data.content);
				noticeActivity.linkView.setText(infoBean.data.notice_link);
				ImageLoader.getInstance().displayImage(
						infoBean.data.notice_background,
						noticeActivity.backgroundView,
						noticeActivity.imageOptions);
				noticeActivity.backgroundView.setAlpha(50);
			}
			break;
		}
	}
}
