/*
 * The search screen for the discover module. It can start a keyword search in three ways: the
 * search button, a tap on a history row, or a hot tag that has no opus id. Each of these clears
 * results, sets page to 1 and loadType to 0, then calls doSearch. doSearch starts a SearchThread
 * that reports to handler, and a pull-up load-more calls it again with loadType set to
 * loadMoreType. History is read from the SQLite table "tab_search" when the screen opens and is
 * written by saveHistory. Hot tags are requested once in onCreate through the same handler.
 */
package com.android.zkyc.mss.discover;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.android.zkyc.comic.FatherActivity;
import com.android.zkyc.comic.NetStateReceiver;
import com.android.zkyc.mss.adapter.SearchResultAdapter;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.jsonbean.HotTagBean;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.jsonbean.SearchResultBean.SearchResultList;
import com.android.zkyc.mss.request.SearchThread;
import com.daltedor.androidprivate.utils.DateUtils;
import com.daltedor.androidprivate.utils.EasySqliteHelper;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.daltedor.pulltorefresh.pullableview.PullableListView;
import com.minolio.maqi.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 发现模块的检索界面
 */
public class SearchActivity extends FatherActivity implements OnItemClickListener, TagView.OnTagClickListener, PullToRefreshLayout.OnPullListener{
	/**
	 * Indexed by the tapped tag position in a(), so its order must match the tags shown in
	 * tagLayout.
	 */
	List<HotTagBean.DataBean> hotTags;
	TagContainerLayout tagLayout;
	/**
	 * onItemClick reads this list by row position, so it must hold the same rows, in the same
	 * order, as the result adapter shows.
	 */
	ArrayList<SearchResultList> results=new ArrayList<SearchResultList>();
	private ImageView finishButton;
	EditText searchInput;
	ImageView clearButton;
	String keyword;
	InputMethodManager inputMethodManager;
	RelativeLayout resultLayout;
	LinearLayout tagRecordLayout;
	LinearLayout recordLayout;
	private PullableListView resultList;
	private SearchResultAdapter resultAdapter;
	TextView resultCount;
	ProgressBar progressBar;
	/**
	 * Newest first, because loadHistory inserts each database row at index 0 and so reverses the
	 * cursor order.
	 */
	ArrayList<SearchResultList> history=new ArrayList<SearchResultList>();
	private ListView recordList;
	EasySqliteHelper dbHelper;
	PullToRefreshLayout refreshLayout;
	/**
	 * One-based page number sent with each request; every new keyword resets it to 1.
	 */
	int page=1;
	/**
	 * Set to 0 before a fresh search and to loadMoreType (2) before a load-more request; doSearch
	 * itself does not read it.
	 */
	int loadType;
	int loadMoreType=2;
	/**
	 * While true, onLoadMore ends the pull at once with state 2 and sends no request.
	 */
	boolean hasNoMore;
	Handler handler = new SearchResultHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		resultLayout=(RelativeLayout) findViewById(R.id.ly_search_result);
		tagRecordLayout=(LinearLayout) findViewById(R.id.ly_search_tag_record);
		recordLayout=(LinearLayout) findViewById(R.id.ly_search_record) ;
		searchInput=(EditText) findViewById(R.id.ev_top_search);
		refreshLayout=(PullToRefreshLayout) findViewById(R.id.pull_layout);
		// Only pull-up loading is used here, so onRefresh stays empty.
		refreshLayout.setPullDownEnable(false);//设置是否可以下拉
		refreshLayout.setOnPullListener(this);
		resultList=(PullableListView) findViewById(R.id.search_list_result);
		recordList=(ListView) findViewById(R.id.lv_search_record);
		resultList.setOnItemClickListener(this);
		recordList.setOnItemClickListener(this);
		progressBar=(ProgressBar) findViewById(R.id.probar_search_wait);
		resultCount=(TextView) findViewById(R.id.tv_search_result);
		finishButton=(ImageView) findViewById(R.id.btn_search_finish);
		clearButton=(ImageView) findViewById(R.id.img_search_clear);
		tagLayout=(TagContainerLayout) findViewById(R.id.tagLayout);
		tagLayout.setOnTagClickListener(this);
		finishButton.setVisibility(View.VISIBLE);
		dbHelper=new EasySqliteHelper(this, "mss");//数据库创建
		loadHistory();//加载历史搜索
		inputMethodManager=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		// Asks the server for 9 hot search tags; the reply goes to the same handler as the search
		// replies.
		HotTagThread requestTag=new HotTagThread(handler);
		requestTag.addParam("num", "9");
		requestTag.start();//请求热搜词
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// removeAll with the list itself as argument empties the list.
		if(results!=null){results.removeAll(results);}
		if(history!=null){history.removeAll(history);}
	}

	/**显示搜索结果*/
	void showResults(ArrayList<SearchResultList> results, int mode) {
		if (resultAdapter == null) {
			resultAdapter = new SearchResultAdapter(this, results);
			resultAdapter.setMode(mode);
			resultList.setAdapter(resultAdapter);
		}else{//更新数据
			resultAdapter.setMode(mode);
			resultAdapter.setResults(results);
		}
	}
	/**控件点击监听*/
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_search:
			String word=searchInput.getText().toString().trim();
			// The text is trimmed first, so input made only of spaces sends no request.
			if (word!=null&&!word.equals("")) {//关键字为空不进行请求
				keyword=word;
				// Old results are cleared and page is reset to 1, so a new keyword starts a fresh
				// list instead of appending to the previous one; its reply is not a load-more.
				results.clear();//执行请求前先把原有的结果List清空
				page=1;
				loadType=0;
				doSearch();
				progressBar.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.img_search_clear://清空输入
			searchInput.setText("");
			break;
		case R.id.btn_search_finish:
			inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);// 隐藏键盘
			finish();
			break;
		case R.id.tv_delete_all_record:
			// Once the table is dropped, the next saveHistory sees no table and builds it again
			// before inserting.
			dbHelper.deleteTable("tab_search");
			recordLayout.setVisibility(View.GONE);
			break;
		}
	}
	/**执行搜索*/
	final void doSearch() {
		SearchThread request=new SearchThread(handler);
		request.addIntParam("num", 8);
		request.addIntParam("page",page);
		request.addParam("keyword", keyword);
		if (LoginState.isLogin) {
			request.addParam("user_id", LoginState.userid);
		}
		request.start();
	}
	/**
	 * 搜索结果点击监听，分两种情况</p>
	 * 1.历史记录点击<p>2.搜索结果点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Nothing happens without a network except the toast, so history taps do not change
		// keyword or results while offline.
		if (NetStateReceiver.isNetworkAvailable()) {
			if (parent.getId()==R.id.search_list_result) {
				SearchResultList result=results.get(position);
				Intent intent=new Intent(this,ComicDetailActivity.class);
				intent.putExtra("opusid", result.opus_id);
				intent.putExtra("title", result.opus_name);
				intent.putExtra("img_hor_url", result.getCover_image());
				startActivityWithAnim(intent, 2);
			}else if(parent.getId()==R.id.lv_search_record){
				progressBar.setVisibility(View.VISIBLE);
				// History rows keep the searched text in opus_des, which loadHistory filled from
				// the searchtext column.
				keyword=history.get(position).opus_des;
				searchInput.setText(keyword);
				results.clear();
				page=1;
				loadType=0;
				doSearch();
			}
		}else{
			Toast.makeText(this, "未发现可用网络...", Toast.LENGTH_SHORT).show();
		}
	}
	/**保存记录*/
	final void saveHistory(){
		// On first use the table is set up with five varchar columns, and only searchtime and
		// searchtext are filled below. The table name must be set before onCreate builds the
		// table.
		boolean tableExist=dbHelper.tabbleIsExist("tab_search");
		if (!tableExist) {
			dbHelper.setDatabaseField("searchtime", "varchar");
			dbHelper.setDatabaseField("searchtext", "varchar");
			dbHelper.setDatabaseField("varChar", "varchar");
			dbHelper.setDatabaseField("varChar1", "varchar");
			dbHelper.setDatabaseField("varChar2", "varchar");
			dbHelper.setTableName("tab_search");
			SQLiteDatabase database=dbHelper.getReadableDatabase();
			dbHelper.onCreate(database);		
		}
		Hashtable<String, String> table=new Hashtable<String, String>(8);
		// Each row stores the current short date string and the keyword from the last search.
		table.put("searchtime", DateUtils.getStringDateShort());
		table.put("searchtext", keyword);
		dbHelper.insert("tab_search", table, "searchtext");
	}
	/**加载历史记录*/
	private void loadHistory(){
		boolean tableExist=dbHelper.tabbleIsExist("tab_search");//查看是否存在该表单，存在就显示层，不存在就不显示
		if (tableExist) {
			// The cursor is walked from first to last row, and the loop stops when the cursor
			// passes the end.
			Cursor cursor=dbHelper.select("tab_search");
			if (cursor!=null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {//请求该表全部数据
					SearchResultList result = new SearchResultList();
					result.opus_des = cursor.getString(cursor
							.getColumnIndex("searchtext"));
					// The search time is kept in pv_num so that the history adapter in mode 1 can
					// show it beside the text.
					result.pv_num = cursor.getString(cursor
							.getColumnIndex("searchtime"));
					history.add(0,result);
					cursor.moveToNext();
				}
				cursor.close();
			}
			// The history block stays hidden when the table exists but has no rows.
			if (history.size()>0) {
				recordLayout.setVisibility(View.VISIBLE);
				SearchResultAdapter adapter2=new SearchResultAdapter(this, history);
				adapter2.setMode(1);
				// The delete listener gets both the activity and this adapter, so removing an
				// entry can update the shown list.
				adapter2.setDeleteListener(new SearchHistoryRemoveListener(this, adapter2));
				View footerView=LayoutInflater.from(this).inflate(R.layout.search_lv_footer, null);
				// The footer is added before setAdapter, which older ListView versions require. It is
				// not a row, so a tap on it opens no history entry.
				recordList.addFooterView(footerView, null, false);
				recordList.setAdapter(adapter2);
			}
		}
	}
	/**热搜词点击监听*/
	@Override
	public void a(int position, String text) {
		// position comes from the tag view and is used directly as an index into hotTags.
		HotTagBean.DataBean tag=hotTags.get(position);
		// A tag with a null or empty opus id runs a keyword search. A tag with an opus id opens
		// that comic's detail page, passing the tag keyword as the title.
		if (tag==null||tag.getOpus_id()==null||"".equals(tag.getOpus_id())) {//没有opus_id就是关键字结果
			keyword=tag.getKeyword();
			results.clear();
			page=1;
			loadType=0;
			doSearch();
			progressBar.setVisibility(View.VISIBLE);
		}else{
			Intent intent=new Intent(this,ComicDetailActivity.class);
			intent.putExtra("opusid", tag.getOpus_id());
			intent.putExtra("title", tag.getKeyword());
			startActivityWithAnim(intent, 2);
		}
	}
	@Override
	public void b(int position, String text) {}
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {}
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if (hasNoMore) {
			refreshLayout.loadMoreFinish(2);
		}else{
			loadType=loadMoreType;
			doSearch();
		}
	}
}
