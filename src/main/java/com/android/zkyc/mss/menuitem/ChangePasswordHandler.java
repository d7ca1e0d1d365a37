/*
 * Turns SimpleResultThread result codes into toasts in the fragment's activity: 55 is success, 404
 * is no network, and -505 shows the server text carried in msg.obj. Other codes are ignored.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Handler;
import android.os.Message;

import com.daltedor.androidprivate.utils.T;

/**
 * 修改密码中的Handler
 */
class ChangePasswordHandler extends Handler {
	final ChangePasswordFragment fragment;

	ChangePasswordHandler(ChangePasswordFragment changepasswordfragment1) {
		super();
		fragment = changepasswordfragment1;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 55: 
			T.showShort(fragment.getActivity(), "密码修改成功");
			break;
		case 404: 
			T.showShort(fragment.getActivity(), "没网络，不能修改");
			break;
		case -505:
			// For -505, msg.obj must be a String, and it is shown exactly as received.
			String html = (String) msg.obj;
			T.showShort(fragment.getActivity(), html);
			break;
		default:
			break;
		}
	}
}
