package com.android.zkyc.mss.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager over a fixed list of views that can page on without end by wrapping the page index.
 */
public class LoopPagerAdapter extends PagerAdapter {

	private ArrayList<View> views;

	public void setViews(ArrayList<View> views) {
		this.views = views;
		this.notifyDataSetChanged();
	}

	public LoopPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		// Two or more views give Integer.MAX_VALUE pages so paging never ends; one view gives one
		// page.
		return views.size() > 1 ? Integer.MAX_VALUE : 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = null;
		if (views != null && views.size() > 0) {
			try {
				// Wraps the page index onto the list, e.g. page 7 with 3 views shows view 1.
				views.get(position % views.size()).setTag(position);
				position = position % views.size();
				v = views.get(position);
				container.addView(v);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		int len = views.size();
		// Views are removed from the container only when there are more than three, and only by the
		// page that showed them last: after a jump a view may already show a new page.
		if (len > 3 && Integer.valueOf(position).equals(((View) object).getTag())) {
			container.removeView((View) object);
		}

	}

}
