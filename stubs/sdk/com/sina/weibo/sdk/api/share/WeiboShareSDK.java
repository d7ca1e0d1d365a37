package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.WeiboShareSDK and the share API it
 * makes. The Weibo app counts as installed; every request is accepted and kept in SENT for a test
 * to read.
 */
public class WeiboShareSDK {

	/** Requests handed to sendRequest, oldest first. */
	public static final List<BaseRequest> SENT = new ArrayList<BaseRequest>();

	private WeiboShareSDK() {
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean isWeiboAppInstalled() {
				return true;
			}

			@Override
			public boolean sendRequest(Activity activity, BaseRequest request) {
				synchronized (SENT) {
					SENT.add(request);
				}
				return true;
			}
		};
	}
}
