/*
 * Shows an introduction page for the comics section in a WebView. A progress bar stays visible
 * until IntroChromeClient hides it when loading completes, and a back button finishes the
 * activity.
 */
package com.android.zkyc.mss.cartoon;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.zkyc.comic.FatherActivity;
import com.minolio.maqi.R;

public class DongManHuaJieShaoActivity extends FatherActivity {

	private WebView webView;
	private final String url = "http://comics.example/Html/page.html";
	/**
	 * Package-private so that IntroChromeClient can hide it when the page finishes loading.
	 */
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dongman);
		((TextView) findViewById(R.id.tv_activity_title)).setText("动漫画简介");
		progressBar=(ProgressBar) findViewById(R.id.progressBar1);
		webView = (WebView) findViewById(R.id.cartoon_introduce_view);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);// 设置使用够执行JS脚本

		// LOAD_NO_CACHE makes each opening fetch the page from the network instead of the WebView
		// cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new IntroWebViewClient(this));
		webView.setWebChromeClient(new IntroChromeClient(this));

	}

	public void onClick(View v) {
		if (v.getId() == com.minolio.mss.R.id.btn_finish) {
			finish();
		}
	}
}
