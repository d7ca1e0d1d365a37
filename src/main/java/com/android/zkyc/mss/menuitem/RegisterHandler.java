/*
 * Handles RegisterFragment's request results and countdown ticks on the handler's thread. It shows
 * toasts for server text, errors and success, and locks the get-code button for 60 ticks. After
 * sign-up it returns the mobile number to RegistOrChangePasswActivity and reports it to
 * BaseStaticstics. It changes the fragment's countdownTask, countdown and getSmsButton directly;
 * resetSmsButton is the one place that stops the countdown.
 */
package com.android.zkyc.mss.menuitem;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.daltedor.androidprivate.utils.T;
import com.minolio.maqi.R;
import com.minolio.mss.statistics.BaseStaticstics;

import org.json.JSONObject;

class RegisterHandler extends Handler {
	final RegisterFragment fragment;

	RegisterHandler(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -201: // 信息提示
			T.showShort(fragment.getActivity(), (String) msg.obj);
			break;
		case 404: // 请求出错
			// An unlisted arg1 shows no toast, but any 404 still stops the countdown, so a new
			// code can be requested at once.
			switch (msg.arg1) {
			case -1003:// 这手机号已注册
				T.showShort(fragment.getActivity(), "这手机号已注册！");
				break;
			case -1006:// 验证码有误
				T.showShort(fragment.getActivity(), "验证码有误！");
				break;
			case -201:// 接口返回有误
				T.showShort(fragment.getActivity(), "获取短信验证码失败！");
				break;
			}
			resetSmsButton();
			break;
		case 24: // 请求验证码成功
			T.showShort(fragment.getActivity(), "短信已发送，请注意接收！");
			break;
		case 1001: // 获取验证码按钮倒计时
			// Ticks that arrive after resetSmsButton has cleared countdownTask are ignored.
			if (fragment.countdownTask != null) {
				fragment.getSmsButton.setClickable(false);
				int textcolor = Color.rgb(61, 61, 61);
				fragment.getSmsButton.setBackgroundColor(textcolor);
				// Example: the first tick makes countdown 1, so the button shows 59. On the 60th
				// tick time is 0 and the button is reset.
				int time = 60 - fragment.countdown;
				fragment.getSmsButton.setText("获取验证码" + "(" + time + ")");
				if (time == 0)
					resetSmsButton();
			}
			break;
		case 2000: // 注册成功
			try {
				JSONObject object = (JSONObject) msg.obj;
				resetSmsButton();	// 停止计数器
				// The host finishes with code 12347 and the mobile number before the statistics
				// call. A missing user_id or account key therefore aborts only the signup report,
				// not the result.
				Intent intent = new Intent();
				intent.putExtra("mobile", fragment.mobile);
				((RegistOrChangePasswActivity) fragment.getActivity()).finishWithResult(12347,intent);

				T.showShort(fragment.getActivity(), "注册成功");
                BaseStaticstics.getInstance().signup(object.getString("user_id"),
                        object.getString("account"),
                        "cellphone",
                        "",
                        "",
                        "",
                        "",
                        fragment.mobile,
                        "",
                        "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Does nothing unless a countdown is running. Otherwise it cancels the task together with its
	 * Timer, clears the shared state, and restores the button's text, background and clickability.
	 */
	private void resetSmsButton() {
		if (fragment.countdownTask != null) {
			fragment.countdownTask.cancel();
			fragment.countdownTask = null;
			fragment.countdown = 0;

			fragment.getSmsButton.setClickable(true);
			fragment.getSmsButton.setText("获取验证码");
			fragment.getSmsButton
					.setBackgroundResource(R.drawable.login_btn_bg_select);
		}
	}
}
