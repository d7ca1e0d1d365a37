/*
 * Main-thread handler for the feedback request. Code 33 shows a short thank-you toast through the
 * application context, and every other code is ignored.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 意见反馈主线程处理消息
 */
class FeedbackHandler extends Handler {

	final FeedBackActivity activity;

	FeedbackHandler(FeedBackActivity feedbackactivity) {
		super();
		activity = feedbackactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 33:
			Toast.makeText(activity.getApplicationContext(), "感谢您的反馈~", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
