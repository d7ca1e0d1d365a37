package com.android.zkyc.mss.request;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every message a request thread posts to the main looper.
 */
class RecordingHandler extends Handler {

	final List<Message> messages = new ArrayList<Message>();

	RecordingHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		messages.add(Message.obtain(msg));
	}

	/** Waits for the thread to finish, then delivers what it posted. */
	List<Message> after(Thread request) throws InterruptedException {
		request.join(20000);
		shadowOf(Looper.getMainLooper()).idle();
		return messages;
	}
}
