/*
 * A message with code 19 carries the banner list, which replaces fragment.banners before
 * setupBanners(true) rebuilds the pager pages; other codes are ignored.
 */
package com.android.zkyc.mss.discover;

import android.os.Handler;
import android.os.Message;

import com.android.zkyc.mss.jsonbean.HomeListBanner;

import java.util.ArrayList;

class BannerHandler extends Handler {
	final DiscoverFragment fragment;
	 
	BannerHandler(DiscoverFragment fragment){
		this.fragment=fragment;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 19:
			fragment.banners = (ArrayList<HomeListBanner>) msg.obj;
			fragment.setupBanners(true);
			break;
		default:
			break;
		}
	}
	
}
