/*
 * Hosts the bottom bar of five tabs and swaps the matching child fragment into
 * R.id.layout_fragment. The first time a tab is chosen its fragment is created, added under a tag
 * equal to the tab id, and cached in fragmentCache; later selections hide the current fragment and
 * show the cached one. A clicked tab button or its surrounding relat_ container goes through
 * onClick, which resets highlights, calls selectTab, recolours the status bar and moves the
 * indicator. The selected tab id is saved with the instance state and reselected when the view is
 * recreated.
 */
package com.android.zkyc.comic;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.maqi.lib.loader3.AppInitializer;
import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.tint.StatusBarTintHelper;
import com.android.zkyc.mss.cartoon.OriginalFragment;
import com.android.zkyc.mss.classify.ClassifyFragment;
import com.android.zkyc.mss.ranking.RankingFragment;
import com.android.zkyc.mss.discover.DiscoverFragment;
import com.android.zkyc.mss.home.HomeFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.maqi.R;

import java.util.Hashtable;

@SuppressLint({ "ValidFragment", "InflateParams" })
public class ContentFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	private ImageButton homeTabButton;
	private ImageButton channelTabButton;
	private ImageButton classifyTabButton;
	// Pixel width of one tab slot, a fifth of the screen; the indicator is moved in whole
	// multiples of it.
	private int tabWidth;
	private View indicatorView;
	private TextView homeLabel;
	private TextView channelLabel;
	private TextView classifyLabel;
	// Fragment now visible in the container; selectTab hides it before showing a different one.
	private Fragment currentFragment;
	// Maps a tab button id to its fragment. After recreation it starts empty and is refilled from
	// the child manager's tags.
	private Hashtable<Integer, Fragment> fragmentCache = new Hashtable<Integer, Fragment>(
			6);
	private StatusBarTintHelper statusBarManager;
	// -1 means no tab has been selected yet; onSaveInstanceState then stores nothing.
	private int currentTabId = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		statusBarManager = new StatusBarTintHelper(getActivity());

		statusBarManager.setStatusBarTintEnabled(true);
		statusBarManager.setNavigationBarTintEnabled(true);
		// Black at alpha 32 of 255 gives a faint dark status bar; the home tab applies the same
		// value again when selected.
		int statusBarTintColor = Color.argb(32, 0, 0, 0);
		statusBarManager.setStatusBarTintColor(statusBarTintColor);
		rootView = inflater.inflate(R.layout.layout_content, null);
		homeTabButton = (ImageButton) rootView.findViewById(R.id.tab_home);
		channelTabButton = (ImageButton) rootView
				.findViewById(R.id.tab_channel);
		classifyTabButton = (ImageButton) rootView
				.findViewById(R.id.tab_classify);
		homeTabButton.setOnClickListener(this);
		channelTabButton.setOnClickListener(this);
		classifyTabButton.setOnClickListener(this);

		rootView.findViewById(R.id.relat_home).setOnClickListener(this);
		rootView.findViewById(R.id.relat_chanale).setOnClickListener(this);
		rootView.findViewById(R.id.relat_original).setOnClickListener(this);
		rootView.findViewById(R.id.relat_discover).setOnClickListener(this);
		rootView.findViewById(R.id.relat_classify).setOnClickListener(this);

		homeLabel = (TextView) rootView.findViewById(R.id.tv_home);
		channelLabel = (TextView) rootView.findViewById(R.id.tv_chanale);
		classifyLabel = (TextView) rootView.findViewById(R.id.tv_classify);

		indicatorView = rootView.findViewById(R.id.indicator);
		ViewGroup.LayoutParams indicatorParams = indicatorView.getLayoutParams();
		// For a 1080 px wide screen the slot is 216 px, so the indicator sits at 0 for home, 216
		// for channel, 432 for original, 648 for classify and 864 for discovery.
		indicatorParams.width = (int) (AppInitializer.screenWidth / 5f);
		tabWidth = indicatorParams.width;
		indicatorView.setLayoutParams(indicatorParams);

		// Replaying onClick with the saved view restores the icons, labels, tint and indicator
		// together with the fragment; a first start selects home.
		if (savedInstanceState != null) {

			currentTabId = savedInstanceState.getInt("tabClickId");
			onClick(rootView.findViewById(currentTabId));
		} else {

			onClick(homeTabButton);
		}
		return rootView;
	}

	/**
	 * 刷新当前Fragment
	 */
	public void refreshCurrentFragment() {
		// Only the ranking fragment, created for the channel tab, has a refresh step; on any other
		// tab this does nothing.
		if (currentFragment instanceof RankingFragment) {
			((RankingFragment) currentFragment).refresh();
		}
	}

	@Override
	public void onClick(View view) {
		Logger.log("onClick=" + view.getId());

		// Any exception thrown by the steps below is caught and dropped, leaving whatever changes
		// ran before it in place.
		try {
			// The two search ids skip the highlight reset; no case below matches them, so such a
			// click changes nothing.
			if (view.getId() != R.id.img_search_clear
					&& view.getId() != R.id.btn_top_search) {
				resetTabIcons();
			}

			// Each tab answers to both its relat_ container id and its button id. Only home,
			// channel and classify have icons and labels to highlight. Original and discovery only
			// switch fragment and move the indicator, and they leave the status bar tint as it
			// was.
			switch (view.getId()) {

			case R.id.relat_home:
			case R.id.tab_home:
				selectTab(R.id.tab_home);
				int statusBarTintColor = Color.argb(32, 0, 0, 0);
				statusBarManager.setStatusBarTintColor(statusBarTintColor);
				homeTabButton.setImageResource(R.drawable.home_tabs_selector);
				homeLabel.setTextColor(getResources().getColor(
						R.color.tabs_text_color));
				indicatorView.setX(0);
				break;
			case R.id.relat_chanale:
			case R.id.tab_channel:
				selectTab(R.id.tab_channel);
				// Alpha 0 makes the status bar tint fully transparent for this tab.
				int statusBarTintColor1 = Color.argb(0, 0, 0, 0);
				statusBarManager.setStatusBarTintColor(statusBarTintColor1);
				channelTabButton
						.setImageResource(R.drawable.chanale_tabs_selector);
				channelLabel.setTextColor(getResources().getColor(
						R.color.tabs_text_color));
				indicatorView.setX(tabWidth);
				break;

			case R.id.relat_classify:
			case R.id.tab_classify:
				int statusBarTintColor2 = Color.argb(0, 0, 0, 0);
				statusBarManager.setStatusBarTintColor(statusBarTintColor2);
				selectTab(R.id.tab_classify);
				classifyTabButton
						.setImageResource(R.drawable.classify_tabs_selector);
				classifyLabel.setTextColor(getResources().getColor(
						R.color.tabs_text_color));
				indicatorView.setX(tabWidth * 3);
				break;

			case R.id.relat_original:
			case R.id.tab_original:
				selectTab(R.id.tab_original);
				indicatorView.setX(tabWidth * 2);
				break;
			case R.id.relat_discover:
			case R.id.tab_discovery:
				selectTab(R.id.tab_discovery);
				indicatorView.setX(tabWidth * 4);
				break;
			}
		} catch (Exception e) {
		}
	}

	// Returns the three highlightable tabs to their unselected icons and black labels before one
	// of them is highlighted again.
	private void resetTabIcons() {

		homeTabButton.setImageResource(R.drawable.home_tabs_enabled);

		channelTabButton.setImageResource(R.drawable.chanale_tabs_enabled);
		classifyTabButton.setImageResource(R.drawable.classify_tabs_enabled);
		homeLabel.setTextColor(getResources().getColor(R.color.black));
		channelLabel.setTextColor(getResources().getColor(R.color.black));
		classifyLabel.setTextColor(getResources().getColor(R.color.black));

	}

	// Lookup order is cache, then child manager tag, then a new instance.
	private void selectTab(int tabId) {
		Fragment to = fragmentCache.get(tabId);
		if (to == null) {
			// After recreation the child manager restores fragments under their tags while the
			// cache is empty; without this lookup a second copy of the same tab would be added.
			to = getChildFragmentManager().findFragmentByTag(
					String.valueOf(tabId));
			if (to != null) {
				fragmentCache.put(tabId, to);
			}
		}

		// True only when the fragment was created just now and must be added rather than shown.
		boolean isAdded = false;
		FragmentTransaction fragmentTransaction = getChildFragmentManager()
				.beginTransaction();

		switch (tabId) {
		case R.id.tab_home:
			if (to == null) {
				to = new HomeFragment();
				fragmentCache.put(tabId, to);
				isAdded = true;
			}
			break;
		case R.id.tab_channel:
			if (to == null) {
				to = new RankingFragment();
				fragmentCache.put(tabId, to);
				isAdded = true;
			}
			break;

		case R.id.tab_original:
			if (to == null) {
				to = new OriginalFragment();
				fragmentCache.put(tabId, to);
				isAdded = true;
			}
			break;
		case R.id.tab_classify:
			if (to == null) {
				to = new ClassifyFragment();
				fragmentCache.put(tabId, to);
				isAdded = true;
			}
			break;
		case R.id.tab_discovery:
			if (to == null) {
				to = new DiscoverFragment();
				fragmentCache.put(tabId, to);
				isAdded = true;
			}
			break;
		}
		// Selecting the tab already shown commits nothing, and the transaction begun above is
		// simply dropped.
		if (to != currentFragment) {
			if (currentFragment != null) {
				fragmentTransaction.hide(currentFragment);
			}
			if (isAdded) {
				// The tag is the tab id as a string, which is what the tag lookup above searches
				// for later.
				fragmentTransaction.add(R.id.layout_fragment, to,
						String.valueOf(tabId));
			} else {
				fragmentTransaction.show(to);
			}
			fragmentTransaction.commit();
		}
		currentFragment = to;
		currentTabId = tabId;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// Nothing is saved before the first selection, so recreation then falls back to home.
		if (currentTabId != -1) {
			outState.putInt("tabClickId", currentTabId);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Drops the cached tab fragments and view references, then frees the image loader's
		// in-memory bitmap cache.
		fragmentCache.remove(R.id.tab_home);
		fragmentCache.remove(R.id.tab_channel);
		fragmentCache.remove(R.id.tab_original);
		fragmentCache.remove(R.id.tab_classify);
		fragmentCache.remove(R.id.tab_discovery);

		fragmentCache = null;
		currentFragment = null;
		rootView = null;

		ImageLoader.getInstance()
				.clearMemoryCache();
		Logger.log("ContentFragment  onDestroy()");
	}

}
