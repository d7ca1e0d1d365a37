/*
 * Shows the original-works tab with two grids, one of popular works and one of ranked authors,
 * each filled by its own network task. onCreateView inflates the layout once and starts both
 * requests. OriginalHandler receives their messages, fills the shared lists and grids, and on a
 * failure sets canRetry so that a tap on the load image repeats both requests. Taps on the banner
 * image and the "more" buttons open other screens through TabsActivity, so the host activity must
 * be a TabsActivity.
 */
package com.android.zkyc.mss.cartoon;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.home.MoreComicActivity;
import com.android.zkyc.mss.jsonbean.HomeListInfo;
import com.daltedor.androidprivate.widget.CustomGridView;
import com.daltedor.androidprivate.widget.ScaleImageView;
import com.minolio.maqi.R;

import java.util.ArrayList;

/**
 * 动漫画请求两个接口 一个是作者排行 传参数num=6&page=1&flush=1（默认刷新）
 * 一个是人气排行，请求数量和页数跟上面一样
 * 
 */
public class OriginalFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ScaleImageView imageOne, imageTwo, imageThree;
	private View rootView;
	ScrollView scrollView;
	CustomGridView elementGrid, authorGrid;
	/**
	 * Filled by OriginalHandler. elementList backs the element grid, and onItemClick indexes into
	 * it by position.
	 */
	ArrayList<HomeListInfo> elementList, authorList;
	LinearLayout loadingLayout;
	ImageView loadImage;
	TextView loadText;
	/**
	 * Set by OriginalHandler when either request fails. A tap on the load image clears it, so one
	 * tap starts one reload.
	 */
	boolean canRetry;
	Handler handler = new OriginalHandler(this);

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built only once and kept for later calls. A later call detaches it from its
		// old parent, because a View can have only one parent, and returns it without loading
		// again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.original_fragment, null);
			imageOne = (ScaleImageView) rootView.findViewById(R.id.img_origianl_a1);
			imageTwo = (ScaleImageView) rootView.findViewById(R.id.img_origianl_a2);
			imageThree = (ScaleImageView) rootView.findViewById(R.id.img_origianl_a3);
			imageOne.setOnClickListener(this);
			imageTwo.setOnClickListener(this);
			imageThree.setOnClickListener(this);
			rootView.findViewById(R.id.btn_origianl_more1).setOnClickListener(this);
			rootView.findViewById(R.id.btn_origianl_more2).setOnClickListener(this);

			loadingLayout = (LinearLayout) rootView.findViewById(R.id.original_loading_layout);
			loadImage = (ImageView) rootView.findViewById(R.id.img_load);
			loadImage.setOnClickListener(this);
			loadText = (TextView) rootView.findViewById(R.id.tv_load_tishi);

			scrollView = (ScrollView) rootView.findViewById(R.id.sv_origianl_frame);
			elementGrid = (CustomGridView) rootView.findViewById(R.id.gv_origianl_element);
			authorGrid = (CustomGridView) rootView.findViewById(R.id.gv_origianl_author);
			authorGrid.setOnItemClickListener(this);
			elementGrid.setOnItemClickListener(this);
			authorGrid.setDisplayMode(CustomGridView.MODE_WRAP);
			elementGrid.setDisplayMode(CustomGridView.MODE_WRAP);
			loadData();
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	/*
	 * 获取动漫画数据
	 */
	private void loadData() {
		// The two tasks run independently, so their results can arrive in either order. The
		// loading layout is hidden only when the author result (message 32) arrives. setFlush is
		// not called, so popular results come back as message 31.
		PopularOpusTask popularTask = new PopularOpusTask(handler);
		popularTask.addParam("num", "6");
		popularTask.addParam("page", "1");
		popularTask.start();
		AuthorRankTask authorTask = new AuthorRankTask(handler);
		authorTask.addParam("num", "6");
		authorTask.addParam("page", "1");
		authorTask.addParam("flush", "1");
		authorTask.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_load:
			// canRetry stays false until a failure message sets it, so taps made while a load is
			// running do nothing.
			if (canRetry) {
				canRetry = false;
				loadImage.setImageResource(R.drawable.loading_wait_animation);
				loadText.setText(getResources().getText(R.string.netstate2));
				loadData();
			}
			break;
		case R.id.img_origianl_a1:
			Intent i = new Intent(getActivity(), DongManHuaJieShaoActivity.class);
			((TabsActivity) getActivity()).startActivityWithAnim(i, 1);
			break;
		case R.id.btn_origianl_more1:
			Intent j = new Intent(getActivity(), MoreComicActivity.class);
			// MoreComicActivity receives type 7 with the element title here, and type 8 with the
			// hot-author title in the case below.
			j.putExtra("type", 7);
			j.putExtra("title", R.string.quadratic_element);
			((TabsActivity) getActivity()).startActivityWithAnim(j, 1);
			break;

		case R.id.btn_origianl_more2:
			Intent k = new Intent(getActivity(), MoreComicActivity.class);
			k.putExtra("type", 8);
			k.putExtra("title", R.string.hot_author);
			((TabsActivity) getActivity()).startActivityWithAnim(k, 1);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == R.id.gv_origianl_element) {
			// position indexes elementList, which is the same list that OriginalHandler gives to
			// this grid's adapter.
			HomeListInfo info = elementList.get(position);
			Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
			intent.putExtra("opusid", info.opus_id);
			intent.putExtra("img_hor_url", info.getCover_image());
			intent.putExtra("title", info.opus_name);
			((TabsActivity) getActivity()).startActivityWithAnim(intent, 2);
		} else if (parent.getId() == R.id.gv_origianl_author) {

		}

	}

	@Override
	public void onDestroy() {
		if (authorList != null) {
			// Calling removeAll with the list itself empties the list before the reference is
			// dropped.
			authorList.removeAll(authorList);
			authorList = null;
		}
		if (elementList != null) {
			elementList.removeAll(elementList);
			elementList = null;
		}
		rootView = null;
		handler = null;
		super.onDestroy();
	}
}
