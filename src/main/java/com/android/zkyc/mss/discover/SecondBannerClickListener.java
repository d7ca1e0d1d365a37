/*
 * Mirrors the first-banner handler for banner index 1 and is used only when exactly two banners
 * exist. A link type of 1 whose part before the last slash ends in "opus" opens
 * ComicDetailActivity with the trailing id and the title.
 */
package com.android.zkyc.mss.discover;

import android.content.Intent;
import android.view.View;

import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;

class SecondBannerClickListener implements View.OnClickListener{
	final DiscoverFragment fragment;
	
	SecondBannerClickListener(DiscoverFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.banners.get(1).getLink_type() == 1) {
			String link = fragment.banners.get(1).getLink();
			String type = link.substring(0, link.lastIndexOf("/"));
			String id = link.substring(link.lastIndexOf("/") + 1);
			if (type.endsWith("opus")) {
				Intent i = new Intent(fragment.getActivity(), ComicDetailActivity.class);
				i.putExtra("opusid", id);
				i.putExtra("title", fragment.banners.get(1).getTitle());
				((TabsActivity) fragment.getActivity()).startActivityWithAnim(i, 2);
			}
		}
	}

}
