/*
 * Lists the user's comic purchases, twenty per page, in a pull-up-to-load list with pull-down
 * disabled. requestRecords starts a PayComicRecordThread that posts its result to handler. That
 * PayComicRecordHandler appends to records, fills the adapter, advances page and shows or hides
 * the loading layout. The handler sets the loading flag on failure: a tap on the loading image
 * then retries, and load-more stays blocked until the flag is cleared. Tapping a row opens the
 * comic's detail screen.
 */
package com.android.zkyc.mss.menuitem.myaccount;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zkyc.mss.adapter.ConsumerRecordAdapter;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.jsonbean.ConsumerRecordBean;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.jsonbean.PayComicRecordBean;
import com.android.zkyc.mss.menuitem.MenuItemDetailActivity;
import com.android.zkyc.mss.request.PayComicRecordThread;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.daltedor.pulltorefresh.pullableview.PullableListView;
import com.minolio.maqi.R;

import java.util.ArrayList;

/**
 * 漫画消费记录碎片
 * 
 */
public class PayComicRecordFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,PullToRefreshLayout.OnPullListener {

	LinearLayout loadingLayout;
	TextView loadTipText;
	ImageView loadImage;
	PullToRefreshLayout refreshLayout;
	PullableListView listView;
	/** 提示信息 */
	TextView tipText;
	/**
	 * True after a failed request; a retry tap clears it.
	 */
	boolean loading;
	/** 当前页码 */
	int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_cunsume, null);

		refreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_layout);
		refreshLayout.setOnPullListener(this);
		// Only pull-up loading is used; onRefresh does nothing.
		refreshLayout.setPullDownEnable(false);
		listView = (PullableListView) view.findViewById(R.id.chanale_listview);
		listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(this);
		tipText = (TextView) view.findViewById(R.id.tv_tishi);
		loadingLayout = (LinearLayout) view
				.findViewById(R.id.chanale_layout_loading);
		loadImage = (ImageView) view.findViewById(R.id.img_load);
		loadImage.setOnClickListener(this);
		((Animatable) loadImage.getDrawable()).start();
		loadTipText = (TextView) view.findViewById(R.id.tv_load_tishi);
		loadingLayout.setVisibility(View.VISIBLE);
		// The first page is requested as soon as the view exists; handler already exists because
		// field initialisers run at construction, before onCreateView.
		requestRecords();
		return view;
	}

	private void requestRecords() {
		PayComicRecordThread payComicThread = new PayComicRecordThread(handler);
		payComicThread.addParam("user_id", LoginState.userid);
		payComicThread.addParam("token", LoginState.token);
		payComicThread.addIntParam("num", 20);
		// page is not advanced here; the handler increments it after each successful page, so this
		// call sends the next page not yet loaded.
		payComicThread.addIntParam("page", page);
		payComicThread.start();
	}

	PayComicRecordBean.ComicRecordData recordData;
	ConsumerRecordAdapter adapter;
	ArrayList<ConsumerRecordBean> records = new ArrayList<ConsumerRecordBean>();
	Handler handler = new PayComicRecordHandler(this);

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// With all_page 2, page is 2 after page 1 arrives, so a pull requests it; after that page
		// is 3 and the pull ends with loadMoreFinish(2). Before any response recordData is null
		// and nothing is requested.
		if (recordData != null && !loading && page <= recordData.all_page) {
			requestRecords();
		} else {
			refreshLayout.loadMoreFinish(2);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_load:
			// Retries only after a failure: it resets the flag, repeats the same page and restores
			// the waiting animation and text.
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
	public void onItemClick(AdapterView<?> parent, // 适配器
			View view, // 布局对象
			int position, // 位置
			long id) { // 组件id
		// position indexes records directly, which works because the adapter is built on this same
		// list.
		ConsumerRecordBean record = records.get(position);
		Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
		intent.putExtra("opusid", record.opus_id);
		intent.putExtra("img_hor_url",
				record.imageurl);
		intent.putExtra("title", record.opus_name);
		((MenuItemDetailActivity) getActivity()).startActivityWithAnim(intent,
				2);
	}

}
