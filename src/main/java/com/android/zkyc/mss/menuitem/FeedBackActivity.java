/*
 * Collects feedback text and an optional contact string and submits them through a FeedbackRequest
 * built with a FeedbackHandler bound to this activity; the title bar's option button serves as the
 * submit button.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zkyc.comic.FatherActivity;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.request.FeedbackRequest;
import com.minolio.maqi.R;

public class FeedBackActivity extends FatherActivity implements View.OnClickListener{

	private EditText feedbackEditText,contactEditText;
	private Handler handler = new FeedbackHandler(this);
	/**
	 * Filled by validateInput and read when building the request, so validateInput must run first.
	 */
	String content = null;
	String contact = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		feedbackEditText = (EditText)findViewById(R.id.feedback_et);
		contactEditText = (EditText)findViewById(R.id.feedback_contact_et);

		TextView tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
		// These ids come from com.minolio.mss.R, not the imported com.minolio.maqi.R.
		Button btn_option_menu = (Button) findViewById(com.minolio.mss.R.id.btn_option_menu);
		tv_activity_title.setText("意见反馈");
		btn_option_menu.setText("提交");
		findViewById(com.minolio.mss.R.id.ly_option_menu).setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case com.minolio.mss.R.id.btn_finish:
				finish();
				break;
			case com.minolio.mss.R.id.btn_option_menu:
				if (validateInput()) {
					FeedbackRequest request = new FeedbackRequest(handler);
					// user_id is sent only when logged in; contact may be empty and is still sent
					// as mobile.
					if (LoginState.isLogin) {
						request.addParam("user_id", LoginState.userid);
					}
					request.addParam("mobile", contact);
					request.addParam("title", "用户反馈");
					request.addParam("content", content);
					request.addParam("platform", "android");
					request.start();
				}
				break;
		}
	}
	
	/**
	 * Trims both fields; empty content shows a toast and returns false. On success the feedback
	 * box is cleared, so a second tap submits nothing until the user types again.
	 */
	private boolean validateInput() {
		boolean isok=false;
		content = feedbackEditText.getText().toString().trim();
		contact = contactEditText.getText().toString().trim();
		if(content.equals(""))
		{
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
		}
		else
		{
			feedbackEditText.setText("");
			isok = true;
		}


		return isok;
	}



}
