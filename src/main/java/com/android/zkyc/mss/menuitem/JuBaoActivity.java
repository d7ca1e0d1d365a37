/*
 * Reports a comment: onCreate shows the comment passed in the Intent, five check boxes act as a
 * single choice of report type, and the commit button sends a DataRequest built with a
 * ReportHandler bound to this activity. reportType holds 1 to 4 for the first four boxes and -1
 * for the fifth, which also reveals a text box whose trimmed content is required and sent as
 * reason.
 */
package com.android.zkyc.mss.menuitem;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zkyc.comic.FatherActivity;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.request.DataRequest;
import com.minolio.maqi.R;

public class JuBaoActivity extends FatherActivity implements
		View.OnClickListener {

    private CheckBox typeCheckBox1, typeCheckBox2, typeCheckBox3, typeCheckBox4, typeCheckBox5;
	private EditText otherEditText;
	private TextView contentText;
	private Button commitButton;
	private LinearLayout otherLayout;
    /**
     * Both come from Intent extras; content must hold "###" between its two parts.
     */
    private String commentId, commentContent;
    /**
     * Starts at 1, so committing without tapping a box sends type 1.
     */
    private int reportType = 1;
	private Handler handler = new ReportHandler(this);
	String reason = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_jubao);
        commentId = getIntent().getStringExtra("comment_id");
        commentContent = getIntent().getStringExtra("content");
        // Example: "ab###cd" becomes "ab:cd" and the span covers indexes 0 to 3, "ab:"; text
        // without "###" makes content[1] throw.
        String content[] = commentContent.split("###");
        commentContent = content[0]+":"+content[1];
        SpannableStringBuilder builder = new SpannableStringBuilder(commentContent);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#777ca9"));
        // EXCLUSIVE_INCLUSIVE lets text inserted at the span's end take the same color.
        builder.setSpan(redSpan, 0, content[0].length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		contentText = (TextView) findViewById(R.id.jubao_content);
        contentText.setText(builder);
		otherEditText = (EditText) findViewById(R.id.jubao_other_ed);
		
		typeCheckBox1 = (CheckBox) findViewById(R.id.jubao_type1);
		typeCheckBox2 = (CheckBox) findViewById(R.id.jubao_type2);
		typeCheckBox3 = (CheckBox) findViewById(R.id.jubao_type3);
		typeCheckBox4 = (CheckBox) findViewById(R.id.jubao_type4);
		typeCheckBox5 = (CheckBox) findViewById(R.id.jubao_type5);
		
		// Each tap reaches onClick, which checks the tapped box and clears the other four, so the
		// boxes behave as one radio group.
		typeCheckBox1.setOnClickListener(this);
		typeCheckBox2.setOnClickListener(this);
		typeCheckBox3.setOnClickListener(this);
		typeCheckBox4.setOnClickListener(this);
		typeCheckBox5.setOnClickListener(this);

		otherLayout = (LinearLayout) findViewById(R.id.jubao_other_ed_layout);
		commitButton = (Button) findViewById(R.id.btn_jubao_commit);
		commitButton.setOnClickListener(this);

		TextView tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
		tv_activity_title.setText("举报");

		// The option menu area is hidden; this screen submits through its own commit button.
		findViewById(com.minolio.mss.R.id.ly_option_menu).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jubao_type1:
            reportType = 1;
			typeCheckBox1.setChecked(true);
			typeCheckBox2.setChecked(false);
			typeCheckBox3.setChecked(false);
			typeCheckBox4.setChecked(false);
			typeCheckBox5.setChecked(false);
			otherLayout.setVisibility(View.GONE);
			break;
		case R.id.jubao_type2:
            reportType = 2;
			typeCheckBox1.setChecked(false);
			typeCheckBox2.setChecked(true);
			typeCheckBox3.setChecked(false);
			typeCheckBox4.setChecked(false);
			typeCheckBox5.setChecked(false);
			otherLayout.setVisibility(View.GONE);
			break;
		case R.id.jubao_type3:
            reportType = 3;
			typeCheckBox1.setChecked(false);
			typeCheckBox2.setChecked(false);
			typeCheckBox3.setChecked(true);
			typeCheckBox4.setChecked(false);
			typeCheckBox5.setChecked(false);
			otherLayout.setVisibility(View.GONE);
			break;
		case R.id.jubao_type4:
            reportType = 4;
			typeCheckBox1.setChecked(false);
			typeCheckBox2.setChecked(false);
			typeCheckBox3.setChecked(false);
			typeCheckBox4.setChecked(true);
			typeCheckBox5.setChecked(false);
			otherLayout.setVisibility(View.GONE);
			break;
		case R.id.jubao_type5:
            // -1 marks the free-text type, the only one that shows the reason box and requires a
            // reason.
            reportType = -1;
			typeCheckBox1.setChecked(false);
			typeCheckBox2.setChecked(false);
			typeCheckBox3.setChecked(false);
			typeCheckBox4.setChecked(false);
			typeCheckBox5.setChecked(true);
			otherLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_jubao_commit:
            // For type -1 an empty reason stops the commit after a toast; other types send without
            // a reason.
            if (reportType == -1 && !validateReason()) {
                break;
            }
			DataRequest request = new DataRequest(handler);
			if (LoginState.isLogin) {
				request.addParam("user_id", LoginState.userid);
			}
			request.addParam("comment_id", commentId);
            // report_type is sent as an int, -1 included.
            request.addParam("report_type", reportType);
            if (reportType == -1)
            {
                request.addParam("reason", reason);
            }
			request.start();
			break;
			case com.minolio.mss.R.id.btn_finish:
				finish();
				break;
		}
	}

    /**
     * Reads and trims the reason into the field the request uses, clearing the box on success; an
     * empty reason shows a toast and returns false.
     */
    private boolean validateReason()
    {
        boolean isok = false;
        reason = otherEditText.getText().toString().trim();
        if(reason.equals(""))
        {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
        }
        else
        {
            otherEditText.setText("");
            isok = true;
        }
        return isok;
    }






}
