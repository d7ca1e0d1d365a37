/*
 * Lists the comics of one category page by page, with load-more. The category id and title come
 * from the launching intent. loadPage starts a ClassDetailTask for 18 items of a given page, and
 * ClassDetailHandler adds the results to items, updates the adapter and advances nextPage.
 * onLoadMore fetches further pages until detail.data.all_page is reached. Tapping an item opens
 * ComicDetailActivity.
 */
package com.android.zkyc.mss.classify;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zkyc.comic.FatherActivity;
import com.android.zkyc.comic.NetStateReceiver;
import com.android.zkyc.mss.adapter.HomeListAdapter2;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.jsonbean.ClassDetailBean;
import com.android.zkyc.mss.jsonbean.HomeListInfo;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.daltedor.pulltorefresh.pullableview.PullableListView;
import com.minolio.maqi.R;

import java.util.ArrayList;

/*
 * 分类漫画类别列表
 */
public class ClassDetailActivity extends FatherActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshLayout.OnPullListener {
	private String sortId;
	HomeListAdapter2 adapter;
	PullableListView listView;
	PullToRefreshLayout refreshLayout;
	/**
	 * Holds the last successful response, so that onLoadMore can compare nextPage with
	 * data.all_page.
	 */
	ClassDetailBean detail;
	LinearLayout loadingLayout;
	TextView loadText;
	ImageView loadImage;
	private TextView titleView;
	/**
	 * nextPage starts at 1, and ClassDetailHandler increments it after each successful page.
	 */
	int lastVisible, nextPage = 1;
	/**
	 * refreshing tells ClassDetailHandler whether new items go to the front or the end, and which
	 * finish call to make. canRetry starts true, and a 404 sets it false.
	 */
	boolean refreshing, canRetry = true;
	ArrayList<HomeListInfo> items = new ArrayList<HomeListInfo>();
	Handler handler = new ClassDetailHandler(this);
	private Button topButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_detail);

		Intent intent = getIntent();
		sortId = intent.getStringExtra("sort_id");
		String title = intent.getStringExtra("sort_name");
		topButton = (Button) findViewById(R.id.fenlei_goto_top);
		topButton.setOnClickListener(this);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
		refreshLayout.setOnPullListener(this);
		listView = (PullableListView) findViewById(R.id.lv_classdetail);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		titleView = (TextView) findViewById(R.id.tv_activity_title);
		titleView.setText(title);

		loadingLayout = (LinearLayout) findViewById(R.id.class_load_layout);
		loadImage = (ImageView) findViewById(R.id.img_load);
		loadImage.setOnClickListener(this);
		((Animatable) loadImage.getDrawable()).start();
		loadText = (TextView) findViewById(R.id.tv_load_tishi);

		loadPage(1);
	}

	private void loadPage(int page) {
		ClassDetailTask classDetail = new ClassDetailTask(handler);
		classDetail.addParam("sort_id", sortId);
		classDetail.addParam("num", 18);
		classDetail.addParam("page", page);
		classDetail.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fenlei_goto_top:
			listView.setSelection(0);
			break;
		case com.minolio.mss.R.id.btn_finish:
			finish();
			break;
		case R.id.img_load:
			// The retry runs only after a 404 has cleared canRetry. It sets the flag again, so
			// repeated taps start only one request, and it always reloads page 1.
			if (!canRetry) {
				canRetry = true;
				loadImage.setImageResource(R.drawable.loading_wait_animation);
				((Animatable) loadImage.getDrawable()).start();
				loadText.setText(R.string.netstate2);
				loadPage(1);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (NetStateReceiver.isNetworkAvailable()) {
			Intent intent = new Intent(this, ComicDetailActivity.class);
			intent.putExtra("opusid", items.get(position).opus_id);
			intent.putExtra("title", items.get(position).opus_name);
			startActivityWithAnim(intent, 2);
		} else {
			Toast.makeText(this, "未连接网络...", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		refreshing = true;
		refreshLayout.refreshFinish(2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		refreshing = false;
		// Example: with all_page 3, the first load brings page 1 and sets nextPage to 2, so
		// load-more fetches pages 2 and 3; at nextPage 4 it ends with state 2. Before the first
		// response, detail is null, and load-more also ends with state 2.
		if (detail != null && detail.data != null && nextPage <= detail.data.all_page) {
			loadPage(nextPage);
		} else {
			refreshLayout.loadMoreFinish(2);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// scrollState 0 is SCROLL_STATE_IDLE. The cast below requires the list's parent to be a
		// PullToRefreshLayout.
		if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
			((PullToRefreshLayout) view.getParent()).autoLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		lastVisible = firstVisibleItem + visibleItemCount - 1;
		if (firstVisibleItem > 3) {// 当第一个可见的条目位置大于3时，显示顶部跳转按钮
			topButton.setVisibility(View.VISIBLE); // 显示
		} else {
			topButton.setVisibility(View.GONE);
		}
	}
}
