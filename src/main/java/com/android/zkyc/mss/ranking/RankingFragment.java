/*
 * A fragment that shows the comic ranking as a paged list. The first view creation requests page 1
 * with 12 rows. A 65 reply appends rows through RankingLoader's handler, and pull-up or reaching
 * the last row asks for the next page until allPage is reached. On a failure the loading image
 * becomes a retry button. After a row's detail page is opened, refresh reloads only that row's
 * counts through a -65 reply.
 */
package com.android.zkyc.mss.ranking;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.comic.BaseFragment;
import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.jsonbean.PopularOpusBean;
import com.android.zkyc.mss.jsonbean.PopularOpusBean.DataBean;
import com.android.zkyc.mss.jsonbean.PopularOpusBean.DataBean.ListBean;
import com.evbetia.base.BaseHandler;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.daltedor.pulltorefresh.pullableview.PullableListView;
import com.minolio.maqi.R;

import net.sourceforge.simcpux.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行Fragment
 */
public class RankingFragment extends BaseFragment implements OnClickListener,
		OnScrollListener, OnItemClickListener ,PullToRefreshLayout.OnPullListener{
	/**
	 * The request code used when TabsActivity starts the detail page.
	 */
	private final int requestCode = 202;
	private View rootView;
	private BaseHandler handler;
	private PullableListView listView;
	private RankingAdapter adapter;
	private ArrayList<ListBean> items = new ArrayList<PopularOpusBean.DataBean.ListBean>();
	private int page = 1;
	/**
	 * The total page count from the last successful reply; onLoadMore stops once page reaches it.
	 */
	private int allPage;
	private LinearLayout loadingLayout;
	private TextView loadingText;
	private ImageView loadingImage;
	/**
	 * Set only by a failure reply, and cleared at the next tap, so each failure allows one retry
	 * tap on the loading image.
	 */
	private boolean canRequest;
	/**
	 * True while a load-more request is pending, so that a failure can take back its page
	 * increment.
	 */
	private boolean loadingMore;
	private Button gotoTopButton;
	private PullToRefreshLayout refreshLayout;
	int lastVisible;
	/**
	 * The row opened last; refresh and the -65 reply both use it.
	 */
	int selectedIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.log("paihangFragment layout= " + rootView);
		// The inflated view is kept across calls. When it is reused it is first removed from its
		// old parent, because a view cannot be added to a second parent.
		if (rootView == null) {
			handler = new BaseHandler(this);
			rootView = inflater.inflate(R.layout.paihang_fragment, null);
			gotoTopButton=(Button) rootView.findViewById(R.id.goto_top);
			gotoTopButton.setOnClickListener(this);
			/**等待框*/
			loadingLayout = (LinearLayout) rootView.findViewById(R.id.paihang_layout_loading);
			loadingText = (TextView) rootView.findViewById(R.id.tv_load_tishi);
			loadingImage = (ImageView) rootView.findViewById(R.id.img_load);
			loadingImage.setOnClickListener(this);
			// The layout's loading image must hold an AnimationDrawable, or this cast throws.
			AnimationDrawable drawable = (AnimationDrawable) loadingImage.getDrawable();
			drawable.start();
			/**适配列表-----*/
			refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_layout);
			refreshLayout.setPullDownEnable(false);//设置是否可以下拉
			refreshLayout.setOnPullListener(this);//设置下拉监听
            listView = (PullableListView) rootView.findViewById(R.id.paihang_listview);
            listView.setOnItemClickListener(this);
            listView.setOnScrollListener(this);
			requestList();
			/** 设置下适配列表 */
			updateAdapter();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/**控件点击事件*/
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.goto_top){
			listView.setSelection(0);
		}else if (canRequest) {
			canRequest = false;
			RankingLoader loader = new RankingLoader(handler);
			loader.addParam("page", page);
			loader.start();
			loadingImage.setImageResource(R.drawable.loading_wait_animation);
			((Animatable) loadingImage.getDrawable()).start();
			loadingText.setText(getResources().getString(R.string.netstate2));
		}
	}
	/**
	 * 刷新选中项的数据
	 */
	public void refresh(){
		// With num 1 each page holds one comic, so page selectedIndex+1 is that row's one-based
		// rank. For example, row 4 asks for page 5. markRefresh makes the reply arrive as -65 and
		// not 65.
		RankingLoader loader = new RankingLoader(handler);
		loader.markRefresh();
		loader.addParam("num", 1);
		loader.addParam("page", selectedIndex+1);
		loader.start();
	}
	/** 设置适配器 **/
	private void updateAdapter() {
		if (adapter == null) {
			adapter = new RankingAdapter(getActivity(), items, 1);
			listView.setAdapter(adapter);
		} else {
			adapter.setItems(items);
		}
	}

	/**异步回调*/
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Only the like and coin counts of the selected row are replaced, and the rest of the list
		// is left as it is.
		case -65://刷新更新
			PopularOpusBean.DataBean data=(DataBean) msg.obj;
			List<ListBean> updateList=data.getList();
			items.get(selectedIndex).setPcount(updateList.get(0).getPcount());
			items.get(selectedIndex).setCcount(updateList.get(0).getCcount());
			adapter.notifyDataSetChanged();
			break;
		// Both network failure and a server error code show the message and switch to the retry
		// state. During a load-more they also undo the page++ and end the pull with state 1.
		case 404:
		case -505:
			ToastUtil.show(getActivity(), (String) msg.obj);
			loadingImage.setImageResource(R.drawable.ic_wait_failer);
			loadingText.setText(getResources().getText(R.string.netstate1));// 网络提示文字更改为重新连接
			canRequest = true;
			if (loadingMore) {
				loadingMore = false;
				page--;
				refreshLayout.loadMoreFinish(1);
			}
			break;
		// A successful page is appended, never put in place of the shown rows. The wait animation
		// is then stopped and hidden.
		case 65:
			if (msg.obj != null) {
				DataBean dataBean=(DataBean) msg.obj;
				List<PopularOpusBean.DataBean.ListBean> rankingList = dataBean.getList();
				allPage = dataBean.getAll_page();
				items.addAll(rankingList);
				updateAdapter();
				refreshLayout.loadMoreFinish(0);
			}
			loadingMore = false;
			if (loadingImage.getDrawable() instanceof Animatable) {
				((Animatable) loadingImage.getDrawable()).stop();
			}
			loadingLayout.setVisibility(View.GONE);
			break;
		}
	}

	/** 列表项点击监听 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// position is used as an index into items, so the list must have no header rows.
		ListBean bean = items.get(position);
		Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
		intent.putExtra("opusid", bean.getOpus_id());
		intent.putExtra("img_hor_url", bean.getCover_image());// 横竖图片搞反了
		intent.putExtra("img_ver_url", bean.getCover_hori_image());
		intent.putExtra("title", bean.getOpus_name());
		// Remembered so that refresh can later update this row's counts.
		selectedIndex=position;
		((TabsActivity) getActivity()).startActivityForResult(intent,
				requestCode);
	}

	/** 请求排行列表 */
	private void requestList() {
		RankingLoader getlist = new RankingLoader(handler);
		// Each page asks for 12 rows, and the reply goes to handler as message 65.
		getlist.addParam("num", 12);
		getlist.addParam("page", page);
		getlist.start();
	}

	/**下拉刷新*/
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {}

	/**上拉加载*/
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// For example, with page 3 and allPage 3 no request is sent and the pull ends with state
		// 2.
		if(page<allPage){
			page++;
			loadingMore = true;
			requestList();
		}else{
			refreshLayout.loadMoreFinish(2);
		}
	}

	/**列表滑动监听*/
	@Override
	public void onScrollStateChanged(AbsListView view, int currentState) {
		// When scrolling stops on the last row, a load starts without a pull. This relies on the
		// list's direct parent being the PullToRefreshLayout.
		if(currentState== AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&view.getLastVisiblePosition()==view.getCount()-1){
			PullToRefreshLayout pullRefresh=((PullToRefreshLayout) view.getParent());
			pullRefresh.autoLoad();
		}
		
	}
	/**列表滑动监听*/
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The top button appears once more than four rows have scrolled past, meaning
		// firstVisibleItem is 4 or higher.
		lastVisible=firstVisibleItem+visibleItemCount-1;
		if(firstVisibleItem>3){
			gotoTopButton.setVisibility(View.VISIBLE);
		}else{
			gotoTopButton.setVisibility(View.GONE);
		}
	}
}
