/*
 * Main-thread handler for RegisterFragment2. Code 24 confirms the SMS was sent. Codes -201 and
 * -505 show the text in msg.obj. Code 404 reports a failed code request and resets the button.
 * Code 40 is a successful reset: it closes the activity, shows the server text and clears
 * LoginState.isLogin. Code 1001 is a countdown tick.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Handler;
import android.os.Message;

import com.android.zkyc.mss.jsonbean.LoginState;
import com.daltedor.androidprivate.utils.T;
import com.minolio.maqi.R;

/**
 * 重设密码处理器
 */
class RegisterHandler2 extends Handler {
	final RegisterFragment2 fragment;

	RegisterHandler2(RegisterFragment2 registerfragment21) {
		super();
		fragment = registerfragment21;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 24: 
			T.showShort(fragment.getActivity(), "短信已发送，请注意接收！");
			break;
		case -201: // 信息提示
		case -505: // 重设失败
			T.showShort(fragment.getActivity(), (String) msg.obj);
			break;
		case 404: // 请求出错
			T.showShort(fragment.getActivity(), "获取短信验证码失败！");
			resetCodeButton();
			break;
		case 40: 
			String html = (String) msg.obj;
			((RegistOrChangePasswActivity)fragment.getActivity()).finish();
			// finish() only schedules the close, so the fragment is still attached here and
			// getActivity() still returns the activity for the toast.
			T.showShort(fragment.getActivity(), html);
			// 重设密码后标记为未登录
			if (LoginState.isLogin) {
				LoginState.isLogin = false;	
			}
			break;
		case 1001:
			// Ticks already queued when the countdown was reset find timer null and change
			// nothing.
			if (fragment.timer != null) {
				fragment.getCodeButton.setClickable(false);
				fragment.getCodeButton.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.list_item_pressed));
				// The first tick runs at delay 0, so elapsedSeconds is already 1 and the button
				// shows 59. After 15 ticks it shows 45, and the 60th tick gives 0, which triggers
				// the reset.
				int leftTime = 60 - fragment.elapsedSeconds;
				fragment.getCodeButton.setText("获取验证码("+leftTime+")");
				if (leftTime == 0) {
					resetCodeButton();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Acts only while a countdown exists. It cancels the task and its Timer, zeroes the counter
	 * and restores the button's text, background and clickability. It is called on 404 and when
	 * the countdown reaches 0.
	 */
	private void resetCodeButton() {
		if (fragment.timer != null) {
			fragment.timer.cancel();
			fragment.timer = null;
			fragment.elapsedSeconds = 0;
			fragment.getCodeButton.setClickable(true);
			fragment.getCodeButton.setText("获取验证码");
			fragment.getCodeButton.setBackgroundResource(R.drawable.login_btn_bg_select);
		}
	}
}
