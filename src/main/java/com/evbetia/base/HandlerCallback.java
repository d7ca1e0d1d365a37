package com.evbetia.base;

import android.os.Message;

/** Receives the messages that a {@link BaseHandler} forwards while its owner is alive. */
public interface HandlerCallback {

	void handleMessage(Message msg);
}
