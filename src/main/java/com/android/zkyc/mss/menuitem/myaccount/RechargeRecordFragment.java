/*
 * Lists the user's recharge history, fifteen per page, with the same layout and loading flow as
 * the comic purchase list but without row clicks. requestRecords starts a RechargeRecordThread
 * whose result reaches RechargeRecordHandler, which appends to records and updates the adapter and
 * the loading views. Here onLoadMore advances the page number before each further request; the
 * handler does not change it.
 */
package com.android.zkyc.mss.menuitem.myaccount;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.ConsumerRecordBean;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.jsonbean.RechargeRecordBean;
import com.android.zkyc.mss.request.RechargeRecordThread;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.daltedor.pulltorefresh.pullableview.PullableListView;
import com.minolio.maqi.R;

import java.util.ArrayList;

public class RechargeRecordFragment extends Fragment implements
		View.OnClickListener, PullToRefreshLayout.OnPullListener {
	LinearLayout loadingLayout;	
	/**
	 * Views of the shared record layout: the loading panel with its text and image, the pull
	 * layout and the list.
	 */
	TextView loadTipText;		ImageView loadImage;	PullToRefreshLayout refreshLayout;	PullableListView listView;

	/**
	 * loading is true after a failed request and cleared by a retry tap; page starts at 1.
	 */
	TextView tipText;	boolean loading;	private int page = 1;	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_cunsume, null);

		refreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_layout);
		refreshLayout.setOnPullListener(this);
		// Pull-down is off, so only onLoadMore is used and onRefresh is empty.
		refreshLayout.setPullDownEnable(false);
		listView = (PullableListView) view.findViewById(R.id.chanale_listview);		listView.setVisibility(View.VISIBLE);		tipText = (TextView) view.findViewById(R.id.tv_tishi);
		loadingLayout = (LinearLayout) view
				.findViewById(R.id.chanale_layout_loading);
		loadImage = (ImageView) view.findViewById(R.id.img_load);
		loadImage.setOnClickListener(this);
		((Animatable) loadImage.getDrawable()).start();
		loadTipText = (TextView) view.findViewById(R.id.tv_load_tishi);
		loadingLayout.setVisibility(View.VISIBLE);
		// The first page is requested at once; handler is already created by field initialisation.
		requestRecords();

		return view;
	}

	private void requestRecords() {	
		RechargeRecordThread rechargeThread = new RechargeRecordThread(handler);//初始化

		rechargeThread.addParam("user_id", LoginState.userid);
		rechargeThread.addParam("token", LoginState.token);
		rechargeThread.addIntParam("num", 15);
		// Sends whatever page currently holds, so a retry after a failure resends it unchanged.
		rechargeThread.addIntParam("page", page);		rechargeThread.start();
	}	ArrayList<ConsumerRecordBean> records = new ArrayList<ConsumerRecordBean>();

	/**
	 * Posts results back to this fragment through its package-visible fields.
	 */
	Handler handler = new RechargeRecordHandler(this);

	RechargeRecordBean.RechargeRecordData recordData;
	com.android.zkyc.mss.adapter.ConsumerRecordAdapter adapter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_load:
			// Retries only after a failure, repeating the request and restoring the waiting
			// animation and text.
			if (loading) {
				loading = false;
				requestRecords();
				loadImage.setImageResource(R.drawable.loading_wait_animation);
				((Animatable) loadImage.getDrawable()).start();
				loadTipText.setText(getResources().getText(R.string.netstate2));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// page advances only when a request is sent, so the request uses the new page. E.g. with all_page 3,
		// a pull at page 3 stays at 3 and ends with loadMoreFinish(2).
		// Until the first page arrives recordData is null, so no further page is requested.
		if (recordData != null && !loading && page < recordData.all_page) {
			page++;
			requestRecords();
		} else {
			refreshLayout.loadMoreFinish(2);
		}
	}

}
