/*
 * Shows and controls the download state of one opus's chapters. It receives an OpusInfo and, from
 * ChoseDownComicActivity, an optional list of new chapters. These are inserted into the file info
 * store, and the opus into opus_info, before the list is queried, so new rows appear at once.
 * ProgressReceiver listens for ACTION_UPDATE and ACTION_FINISH broadcasts from onCreate until
 * onDestroy. Control taps go to listener classes built with this activity, which also use
 * isDoubleClick to debounce.
 */
package com.android.zkyc.mss.download;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zkyc.comic.FatherActivity;
import com.minolio.maqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节下载状态管理Activity，在此对下载任务进行控制
 */
public class DownloadInfoActivity extends FatherActivity {
	private ListView fileListView = null;
	/**
	 * Package-private fields are shared with the listener classes and ProgressReceiver.
	 */
	List<DownloadFileInfo> fileList = null;
	DownloadListAdapter fileAdapter = null;
	FileInfoDao fileManager = null;
	OpusRepository opusDao = null;
	OpusInfo opusInfo;

	TextView selectAllText;
	Button editButton;
	RelativeLayout deleteLayout;

	BroadcastReceiver downloadReceiver = new ProgressReceiver(this);

	Button pauseStartButton;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_info);
		findViewById(com.minolio.mss.R.id.ly_option_menu).setVisibility(View.VISIBLE);
		TextView titleText = (TextView) findViewById(R.id.tv_activity_title);
		opusInfo = (OpusInfo) getIntent().getSerializableExtra("opusinfo");
		titleText.setText(opusInfo.getOpusName());
		ArrayList<DownloadFileInfo> datalist = 
				(ArrayList<DownloadFileInfo>) getIntent().getSerializableExtra("datalist");
		fileManager = new SqliteFileInfoDao(this);
		opusDao = new OpusDatabaseDao(this);
		// Inserting must happen before queryByOpusId below, or the newly chosen chapters would be
		// missing from the list.
		if (datalist != null && datalist.size() > 0) {
			for (int i = 0; i < datalist.size(); i++) {
				fileManager.insert(datalist.get(i));
			}
			// saveOpus inserts only when no row with this opus id exists, so returning to an opus
			// leaves its record untouched.
			opusDao.saveOpus(opusInfo);
		}
		fileListView = (ListView) findViewById(R.id.lvFile);
		fileList = fileManager.queryByOpusId(opusInfo.getOpusId());
		if (fileList != null) {
			fileAdapter = new DownloadListAdapter(this, fileList);
			fileListView.setAdapter(fileAdapter);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_UPDATE");
		filter.addAction("ACTION_FINISH");
		registerReceiver(downloadReceiver, filter);

		pauseStartButton = (Button) findViewById(R.id.all_pause_start);
		
		selectAllText = (TextView) findViewById(R.id.download_info_select_all);

		deleteLayout = (RelativeLayout) findViewById(R.id.delete_layout);
		
		editButton = (Button) findViewById(com.minolio.mss.R.id.btn_option_menu);
		editButton.setText("编辑");
		editButton.setOnClickListener(new InfoEditToggleClickListener(this));
		selectAllText.setOnClickListener(new InfoSelectAllClickListener(this));
		findViewById(R.id.download_info_delete).setOnClickListener(new InfoConfirmClickListener(this));
		
		pauseStartButton.setOnClickListener(new ToggleAllClickListener(this));
		
		fileListView.setOnItemClickListener(new ChapterItemClickListener(this));
		findViewById(com.minolio.mss.R.id.btn_finish).setOnClickListener(new InfoBackClickListener(this));
		// startWaiting runs last, after the list and every listener are set up; datalist is then
		// cleared.
		if (datalist != null && datalist.size() > 0) {
			if (fileAdapter != null) {
				fileAdapter.startWaiting();
			}
			datalist.clear();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(downloadReceiver);
	}

	/**
	 * Static, so the debounce window is shared by every instance of this activity.
	 */
	private static long lastClickTime;

	/**
	 * Returns true when called within 1000 ms of the previous call, and each call restarts the
	 * window; calls at 0, 1500 and 2000 ms after a long gap return false, false, true.
	 */
	final boolean isDoubleClick() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime > 1000) {
			lastClickTime = currentTime;
			return false;
		}
		lastClickTime = currentTime;
		return true;
	}
}
