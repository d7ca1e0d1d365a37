/*
 * Handler that delivers each message to a HandlerCallback only while the related Activity exists
 * and is not finishing: the callback itself if it is an Activity, or a Fragment's host Activity.
 * After destroy clears queued messages and the callback, handleMessage delivers nothing, because
 * null fails both instanceof checks.
 */
package com.evbetia.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.evbetia.support.DebugLog;

public class BaseHandler extends Handler {
	
	private HandlerCallback callback = null;

	public BaseHandler(HandlerCallback callback) {
		super();
		this.callback = callback;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		// Exceptions thrown by the callback are logged and swallowed, so the looper keeps running.
		try {
			Activity activity = null;
			if (callback instanceof Activity) {
				activity = (Activity)callback;
				if (activity != null && !activity.isFinishing()) {
					callback.handleMessage(msg);
				}
			} else if (callback instanceof Fragment) {
				Fragment f = (Fragment)callback;
				// A detached Fragment has no Activity here, so its messages are dropped.
				activity = f.getActivity();
				if (f != null && activity != null && !activity.isFinishing()) {
					callback.handleMessage(msg);
				}
			}
		
		} catch (Exception e) {
			DebugLog.log(e);
		}
	}
	
	public Activity getActivity() {
		Activity result = null;
		if (callback instanceof Activity) {
			result = (Activity) callback;
		} else if (this.callback instanceof Fragment) {
			result = ((Fragment)callback).getActivity();
		}
		
		return result;
	}
	
	public void destroy() {
		this.removeCallbacksAndMessages(null);
		callback = null;
	}

}
