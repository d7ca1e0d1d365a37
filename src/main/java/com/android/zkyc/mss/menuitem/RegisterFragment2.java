/*
 * Password-reset screen driven by a phone number and an SMS code. Tapping get-code checks for an
 * 11-character phone, sends RegisterRequest with type "3", and starts a CountDownTask that ticks
 * once a second. Submit checks the fields and sends ResetPasswordThread with the mobile, the code
 * and an MD5 password. RegisterHandler2 handles every reply and tick, and it reads and resets
 * elapsedSeconds, timer and getCodeButton directly.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.zkyc.comic.AppPreferences;
import com.android.zkyc.mss.request.RegisterRequest;
import com.android.zkyc.mss.request.ResetPasswordThread;
import com.daltedor.androidprivate.encrypt.MD5;
import com.daltedor.androidprivate.utils.T;
import com.minolio.maqi.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 重置密码
 */
public class RegisterFragment2 extends Fragment implements View.OnClickListener {

	private EditText usernameInput;
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	private EditText codeInput;
	/**
	 * Overwritten on each submit or get-code tap with the trimmed phone field at that moment.
	 */
	private String phone;
	/**
	 * Seconds since the current countdown started. It is incremented on the Timer thread and read
	 * and reset to 0 by RegisterHandler2 on the main thread.
	 */
	int elapsedSeconds;
	/**
	 * Non-null only while a countdown is running. RegisterHandler2 checks it before touching the
	 * button and sets it to null on reset.
	 */
	CountDownTask timer;
	Button getCodeButton;
	/**
	 * Receives the request replies and also the 1001 ticks posted by CountDownTask.
	 */
	Handler handler = new RegisterHandler2(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_regist_passw, null);
		usernameInput = (EditText) root.findViewById(R.id.edit_reg_username);
		passwordInput = (EditText) root.findViewById(R.id.edit_reg_password);
		confirmPasswordInput = (EditText) root.findViewById(R.id.edit_reg_password2);
		codeInput = (EditText) root.findViewById(R.id.edit_reg_smsinfo);
		// 提交
		root.findViewById(R.id.btn_registinfo_comit).setOnClickListener(this);
		// 获取验证码
		getCodeButton = (Button) root.findViewById(R.id.btn_reg_get_sms);
		getCodeButton.setOnClickListener(this);
		// The phone field is prefilled with the mobile number saved in AppPreferences.
		usernameInput.setText(AppPreferences.getUserMobile(getActivity()));
		
		TextView title = (TextView) root.findViewById(R.id.tv_password_title);
		title.setText("重设密码");
		return root;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_registinfo_comit:
			phone = usernameInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			String confirmPassword = confirmPasswordInput.getText().toString().trim();
			String code = codeInput.getText().toString().trim();
			// All four checks must pass. For example, matching passwords with an empty code still
			// give the error toast, and nothing is sent. The phone is only checked for being
			// non-empty here, not for its length.
			if (phone.equals("") || !password.equals(confirmPassword) || 
					password.equals("") || code.equals("")) {
				T.showShort(getActivity(), "填写有误，密码重设失败");
				break;
			}
			ResetPasswordThread t2 = new ResetPasswordThread(handler);
			t2.addParam("mobile", phone);
			t2.addParam("verify_code", code);
			// The password is sent as the MD5 hash of the trimmed text.
			t2.addParam("password", MD5.encrypt(password));
			t2.start();
			break;
		case R.id.btn_reg_get_sms:
			phone = usernameInput.getText().toString().trim();
			// Only an 11-character value passes. For example, a 10-digit entry shows the toast,
			// and no SMS request or countdown starts.
			if (phone.equals("") || phone.length() != 11) {
				T.showShort(getActivity(), "手机号码有误或未填写！");
			} else {
				RegisterRequest t3 = new RegisterRequest(handler);
				t3.addParam("mobile", phone);
				t3.addParam("type", "3");// 找回密码时验证码
				t3.start();
				// The task's first run has a delay of 0, so the first tick disables the button
				// almost immediately. After that it ticks every 1000 ms.
				timer = new CountDownTask();
				timer.owner.schedule(timer, 0L, 1000L);
			}
			break;
		default:
			break;
		}
	}

	/** 验证码倒计时，每秒计数一次 */
	class CountDownTask extends TimerTask {
		/**
		 * Each task has its own Timer, so cancelling the task can also stop that Timer's thread.
		 */
		private final Timer owner = new Timer();

		@Override
		public boolean cancel() {
			// One cancel() call stops both this task and its owning Timer.
			boolean result = super.cancel();
			owner.cancel();
			return result;
		}

		@Override
		public void run() {
			// Runs on the Timer thread. It only counts and posts 1001, and RegisterHandler2 does
			// the button updates on the handler's thread.
			elapsedSeconds ++;
			handler.obtainMessage(1001).sendToTarget();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the ticks once the fragment is destroyed, so no more 1001 messages are posted for
		// it.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
