/*
 * Handler that takes an HTML string from the obj of every message, converts it with Html.fromHtml
 * and shows it in the activity's protocolView.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;

class ProtocolHtmlHandler extends Handler {
	final ProtocolActivity		activity;

	ProtocolHtmlHandler(ProtocolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String html = (String) msg.obj;
		Spanned temp2 = Html.fromHtml(html);
		activity.protocolView.setText(temp2);
	}
}
