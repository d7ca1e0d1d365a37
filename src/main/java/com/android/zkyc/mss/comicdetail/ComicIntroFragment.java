/*
 * Shows a comic's author and description in a list header above a paged list of gifts, loaded five
 * at a time. onCreateView builds the view once, requests page 1 and binds the shared dataList to
 * the adapter. Request results come back as messages to handleMessage, which appends them, fills
 * the count in the header and works out pageCount. Load-more callbacks from the pull layout reach
 * onLoadMore, which asks for the next page until page reaches pageCount. The fields page,
 * pageCount and refreshing carry state between these callbacks.
 */
package com.android.zkyc.mss.comicdetail;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.android.zkyc.comic.BaseFragment;
import com.android.zkyc.mss.adapter.OpusGiftAdapter;
import com.android.zkyc.mss.jsonbean.OpusGiftInfo;
import com.android.zkyc.mss.request.OpusGiftThread;
import com.evbetia.base.BaseHandler;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.daltedor.pulltorefresh.pullableview.PullableListView;
import com.minolio.maqi.R;

import java.util.ArrayList;
import java.util.List;

public class ComicIntroFragment extends BaseFragment implements AbsListView.OnScrollListener, PullToRefreshLayout.OnPullListener {

    private BaseHandler handler;
    private View rootView;
    private TextView countView;

    private String authorName;
    private String opusDes;
    private String opusId;
    private String toUserId;

    /**
     * Number of five-item pages, derived from the server's count. It stays 0 until a page has
     * loaded.
     */
    private int pageCount;
    /**
     * Last page number requested. It starts at 1 to match the first load.
     */
    private int page = 1;

    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;

    private OpusGiftAdapter adapter;
    private LayoutInflater inflater;
    private List<OpusGiftInfo.DataBean.ListBean> beanList;
    private List<OpusGiftInfo.DataBean.ListBean> dataList = new ArrayList<>();

    /**
     * Set while a refresh request is pending, so that its result is put at the top of the list
     * instead of being appended.
     */
    private boolean refreshing = false;
    private String count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all four strings stay null, and the header labels show no text.
        if(getArguments() != null) {
            authorName = getArguments().getString("author_name");
            opusDes = getArguments().getString("opus_des");
            opusId = getArguments().getString("opus_id");
            toUserId = getArguments().getString("to_user_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call. Later calls reuse the cached rootView and
        // first detach it from its old parent, because a view can have only one parent.
        if (rootView == null) {
            handler = new BaseHandler(this);

            rootView = inflater.inflate(R.layout.frame_comic_intro, null);
            listView = (PullableListView) rootView.findViewById(R.id.mListView);

            // The header is inflated against listView with attachToRoot false, so it gets list
            // layout params but is added only by addHeaderView.
            View view = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_head_layout, listView, false);
            countView = (TextView) view.findViewById(R.id.tv3);
            this.inflater = getActivity().getLayoutInflater();

            refreshLayout= (PullToRefreshLayout) rootView.findViewById(R.id.refresh_layout);
            // Only pull-up loading is turned on, which matches the empty onRefresh.
            refreshLayout.setPullDownEnable(false);
            refreshLayout.setPullUpEnable(true);
            refreshLayout.setOnPullListener(this);

            listView.setOnScrollListener(this);
            listView.addHeaderView(view);

            TextView desTv = (TextView) view.findViewById(R.id.tv_opus_des);
            TextView authorTv = (TextView) view.findViewById(R.id.tv_author_name);
            authorTv.setText(authorName);
            desTv.setText(opusDes);
            // Requests page 1 with five items. The adapter is bound at once to the still-empty
            // dataList and is filled when the result arrives.
            loadPage("1", "5");
            updateAdapter();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    public void loadPage (String page, String num) {
        // Each call starts a new thread, and its result reaches this fragment through handler.
        OpusGiftThread thread = new OpusGiftThread(handler);
        thread.addParam("opus_id", opusId);
        thread.addParam("page", page);
        thread.addParam("num", num);
        thread.addParam("flush", "1");
        thread.start();
    }

    public void refreshPage (String page, String num) {
        refreshing = true;
        OpusGiftThread thread = new OpusGiftThread(handler);
        thread.addParam("opus_id", opusId);
        thread.addParam("page", page);
        thread.addParam("num", num);
        thread.addParam("flush", "1");
        thread.start();
    }

    public void updateAdapter() {
        // The adapter is created once. Later calls hand it the same dataList instance.
        if  (adapter == null) {
            adapter = new OpusGiftAdapter(inflater, dataList);
            listView.setAdapter(adapter);
        } else {
            adapter.setGifts(dataList);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // gift list page loaded
            case 79:
                OpusGiftInfo.DataBean data = (OpusGiftInfo.DataBean)msg.obj;
                count = data.getCount();
                beanList = data.getList();
                if (refreshing) {
                    // A refresh adds only the first returned item, placing it at the top.
                    dataList.add(0, beanList.get(0));
                    refreshing = false;
                } else {
                    dataList.addAll(beanList);
                }
                // Concatenating with "" shows the text null when the server sends no count.
                countView.setText(count + "");
                if (count != null) {
                    // A count of "12" gives (12 + 4) / 5 = 3 pages. A non-numeric count throws
                    // NumberFormatException.
                    pageCount = (Integer.valueOf(count) + 4) / 5;
                }
                updateAdapter();
                // Ends the pull-up state, passing 0 after a loaded page, 1 after a failure and 2
                // when no page is left.
                refreshLayout.loadMoreFinish(0);
                break;
            // A failed refresh is dropped; a failed next page is asked for again by the next pull-up.
            case 404:
                if (refreshing) {
                    refreshing = false;
                } else if (pageCount > 0) {
                    // Undoes the increment made in onLoadMore. When pageCount is 0, the first page
                    // failed and page stays at 1.
                    page -= 1;
                }
                refreshLayout.loadMoreFinish(1);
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
        // With a count of 12, pageCount is 3. Successive pulls move page from 1 to 2 and then to
        // 3, and a fourth pull ends without a request.
        if (page < pageCount) {
            page += 1;
            loadPage(String.valueOf(page), "5");
        } else {
            refreshLayout.loadMoreFinish(2);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops with the last row visible, the parent refresh layout is asked to
        // load, as a pull-up would.
        if  (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            ((PullToRefreshLayout)view.getParent()).autoLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
