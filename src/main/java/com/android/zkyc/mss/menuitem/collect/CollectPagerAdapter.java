/*
 * Pages over a caller-supplied fragment list: position i returns fragments.get(i), and the page
 * count is the list's current size.
 */
package com.android.zkyc.mss.menuitem.collect;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class CollectPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;

    public CollectPagerAdapter(FragmentManager fm,ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments=fragments;
    }

    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public int getCount() {
        return this.fragments.size();
    }
}
