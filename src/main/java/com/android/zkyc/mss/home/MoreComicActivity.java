/*
 * Shows one paged listing chosen by the "type" extra: types 5 (brands) and 8 (authors) use a grid
 * layout, and every other type uses a list. loadData picks the request class for the type and
 * sends the current page. handleMessage takes the request's message codes, adds the rows and hides
 * the loading view, or shows a retry state on failure. page, loadingMore and isRefresh are shared
 * by the pull callbacks and the reply handling, so a failed load-more can undo its page step.
 * Opening a list row records clickedPosition, and on return a one-item request refreshes that
 * row's counts.
 */
package com.android.zkyc.mss.home;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zkyc.comic.FatherActivity;
import com.android.zkyc.mss.adapter.CommonGridAdapter;
import com.android.zkyc.mss.ranking.RankingAdapter;
import com.android.zkyc.mss.cartoon.AuthorRankTask;
import com.android.zkyc.mss.cartoon.PopularOpusTask;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.jsonbean.AuthorHotSortBean;
import com.android.zkyc.mss.jsonbean.HomeBrandBean;
import com.android.zkyc.mss.jsonbean.HomeListInfo;
import com.android.zkyc.mss.jsonbean.PopularOpusBean;
import com.evbetia.base.BaseHandler;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.daltedor.pulltorefresh.pullableview.PullableGridView;
import com.daltedor.pulltorefresh.pullableview.PullableListView;
import com.minolio.maqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：查看更多漫画
 */

public class MoreComicActivity extends FatherActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshLayout.OnPullListener {

    private PullableListView listView;
    private PullableGridView gridView;
    private LinearLayout loadingLayout;
    private ImageView loadImage;
    private TextView loadTipText;
    /**
     * Set only when the first load fails while the loading view shows; a tap on img_load retries
     * only while it is true.
     */
    private boolean loadFailed;
    private PullToRefreshLayout refreshLayout;
    /**
     * True after a pull-down refresh and false after a load-more; it picks whether list replies
     * are prepended or appended and which finish call ends the gesture.
     */
    private boolean isRefresh;
    /**
     * Marks the pending request as a load-more, so a 404 or -505 reply undoes the page step
     * instead of showing the failure view.
     */
    private boolean loadingMore;

    /**
     * Read from the intent and fixed for the activity's life; it decides the layout, the request
     * class and the paging bounds.
     */
    private int type;
    /**
     * The last reply of each kind; its all_page caps the page onLoadMore may request, and while it
     * is null no load-more is sent.
     */
    private PopularOpusBean.DataBean opusData;
    private HomeBrandBean.BrandData brandData;
    private AuthorHotSortBean.AuthorHotData authorData;
    /**
     * 1-based page sent as the "page" param; onLoadMore raises it and a failed load-more lowers it
     * again.
     */
    private int page = 1;
    private BaseHandler handler;
    private ArrayList<PopularOpusBean.DataBean.ListBean> opusList = new ArrayList<>();
    /**
     * Backing list of the grid adapter (brand and author pages).
     */
    private ArrayList<HomeListInfo> gridList = new ArrayList<>();
    /**
     * The opusList row opened last; onActivityResult and message 70 use it to update that row.
     */
    private int clickedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new BaseHandler(this);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        // Only one of gridView and listView is set, so code that touches listView or opusList rows
        // relies on a non-grid type.
        if (type == 8 || type == 5) {
            setContentView(R.layout.activity_more_comic1);
            gridView = (PullableGridView) findViewById(R.id.gv_home_more);
            gridView.setOnItemClickListener(this);
        } else {
            setContentView(R.layout.activity_more_comic);
            listView = (PullableListView) findViewById(R.id.lv_home_more);
            listView.setOnItemClickListener(this);
        }
        // A string resource id; when the extra is missing it is 0, and getString throws
        // Resources.NotFoundException.
        int title = intent.getIntExtra("title", 0);
        TextView tv_title = (TextView) findViewById(R.id.tv_activity_title);
        tv_title.setText(getResources().getString(title));
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.lv_refresh_layout);
        loadingLayout = (LinearLayout) findViewById(R.id.chanale_layout_loading);
        loadImage = (ImageView) findViewById(R.id.img_load);
        loadTipText = (TextView) findViewById(R.id.tv_load_tishi);
        loadImage.setOnClickListener(this);
        ((Animatable) loadImage.getDrawable()).start();
        refreshLayout.setOnPullListener(this);
        // First request, for page 1.
        loadData();
    }


    private void loadData() {
        if (type == 5) {//查看品牌漫画
            HomeBrandRequest http = new HomeBrandRequest(handler);
            // Brand pages hold 10 items; the other types ask for 12.
            http.addParam("num", 10);
            http.addParam("page", page);
            http.start();
        } else if (type == 7) { //查看热门漫画
            PopularOpusTask http = new PopularOpusTask(handler);
            http.addParam("num", "12");
            http.addParam("page", page);
            http.addParam("flush", 1);
            http.start();

        } else if (type == 8) { // 查看作者排行
            AuthorRankTask http = new AuthorRankTask(handler);
            http.addParam("num", "12");
            http.addParam("page", page);
            http.addParam("flush", "1");
            http.start();
        } else {
            // Covers every type other than 5, 7 and 8, and passes it to the server as the "type"
            // param.
            HomeRequestTask http = new HomeRequestTask(handler);
            http.putParam("type", type);
            http.putParam("num", 12);
            http.putParam("flush", 1);
            http.putParam("page", page);
            http.start();
        }
    }

    /**
     * Created on the first list reply and reused, so later replies only swap its items.
     */
    RankingAdapter adapter = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Return from the ComicDetailActivity that onItemClick started; the result code is not
            // checked.
            case 101:
                // Cleared so that a failure of this single-row request does not roll back page as
                // a load-more failure would.
                loadingMore = false;
                if (type == 7) {
                    PopularOpusTask http = new PopularOpusTask(handler);
                    http.setFlush(true);
                    http.addParam("num", "1");
                    // With one item per page, page N is row N-1: clickedPosition 4 asks for page
                    // 5, which is the fifth row.
                    http.addParam("page", clickedPosition + 1);
                    http.addParam("flush", 1);
                    http.start();
                } else {
                    HomeRequestTask http = new HomeRequestTask(handler);
                    http.setListMode(true);
                    http.putParam("type", type);
                    http.putParam("num", 1);
                    http.putParam("flush", 1);
                    http.putParam("page", clickedPosition + 1);
                    http.start();
                }
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -505:
            case 404:
                // The failed request was a load-more: undo the page++ from onLoadMore and end the
                // footer with state 1, keeping the rows already shown.
                if (loadingMore) {
                    loadingMore = false;
                    page--;
                    refreshLayout.loadMoreFinish(1);
                    break;
                }
                // Once the list shows, a failed row refresh leaves the hidden loading image animated,
                // as later replies cast it to Animatable.
                if (loadingLayout.getVisibility() != View.VISIBLE) {
                    break;
                }
                // The initial load failed: show the failure image and text, and let a tap on
                // img_load retry.
                loadFailed = true;
                loadImage.setImageResource(R.drawable.ic_wait_failer);
                loadTipText.setText(R.string.netstate1);
                break;
            case 8:
            case 20:
            case 22:
            case 23:
            case 31:
            case 37:
                opusData = (PopularOpusBean.DataBean) msg.obj;
                List<PopularOpusBean.DataBean.ListBean> list = opusData.getList();
                // A refresh prepends the new rows and a load-more appends them; either way the
                // matching finish call ends the pull gesture.
                if (isRefresh) {
                    opusList.addAll(0, list);
                    refreshLayout.refreshFinish(0);
                } else {
                    opusList.addAll(list);
                    refreshLayout.loadMoreFinish(0);
                }
                if (adapter == null) {
                    adapter = new RankingAdapter(this, opusList, 0);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setItems(opusList);
                }

                // The first successful reply swaps the loading view for the content; the grid
                // cases repeat this step.
                listView.setVisibility(View.VISIBLE);
                ((Animatable) loadImage.getDrawable()).stop();
                loadingLayout.setVisibility(View.GONE);
                break;
            // Brand page: the brands are shown in the grid as HomeListInfo items.
            case 21:
                brandData = (HomeBrandBean.BrandData) msg.obj;
                if (isRefresh) {
                    refreshLayout.refreshFinish(0);
                } else {
                    refreshLayout.loadMoreFinish(0);
                }
                // Rows are always appended whatever isRefresh says, so each reply's items join the
                // end of gridList.
                for (HomeBrandBean.BrandDataList brandItem : brandData.list) {
                    HomeListInfo info = new HomeListInfo();
                    info.setCover_image(brandItem.image_url);
                    info.opus_id = brandItem.bh_id;
                    info.opus_name = brandItem.bh_name;
                    info.opus_des = brandItem.des;
                    gridList.add(info);
                }
                // A new CommonGridAdapter is built over the whole gridList each time, so the first
                // visible position is saved and restored to keep the scroll spot once new rows
                // arrive.
                int brandFirstVisible = gridView.getFirstVisiblePosition();
                gridView.setAdapter(new CommonGridAdapter(gridList, this, 2));
                gridView.setSelection(brandFirstVisible);
                gridView.setVisibility(View.VISIBLE);
                ((Animatable) loadImage.getDrawable()).stop();
                loadingLayout.setVisibility(View.GONE);
                break;
            // Author ranking page: the authors are shown in the grid as HomeListInfo items.
            case 32:
                authorData = (AuthorHotSortBean.AuthorHotData) msg.obj;
                if (isRefresh) {
                    refreshLayout.refreshFinish(0);
                } else {
                    refreshLayout.loadMoreFinish(0);
                }
                // Follows the brand case: append to gridList, rebuild the adapter and restore the
                // scroll spot.
                List<AuthorHotSortBean.AuthorHotList> authorList = authorData.list;
                for (AuthorHotSortBean.AuthorHotList authorItem : authorList) {
                    HomeListInfo info = new HomeListInfo();
                    info.setCover_image(authorItem.cover_image);
                    info.opus_id = authorItem.id;
                    info.opus_des = authorItem.intro;
                    info.opus_name = authorItem.author_name;
                    gridList.add(info);
                }
                int authorFirstVisible = gridView.getFirstVisiblePosition();
                gridView.setAdapter(new CommonGridAdapter(gridList, this, 2));
                gridView.setSelection(authorFirstVisible);
                gridView.setVisibility(View.VISIBLE);
                ((Animatable) loadImage.getDrawable()).stop();
                loadingLayout.setVisibility(View.GONE);
                break;
            case 70:
                // Reply to the one-item request from onActivityResult; the first returned item's
                // pcount and ccount overwrite the clicked row's, so the list needs at least one
                // item and adapter must already exist.
                PopularOpusBean.DataBean bean = (PopularOpusBean.DataBean) msg.obj;
                List<PopularOpusBean.DataBean.ListBean> list70 = bean.getList();
                opusList.get(clickedPosition).setPcount(list70.get(0).getPcount());
                opusList.get(clickedPosition).setCcount(list70.get(0).getCcount());
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.minolio.mss.R.id.btn_finish) {
            finish();
        }
        if (v.getId() == R.id.img_load) {
            // Taps are ignored while loading or after success; only the failure state restarts the
            // animation and resends the current page.
            if (loadFailed) { // 加载失败时点击重试
                loadFailed = false;
                loadImage.setImageResource(R.drawable.loading_wait_animation);
                ((Animatable) loadImage.getDrawable()).start();
                loadTipText.setText(R.string.netstate2);
                loadData();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.lv_home_more) {
            // Saved before leaving so that onActivityResult can refresh this row.
            clickedPosition = position;
            PopularOpusBean.DataBean.ListBean itemOpus = this.opusList.get(position);
            Intent intent = new Intent(this, ComicDetailActivity.class);
            intent.putExtra("opusid", itemOpus.getOpus_id());
            intent.putExtra("img_hor_url", itemOpus.getCover_image());
            intent.putExtra("img_ver_url", itemOpus.getCover_hori_image());
            intent.putExtra("title", itemOpus.getOpus_name());
            // Request code 101 is the one onActivityResult matches.
            startActivityForResult(intent, 101);
        } else if (parent.getId() == R.id.gv_home_more) {

        }
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // No request is sent: the refresh finishes at once with state 2, and isRefresh stays true
        // until the next onLoadMore.
        isRefresh = true;
        if (refreshLayout.getVisibility() == View.VISIBLE) {
            refreshLayout.refreshFinish(2);
        } else {
            refreshLayout.refreshFinish(2);
        }
    }


    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        // The page is advanced before the check, e.g. with all_page 3 and page now 4 no request is
        // sent and refreshLayout.loadMoreFinish(2) is called instead.
        page++;
        // The list layout's types follow the popular total; the grid types (8, 5) check the brand
        // or author total by type.
        if (type != 8 && type != 5) {
            // Before the first popular reply opusData is null, so no load-more is sent.
            if (opusData != null && page <= opusData.getAll_page()) {
                loadingMore = true;
                loadData();
            } else {
                refreshLayout.loadMoreFinish(2);
            }
        } else {
            // Only the block for the current type acts; a missing reply or an exhausted all_page
            // ends the footer with state 2.
            if (brandData != null && type == 5 && page <= brandData.all_page) {
                loadingMore = true;
                loadData();
            } else if (type == 5) {
                refreshLayout.loadMoreFinish(2);
            }
            if (authorData != null && type == 8 && page <= authorData.all_page) {
                loadingMore = true;
                loadData();
            } else if (type == 8) {
                refreshLayout.loadMoreFinish(2);
            }
        }
    }
}
