/*
 * Handler for the report request. On code 57 it shows a confirmation toast through the application
 * context and closes JuBaoActivity. All other codes are ignored.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 举报处理器
 */
class ReportHandler extends Handler {
	final JuBaoActivity activity;

	ReportHandler(JuBaoActivity registerfragment21) {
		super();
		activity = registerfragment21;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 57: 
			Toast.makeText(activity.getApplicationContext(), "已接到您的举报，我们将尽快处理！", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		default:
			break;
		}
	}
}
