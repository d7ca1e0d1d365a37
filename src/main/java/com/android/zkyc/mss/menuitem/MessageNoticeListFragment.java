/*
 * Shows a paged list of notices and opens a notice's detail screen when one is tapped. loadNotices
 * starts a MessageNoticeThread for the current page; MessageNoticeListHandler stores the response
 * in noticeBean, adds its items to notices, and builds or refreshes the adapter. On failure it
 * rolls page back and sets canRetry. refreshFromTop, set here by the pull gestures, tells the
 * handler whether to prepend or append and which footer or header to close.
 */
package com.android.zkyc.mss.menuitem;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.comic.BaseFragment;
import com.android.zkyc.mss.adapter.MessageNoticeAdapter;
import com.android.zkyc.mss.db.NoticeDaoImpl;
import com.android.zkyc.mss.jsonbean.MessageNoticeBean;
import com.android.zkyc.mss.jsonbean.MessageNoticeBean.MessageNoticeInfo;
import com.android.zkyc.mss.request.MessageNoticeThread;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.daltedor.pulltorefresh.PullToRefreshLayout.OnPullListener;
import com.daltedor.pulltorefresh.pullableview.PullableListView;
import com.minolio.maqi.R;

import java.util.ArrayList;

/**
 * 
 * 描述：历史消息
 * 
 */

public class MessageNoticeListFragment extends BaseFragment implements
		OnClickListener, OnItemClickListener, OnPullListener {

	/**
	 * A string resource id from the arguments, later passed to setText(int); it defaults to 0.
	 */
	private int title;
	PullToRefreshLayout refreshLayout;
	PullableListView listView;
	MessageNoticeAdapter adapter;
	ImageView loadImage;
	LinearLayout loadingLayout;
	TextView loadTip, emptyTip;
	/**
	 * Set by the handler after a failed load; a tap on the loading image reloads only while it is
	 * true, and the tap clears it first.
	 */
	boolean canRetry;
	/**
	 * A 1-based page number for the next request. onLoadMore advances it; a failed load-more
	 * takes it back.
	 */
	int page = 1;
	/**
	 * Read by the handler: true prepends new items and closes the header, false appends them and
	 * closes the footer.
	 */
	boolean refreshFromTop;
	/**
	 * Latest response, set by the handler; load-more stays off until the first successful load
	 * sets it.
	 */
	MessageNoticeBean noticeBean;
	/**
	 * The adapter is built over this list, so a list position indexes it directly in onItemClick.
	 */
	ArrayList<MessageNoticeInfo> notices = new ArrayList<MessageNoticeBean.MessageNoticeInfo>();
	/**
	 * Created on the main thread with the fragment, so results posted by the thread are handled
	 * there.
	 */
	Handler handler = new MessageNoticeListHandler(this);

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
		View view = inflater.inflate(R.layout.item_list_viewpager_fragmet, null);
		refreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_layout);
		// Alpha 0, so the refresh layout is fully transparent.
		refreshLayout.setBackgroundColor(0x00ffffff);
		listView = (PullableListView) view.findViewById(R.id.chanale_listview);
		// A one-pixel opaque grey line between rows.
		listView.setDivider(new ColorDrawable(0xffadadad));
		listView.setDividerHeight(1);
		listView.setVisibility(View.VISIBLE);
		refreshLayout.setOnPullListener(this);
		listView.setOnItemClickListener(this);
		// 载入中图标
		loadingLayout = (LinearLayout) view
				.findViewById(R.id.chanale_layout_loading);
		loadImage = (ImageView) view.findViewById(R.id.img_load);
		loadImage.setOnClickListener(this);
		((Animatable) loadImage.getDrawable()).start();
		view.findViewById(com.minolio.mss.R.id.btn_finish).setOnClickListener(this);
		loadTip = (TextView) view.findViewById(R.id.tv_load_tishi);
		loadingLayout.setVisibility(View.VISIBLE);
		emptyTip = (TextView) view.findViewById(R.id.tv_tishi);
		TextView titleView = (TextView) view
				.findViewById(R.id.tv_activity_title);
		titleView.setText(title);
		loadNotices();
		return view;
	}

	private void loadNotices() {
		MessageNoticeThread noticeThread = new MessageNoticeThread(handler);
		// The page size goes in as the string "10", while the page goes in as an int.
		noticeThread.addParam("num", "10");
		noticeThread.addIntParam("page", page);
		noticeThread.start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_load) {
			if (canRetry) {
				canRetry = false;
				loadImage.setImageResource(R.drawable.loading_wait_animation);
				((Animatable) loadImage.getDrawable()).start();
				loadTip.setText(getResources().getText(R.string.netstate2));
				loadNotices();
			}
		}
		if (v.getId() == com.minolio.mss.R.id.btn_finish) {
			((MenuItemDetailActivity) getActivity()).finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The notice id is removed through NoticeDaoImpl before the detail screen opens;
		// notifyDataSetChanged then redraws the rows after that removal.
		NoticeDaoImpl noticeDao = new NoticeDaoImpl(getActivity());
		noticeDao.remove(notices.get(position).id);
		Intent intent = new Intent(getActivity(), MessageNoticeActivity.class);
		intent.putExtra("id", notices.get(position).id);
		((MenuItemDetailActivity) getActivity()).startActivityWithAnim(intent,
				2);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// No reload happens here; the header is closed at once.
		refreshFromTop = true;
		refreshLayout.refreshFinish(2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		refreshFromTop = false;
		// page is advanced only when the next page exists and is requested. For example, with
		// all_page "3" and page 3, the call only closes the footer.
		Logger.log("sdfffff" + page + "  "
				+ (noticeBean != null ? noticeBean.data.all_page : null));
		// Unlike the comment list, canRetry is not checked; a failed page is handled by the
		// handler moving page back by one.
		if (noticeBean != null
				&& page + 1 <= Integer.valueOf(noticeBean.data.all_page)) {
			page++;
			Logger.log("sdfffff");
			loadNotices();
		} else {
			refreshLayout.loadMoreFinish(2);
		}
	}

}
