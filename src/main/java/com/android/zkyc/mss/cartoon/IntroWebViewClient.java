package com.android.zkyc.mss.cartoon;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the intro WebView and shows the progress bar again while a page loads.
 */
class IntroWebViewClient extends WebViewClient {
	final DongManHuaJieShaoActivity activity;

	IntroWebViewClient(DongManHuaJieShaoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}
}
