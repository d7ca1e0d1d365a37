package com.minolio.mss.third;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.zkyc.comic.FatherActivity;
import com.minolio.maqi.R;

/**
 * Shows the web page of the extra "url" under the title of the extra "title". Links open in the
 * same view.
 */
public class WebActivity extends FatherActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		TextView titleView = (TextView) findViewById(com.minolio.mss.R.id.tv_activity_title);
		titleView.setText(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	public void onClick(View view) {
		if (view.getId() == com.minolio.mss.R.id.btn_finish) {
			finish();
		}
	}
}
