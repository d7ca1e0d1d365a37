/*
 * Lets the user choose chapters of one opus to download. onCreate reads the opus id, name and
 * image URL from the intent and starts ChooseDownloadThread. Its result comes back through
 * BaseHandler into handleMessage: 74 carries the data or a failed result, while -505 and 404 are
 * errors. The first result with a list creates ChapterSelectAdapter over that same list. Selection
 * is kept in two places that must agree: each bean's check flag, which the adapter draws, and
 * selectedChapters with totalSize, which confirm sends to DownloadInfoActivity.
 */
package com.android.zkyc.mss.download;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.maqi.lib.config.FileManager;
import com.android.zkyc.comic.FatherActivity;
import com.android.zkyc.mss.jsonbean.ChoseDownChapterBean;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.request.ChooseDownloadThread;
import com.evbetia.base.BaseHandler;
import com.daltedor.androidprivate.utils.T;
import com.minolio.maqi.R;

import java.util.ArrayList;

public class ChoseDownComicActivity extends FatherActivity
		implements View.OnClickListener,AdapterView.OnItemClickListener{
	private String opusId;
	private String opusName;
	private String imageUrl;
	private Button selectAllButton;
	private ListView chapterListView;
	private TextView sortText;
	private ImageView sortImage;
	/**
	 * Set to false after a failed load; a tap on the load image starts a new request only then, so
	 * repeated taps do not stack requests.
	 */
	private boolean loadEnabled = true;
	private boolean ascending = true;
	private boolean allSelected;
	private LinearLayout loadingLayout;
	private ImageView loadImage;
	private TextView loadTipText;
	private BaseHandler handler;
	private ArrayList<ChoseDownChapterBean.DataBean.ListBean> chapters;
	private String apiHost;
	private ChapterSelectAdapter adapter;
	private Button sureDownButton;
	/**
	 * One DownloadFileInfo per checked chapter, passed as the "datalist" extra on confirm.
	 */
	private ArrayList<DownloadFileInfo> selectedChapters = new ArrayList<DownloadFileInfo>();
	/**
	 * Sum of getMacf_size over the selected chapters, shown in whole megabytes by integer
	 * division, e.g. 3,500,000 / 1024 / 1024 = 3 M.
	 */
	private long totalSize;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new BaseHandler(this);
		setContentView(R.layout.activity_chose_down_comic);
		Intent intent = getIntent();
		opusId = intent.getStringExtra("opus_id");
		opusName = intent.getStringExtra("opus_name");
		imageUrl = intent.getStringExtra("imghorurl");
		findViewById(com.minolio.mss.R.id.ly_option_menu).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_activity_title)).setText(opusName);
		sureDownButton = (Button) findViewById(R.id.btn_sure_down);
		selectAllButton = (Button) findViewById(com.minolio.mss.R.id.btn_option_menu);
		selectAllButton.setOnClickListener(this);
		selectAllButton.setText("全选");
		chapterListView = (ListView) findViewById(R.id.lv_chapterlist);
		chapterListView.setOnItemClickListener(this);
		sortText = (TextView) findViewById(R.id.tv_sort);
		sortImage = (ImageView) findViewById(R.id.img_sort);
		
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		loadImage = (ImageView) findViewById(R.id.img_load);
		loadImage.setOnClickListener(this);
		((Animatable) loadImage.getDrawable()).start();
		loadTipText = (TextView) findViewById(R.id.tv_load_tishi);
		loadChapterList();
	}

	private void loadChapterList() {
		ChooseDownloadThread thread = new ChooseDownloadThread(handler);
		thread.putParam("opus_id", opusId);
		// user_id is sent only when a user is logged in.
		if (LoginState.isLogin) {
			thread.putParam("user_id", LoginState.userid);
		}
		thread.start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.minolio.mss.R.id.btn_finish:
			finish();
			break;
		case R.id.img_load:
			if (!loadEnabled) {
				loadEnabled = true;
				loadImage.setImageResource(R.drawable.loading_wait_animation);
				((Animatable) loadImage.getDrawable()).start();
				loadTipText.setText(R.string.netstate2);
				loadChapterList();
			}
			break;
		case R.id.relat_sort:
			// Only the display order changes; selections survive because they live on the beans.
			ascending = !ascending;
			if (adapter != null) {
				adapter.setAscending(ascending);
			}
			if (ascending) {
				sortImage.setImageResource(R.drawable.ic_sort_b);
				sortText.setText("正序");
			} else {
				sortImage.setImageResource(R.drawable.ic_sort_a);
				sortText.setText("反序");
			}
			break;
		case com.minolio.mss.R.id.btn_option_menu:
			// Before a successful load there is nothing to select, so the tap is ignored.
			if (chapters == null || adapter == null) {
				break;
			}
			allSelected = !allSelected;
			if (allSelected) {
				totalSize = 0L;
				// removeAll with the list itself empties it, so select-all starting from a partial
				// selection does not add duplicates.
				selectedChapters.removeAll(selectedChapters);
				for (ChoseDownChapterBean.DataBean.ListBean bean : chapters) {
					bean.setCheck(true);
					totalSize += bean.getMacf_size();
					// Download URL is apiHost plus the chapter's macf path, the file name is
					// chapter_id + ".macf", and the save folder is the download dir plus the opus
					// id and "/".
					selectedChapters.add(new DownloadFileInfo(bean.getOpus_id(),
							bean.getChapter_id(), bean.getChapter_name(), bean.getChapter_number(),
							apiHost + bean.getMacf_path(), bean.getChapter_id() + ".macf",
							FileManager.getDownloadDir() + bean.getOpus_id() + "/", 0, 0, 1,
							bean.getIs_dynamic(), bean.getIs_horizontal(),0));
				}
				selectAllButton.setText("反选");
				sureDownButton.setText("确认下载（共" + chapters.size() + "话，" + (totalSize / 1024 / 1024) + "M）");
				adapter.notifyDataSetChanged();
			} else {
				for (ChoseDownChapterBean.DataBean.ListBean bean : chapters) {
					bean.setCheck(false);
				}
				totalSize = 0L;
				selectedChapters.removeAll(selectedChapters);
				adapter.notifyDataSetChanged();
				selectAllButton.setText("全选");
				sureDownButton.setText("确认下载（共" + 0 + "话," + totalSize / 1024 / 1024 + "M）");
			}
			break;
		case R.id.btn_sure_down:
			// Proceeds when at least one chapter is picked, or when the server returned an empty
			// list (the button then reads "下载信息") so the status screen can open with an empty
			// datalist.
			if (selectedChapters.size() > 0 || (chapters!=null && chapters.size()==0)) {
				Intent intent = new Intent(this, DownloadInfoActivity.class);
				intent.putExtra("datalist", selectedChapters);
				intent.putExtra("opusinfo", new OpusInfo(opusId,opusName,imageUrl,0,0));
				startActivityWithAnim(intent, 2);
			}
			break;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 74:
			// A null payload counts as a failed load and arms the retry tap.
			if (msg.obj == null) {
				loadEnabled = false;
				if (loadImage.getVisibility() == View.VISIBLE) {
					loadImage.setImageResource(R.drawable.ic_wait_failer);
					loadTipText.setText(R.string.netstate1);
				}
			} else {
				ChoseDownChapterBean.DataBean bean = (ChoseDownChapterBean.DataBean) msg.obj;
				chapters = (ArrayList<ChoseDownChapterBean.DataBean.ListBean>) bean.getList();
				if (null != chapters) {
					// Only the first successful result sets apiHost and creates the adapter; later
					// results reassign chapters without rebuilding it.
					if (adapter == null) {
						apiHost = bean.getApi_host_uri();
						adapter = new ChapterSelectAdapter(ChoseDownComicActivity.this, chapters,
								opusId);
						chapterListView.setAdapter(adapter);
					}
				}
				if (chapters != null && chapters.size()==0) {
					sureDownButton.setText("下载信息");
				}
				// The spinner is stopped and hidden only on success; failures keep it visible with
				// the failure image.
				if (loadingLayout.getVisibility() == View.VISIBLE) {
					((Animatable) loadImage.getDrawable()).stop();
					loadingLayout.setVisibility(View.GONE);
				}
			}
			break;
		case -505:
			// For -505 the message object is the text shown to the user.
			T.showShort(ChoseDownComicActivity.this, ((String) msg.obj));
			loadEnabled = false;
			if (loadImage.getVisibility() == View.VISIBLE) {
				loadImage.setImageResource(R.drawable.ic_wait_failer);
				loadTipText.setText(R.string.netstate1);
			}
			break;
		case 404:
			T.showShort(ChoseDownComicActivity.this, "网络不稳定，数据获取失败~");
			loadEnabled = false;
			if (loadImage.getVisibility() == View.VISIBLE) {
				loadImage.setImageResource(R.drawable.ic_wait_failer);
				loadTipText.setText(R.string.netstate1);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChoseDownChapterBean.DataBean.ListBean bean;
		if (ascending) {
			// Mirrors the adapter's reversed index, since the adapter's getItem returns null.
			bean = chapters.get(position);
		} else {
			bean = chapters.get(chapters.size() - position - 1);
		}
		if (bean.isCheck()) {
			bean.setCheck(false);
		} else {
			bean.setCheck(true);
		}
		adapter.notifyDataSetChanged();
		//unselect
		if (bean.isCheck() == false) {
			int selectedSize = selectedChapters.size();
			for (int i = 0; i < selectedSize; i++) {
				// Removes only the first entry with this chapter id.
				if (bean.getChapter_id().equals(selectedChapters.get(i).getId())) {
					selectedChapters.remove(i);
					break;
				}
			}
			totalSize -= bean.getMacf_size();
		} else {//select
			selectedChapters.add(new DownloadFileInfo(bean.getOpus_id(), bean.getChapter_id(),
					bean.getChapter_name(), bean.getChapter_number(), apiHost
							+ bean.getMacf_path(), bean.getChapter_id() + ".macf",
					FileManager.getDownloadDir() + bean.getOpus_id() + "/", 0, 0, 1, bean.getIs_dynamic(),
					bean.getIs_horizontal(),0));
			totalSize += bean.getMacf_size();
		}
		sureDownButton.setText("确认下载（共" + selectedChapters.size() + "话，" + (totalSize / 1024 / 1024) + "M）");
		// When every chapter is selected, the button switches to "反选" so the next tap clears the
		// whole selection.
		if (chapters.size() == selectedChapters.size()) {
			selectAllButton.setText("反选");
			allSelected = true;
		} else {
			selectAllButton.setText("全选");
			allSelected = false;
		}
	}
}
