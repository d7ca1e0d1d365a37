/*
 * Hides the activity's progress bar once the WebView reports 100 percent progress; lower values
 * leave it as it is, and nothing shows it again.
 */
package com.android.zkyc.mss.cartoon;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class IntroChromeClient extends WebChromeClient {
	final DongManHuaJieShaoActivity activity;

	IntroChromeClient(DongManHuaJieShaoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		if (progress == 100)
			activity.progressBar.setVisibility(View.GONE);
	}
}
