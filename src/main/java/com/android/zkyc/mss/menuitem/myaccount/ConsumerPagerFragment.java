/*
 * Hosts a two-page ViewPager of spending records (comic purchases and recharges) under a row of
 * tappable tab labels and a sliding indicator bar. onCreate reads a title resource id from the
 * arguments. onCreateView wires the tabs, sizes the indicator to half the screen width and builds
 * the pages through initPages. Touches on a tab move the pager, and the pager callbacks then move
 * the indicator and recolour the labels through highlightTab. The back button finishes the hosting
 * activity through FinishClickListener.
 */
package com.android.zkyc.mss.menuitem.myaccount;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.maqi.lib.loader3.AppInitializer;
import com.android.zkyc.mss.adapter.FragmentListPagerAdapter;
import com.minolio.maqi.R;

import java.util.ArrayList;

/**
 * 
 *消费记录界面
 * 
 */
public class ConsumerPagerFragment extends Fragment implements
		ViewPager.OnPageChangeListener, View.OnTouchListener {
	/**
	 * String resource id read from the "title" argument; it stays 0 when no arguments are set and
	 * is passed to setText as a resource id.
	 */
	private int title;

	private ViewPager viewPager;
	private View indicatorView;
	/**
	 * Width in pixels of the indicator bar, kept so onPageScrolled can turn a page position into
	 * an x offset.
	 */
	private int indicatorWidth;
	private TextView payComicText, payAuthorText, rechargeRecordText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			title = bundle.getInt("title", 0);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menu_consumer_fragment, null);
		payComicText = (TextView) view.findViewById(R.id.tv_pay_comic);
		payAuthorText = (TextView) view.findViewById(R.id.tv_pay_author);
		rechargeRecordText = (TextView) view.findViewById(R.id.tv_recharge_record);
		payComicText.setOnTouchListener(this);
		payAuthorText.setOnTouchListener(this);
		rechargeRecordText.setOnTouchListener(this);
		view.findViewById(R.id.linear_pay_comic).setOnTouchListener(this);
		view.findViewById(R.id.linear_pay_author).setOnTouchListener(this);
		view.findViewById(R.id.linear_recharge_record).setOnTouchListener(this);

		indicatorView = view.findViewById(R.id.vp_indicator);
		// The bar covers half the screen, one slot for each page of the two-page pager, and its
		// width is cached for scrolling.
		ViewGroup.LayoutParams params = indicatorView.getLayoutParams();
		params.width = (int) (AppInitializer.screenWidth / 2.0F);
		indicatorWidth = params.width;
		indicatorView.setLayoutParams(params);

		viewPager = (ViewPager) view.findViewById(R.id.vp_my_consumer);
		viewPager.setOnPageChangeListener(this);

		view.findViewById(com.minolio.mss.R.id.btn_finish).setOnClickListener(
				new FinishClickListener(this));
		((TextView) view.findViewById(R.id.tv_activity_title)).setText(title);
		// Runs last so viewPager has already been found when the adapter is attached.
		initPages();
		return view;
	}

	/**
	 * 初始化标签页
	 */
	private void initPages() {
		// Page order fixes the indexes used by onTouch and onPageSelected: 0 is comic purchases
		// and 1 is recharge records.
		ArrayList<Fragment> pagers = new ArrayList<Fragment>(3);
		pagers.add(new PayComicRecordFragment());
		pagers.add(new RechargeRecordFragment());
		FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(pagers,
				getChildFragmentManager());
		viewPager.setAdapter(adapter);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the press switches pages; returning false leaves the event unconsumed, so the views
		// still receive the events that follow.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			// Each label and its surrounding layout map to the same page, so a touch on either one
			// selects it.
			case R.id.linear_pay_comic:
			case R.id.tv_pay_comic:
				viewPager.setCurrentItem(0);
				break;
			case R.id.linear_pay_author:
			case R.id.tv_pay_author:
				viewPager.setCurrentItem(1);
				break;
			case R.id.linear_recharge_record:
			case R.id.tv_recharge_record:
				viewPager.setCurrentItem(1);
				break;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// The indicator follows the finger: with a 540 px bar, position 0 and offset 0.5 put it at
		// x = 270, halfway to the second slot.
		indicatorView.setX((arg0 + arg1) * indicatorWidth);
	}

	@Override
	public void onPageSelected(int arg0) {
		// Page 0 (comic spending) lights tab 1 and page 1 (recharge records) tab 3; with two pages,
		// index 2 is never selected.
		switch (arg0) {
		case 0:
			highlightTab(1);
			break;
		case 1:
			highlightTab(3);
			break;
		case 2:
			highlightTab(3);
			break;

		default:
			break;
		}
	}

	/**
	 * Colours the chosen label (1 comic, 2 author, 3 recharge) with the indicator colour and the
	 * other two with the plain title colour; other values change nothing.
	 */
	private void highlightTab(int index) {
		switch (index) {
		case 1:
			payComicText.setTextColor(getResources().getColor(R.color.indicator_orange));
			payAuthorText.setTextColor(getResources().getColor(R.color.tv_vp_item_title));
			rechargeRecordText.setTextColor(getResources().getColor(R.color.tv_vp_item_title));
			break;
		case 2:
			payAuthorText.setTextColor(getResources().getColor(R.color.indicator_orange));
			payComicText.setTextColor(getResources().getColor(R.color.tv_vp_item_title));
			rechargeRecordText.setTextColor(getResources().getColor(R.color.tv_vp_item_title));
			break;
		case 3:
			rechargeRecordText.setTextColor(getResources().getColor(R.color.indicator_orange));
			payAuthorText.setTextColor(getResources().getColor(R.color.tv_vp_item_title));
			payComicText.setTextColor(getResources().getColor(R.color.tv_vp_item_title));
			break;

		default:
			break;
		}
	}

}
