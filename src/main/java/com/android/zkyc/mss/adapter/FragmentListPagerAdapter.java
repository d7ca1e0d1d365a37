/*
 * Pages through a caller-supplied list of fragments. Page i is the fragment at index i, and the
 * page count is the list size.
 */
package com.android.zkyc.mss.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {//Fragment分页Adpater
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public FragmentListPagerAdapter(ArrayList<Fragment> fragments, FragmentManager fm) {
		super(fm);
		// The caller's list reference replaces the initial empty list, so the argument must be
		// non-null.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
