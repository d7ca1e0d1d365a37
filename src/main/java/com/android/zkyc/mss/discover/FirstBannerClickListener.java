/*
 * Click handler for the first of exactly two banners. When banner 0 has link type 1 and the part
 * of its link before the last slash ends in "opus", it opens ComicDetailActivity with the text
 * after the slash as the id and the banner's title.
 */
package com.android.zkyc.mss.discover;

import android.content.Intent;
import android.view.View;

import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;

class FirstBannerClickListener implements View.OnClickListener{
	final DiscoverFragment fragment;

	FirstBannerClickListener(DiscoverFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.banners.get(0).getLink_type() == 1) {
			String link = fragment.banners.get(0).getLink();
			String type = link.substring(0, link.lastIndexOf("/"));
			String id = link.substring(link.lastIndexOf("/") + 1);
			if (type.endsWith("opus")) {
				Intent i = new Intent(fragment.getActivity(), ComicDetailActivity.class);
				i.putExtra("opusid", id);
				i.putExtra("title", fragment.banners.get(0).getTitle());
				((TabsActivity) fragment.getActivity()).startActivityWithAnim(i, 2);
			}
		}
	}

}
