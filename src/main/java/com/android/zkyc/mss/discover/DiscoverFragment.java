/*
 * Shows a looping banner pager and two entry buttons. The root view is reused across onCreateView
 * calls; the first build shows one placeholder page and starts a banner request, whose reply
 * reaches setupBanners(true) through BannerHandler. Auto-scroll is a chain of AutoScrollTask posts
 * on the pager, steered by the touching and stopped flags that touch events and lifecycle
 * callbacks set. Click listeners and handlers read the package-private fields directly.
 */
package com.android.zkyc.mss.discover;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.adapter.LoopPagerAdapter;
import com.android.zkyc.mss.home.HomeBannerRequest;
import com.android.zkyc.mss.jsonbean.HomeListBanner;
import com.android.zkyc.mss.util.ImageOptions;
import com.daltedor.androidprivate.widget.BannerPagerView;
import com.daltedor.androidprivate.widget.FixedScroller;
import com.daltedor.androidprivate.widget.ScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.maqi.R;

import java.util.ArrayList;

public class DiscoverFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener {
	ArrayList<View> views = new ArrayList<View>();
	private LoopPagerAdapter bannerAdapter;
	BannerPagerView bannerPager;

	/**
	 * True from ACTION_DOWN to ACTION_UP on the pager; AutoScrollTask skips its page step while it
	 * is set.
	 */
	boolean touching;
	boolean stopped;
	private View rootView;
	ArrayList<HomeListBanner> banners;
	/**
	 * Page index into banners, set by onPageSelected and read by CurrentBannerClickListener.
	 */
	int currentPosition;
	private AutoScrollTask autoScrollTask;

	Handler handler = new BannerHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Later calls reuse the cached view, which must first leave its old parent because a view
		// can have only one.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.discover_fragment, null);
			bannerPager = (BannerPagerView) rootView.findViewById(R.id.viewpager_adv);
			bannerPager.setOffscreenPageLimit(1);
			rootView.findViewById(R.id.btn_shark).setOnClickListener(this);
			rootView.findViewById(R.id.btn_migu).setOnClickListener(this);
			
			setupBanners(false);

			HomeBannerRequest bannerRequest = new HomeBannerRequest(handler);
			bannerRequest.addParam("identy", "app_find_banner");
			bannerRequest.start();
		}else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * Rebuilds the pages: false adds one placeholder, and true replaces the pages with one image
	 * per banner. The first call creates and wires the adapter; later calls hand the adapter the
	 * new list, jump to position 1000 and start auto-play when more than one page exists.
	 */
	final void setupBanners(boolean isUpdated) {
		if (views == null) {
			return;
		}
		if (!isUpdated) {
			ScaleImageView img = new ScaleImageView(getActivity());
			img.setImageResource(R.drawable.loading_big_ver);
			views.add(img);
		} else {
			views.clear();
			for (int i = 0; i < banners.size(); i++) {
				currentPosition = i;
				// With two banners, each of the two passes adds both images, giving four pages:
				// first, second, first, second. Their listeners read banners 0 and 1 directly,
				// since currentPosition would range over four pages here.
				if (banners.size() == 2) {
					ScaleImageView img1 = new ScaleImageView(getActivity());
					img1.setOnClickListener(new FirstBannerClickListener(this));
					ImageLoader.getInstance().displayImage(
							banners.get(0).getImage_url(), img1,
							ImageOptions.getBannerOptions());
					views.add(img1);
					ScaleImageView img2 = new ScaleImageView(getActivity());
					img2.setOnClickListener(new SecondBannerClickListener(this));
					ImageLoader.getInstance().displayImage(
							banners.get(1).getImage_url(), img2,
							ImageOptions.getBannerOptions());
					views.add(img2);
				} else {
					ScaleImageView img = new ScaleImageView(getActivity());
					img.setImageResource(R.drawable.loading_big_ver);
					img.setOnClickListener(new CurrentBannerClickListener(this));
					ImageLoader.getInstance().displayImage(
							banners.get(i).getImage_url(), img,
							ImageOptions.getBannerOptions());
					views.add(img);
				}
			}
		}
		if (bannerAdapter == null) {
			bannerAdapter = new LoopPagerAdapter(views);
			bannerPager.setAdapter(bannerAdapter);
			bannerPager.setOnPageChangeListener(this);
			bannerPager.setOnTouchListener(this);
			bannerPager.setPageMargin(5);
			bannerPager.setCurrentItem(0);
		} else {
			Logger.log("viewPagerList = " + views.size());
			bannerAdapter.setViews(views);
			bannerPager.setCurrentItem(1000);
			if (views.size() > 1) {
				startAutoPlay();
			}
		}
		FixedScroller scroller = new FixedScroller(bannerPager.getContext());
		scroller.setDuration(1000, bannerPager, scroller);
	}


	/**
	 * Every call posts another self-reposting task. A task stops when it sees stopped set or when
	 * onStop removes it.
	 */
	private void startAutoPlay() {
		autoScrollTask = new AutoScrollTask(this);
		bannerPager.post(autoScrollTask);
	}

	@Override
	public void onStart() {
		super.onStart();
		stopped = false;
		if (views.size() > 1) {
			startAutoPlay();
		}
	}

	@Override
	public void onStop() {
		// Ends the auto-scroll chain and drops its pending run.
		stopped = true;
		if (autoScrollTask != null) {
			bannerPager.removeCallbacks(autoScrollTask);
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Both flags make any AutoScrollTask still queued skip its step and not repost; the lists,
		// view and handler are then dropped.
		this.touching = true;
		this.stopped = true;
		views.removeAll(views);
		views = null;
		if (banners != null) {
			banners.retainAll(banners);
			banners = null;
		}
		this.rootView = null;
		handler = null;
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Maps the looping adapter position to a page: with three pages, position 1000 gives 1000
		// % 3 = 1.
		currentPosition = arg0 % views.size();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Logger.log("banner ontouch is true");
			touching = true;
		}else if (event.getAction() == MotionEvent.ACTION_UP) {
			Logger.log("banner ontouch is false");
			touching = false;
		}
		// Returning false lets the pager still handle the touch and scroll.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The cast needs the host activity to be a TabsActivity.
		case R.id.btn_shark:
			((TabsActivity)getActivity()).startActivityWithAnim(new Intent(getActivity(),YaoYaoActivity.class), 2);
			break;
		case R.id.btn_migu:
			Bundle b=new Bundle();
			b.putString("login_phone", "");
			b.putString("opusId", "45622");
			b.putString("opusName", "诸神的紫菜包饭");
			getActivity().overridePendingTransition(R.anim.activity_open_right_in, R.anim.activity_open_left_out);
			break;

		default:
			break;
		}
	}
}
