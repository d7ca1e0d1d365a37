/*
 * Shows a paged list of comments for the logged-in user and opens a comic's detail screen when one
 * is tapped. loadComments starts a CommentThread with the user id and token from LoginState, the
 * page size and the current page; its results come back through a CommentHandler built on this
 * fragment. The handler, canRetry, commentInfo and refreshFromTop are shared state between the
 * fragment and that handler. A pull-up asks for the next page only after a first response has set
 * commentInfo, while a pull-down just closes the header.
 */
package com.android.zkyc.mss.menuitem;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zkyc.mss.adapter.CommentListAdapter;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.jsonbean.CommentInfo;
import com.android.zkyc.mss.jsonbean.CommentInfo.CommentBean;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.request.CommentThread;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.daltedor.pulltorefresh.PullToRefreshLayout.OnPullListener;
import com.daltedor.pulltorefresh.pullableview.PullableListView;
import com.minolio.maqi.R;

import java.util.ArrayList;

public class CommentListFragment extends Fragment implements OnClickListener,
		OnItemClickListener, OnPullListener {

	/**
	 * A string resource id from the arguments, later passed to setText(int); it defaults to 0 when
	 * the key is absent.
	 */
	private int title;
	PullToRefreshLayout refreshLayout;
	PullableListView listView;
	CommentListAdapter adapter;
	ImageView loadImage;
	LinearLayout loadingLayout;
	TextView loadTip, emptyTip;
	/**
	 * Checked before a retry tap reloads and before load-more advances, so neither runs while it
	 * is true.
	 */
	boolean canRetry;
	/**
	 * A 1-based page number sent as the "page" parameter; onLoadMore advances it.
	 */
	private int page = 1;
	/**
	 * Records which gesture started the current load: true for a pull-down, false for a pull-up.
	 */
	boolean refreshFromTop;
	/**
	 * Latest parsed response; onLoadMore reads data.all_page from it to stop at the last page.
	 */
	CommentInfo commentInfo;
	/**
	 * onItemClick indexes into this list by list position to find the comic.
	 */
	ArrayList<CommentBean> comments = new ArrayList<CommentBean>();
	/**
	 * Created with the fragment on the main thread, so messages posted by CommentThread are
	 * handled on that thread.
	 */
	Handler handler = new CommentHandler(this);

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
		refreshLayout.setOnPullListener(this);
		listView = (PullableListView) view.findViewById(R.id.chanale_listview);
		listView.setVisibility(View.VISIBLE);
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
		// The first page is requested as soon as the view exists, while the loading layout is
		// showing.
		loadComments();
		return view;
	}

	private void loadComments() {
		CommentThread commentThread = new CommentThread(handler);
		commentThread.addParam("user_id", LoginState.userid);
		commentThread.addParam("token", LoginState.token);
		// Ten items per page, so page 3 asks for items 21 to 30.
		commentThread.addIntParam("num", 10);
		commentThread.addIntParam("page", page);
		commentThread.start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_load) {
			// canRetry is cleared before the request starts, so taps made while a retry is in
			// flight do nothing.
			if (canRetry) {
				canRetry = false;
				loadImage.setImageResource(R.drawable.loading_wait_animation);
				((Animatable) loadImage.getDrawable()).start();
				loadTip.setText(getResources().getText(R.string.netstate2));
				loadComments();
			}
		}
		// Checked separately from the retry branch; the two view ids lead to independent actions.
		if (v.getId() == com.minolio.mss.R.id.btn_finish) {
			((MenuItemDetailActivity) getActivity()).finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The detail screen is started through the host's startActivityWithAnim with request value
		// 2, so the host must be a MenuItemDetailActivity.
		Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
		intent.putExtra("opusid", comments.get(position).opus_id);
		intent.putExtra("title", comments.get(position).opus_name);
		((MenuItemDetailActivity) getActivity()).startActivityWithAnim(intent,
				2);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// No reload happens here; the header is closed at once after the flag is set.
		refreshFromTop = true;
		refreshLayout.refreshFinish(2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		refreshFromTop = false;
		// page is advanced only when the next page exists and is requested. For example, with
		// all_page "2" and page 2, the call only closes the footer.
		// Nothing loads until the first response has set commentInfo. all_page must parse as an
		// integer.
		if (commentInfo != null && !canRetry
				&& page + 1 <= Integer.valueOf(commentInfo.data.all_page)) {
			page++;
			loadComments();
		} else {
			refreshLayout.loadMoreFinish(2);
		}
	}

}
