/*
 * Shows the opuses that have downloads, read from opus_info through OpusDatabaseDao, in a grid.
 * Editing, select-all, delete, close and item taps are each handled by a separate listener class
 * built with this activity. Those listeners reach the package-private fields. When an activity
 * started from here returns, the list is read again and handed to the adapter.
 */
package com.android.zkyc.mss.download;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zkyc.comic.FatherActivity;
import com.minolio.maqi.R;

import java.util.List;

/**
 * 下载主Activity，管理书籍列表
 */
public class DownloadActivity extends FatherActivity {

	/**
	 * Package-private so the listener classes built with this activity can read and change them.
	 */
	OpusListAdapter opusAdapter;
	List<OpusInfo> opusList;
	TextView selectAllText;
	Button editButton;
	RelativeLayout deleteLayout;
	private GridView opusGrid;
	private OpusRepository opusDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		findViewById(com.minolio.mss.R.id.ly_option_menu).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_activity_title)).setText("我的下载");
		opusGrid = (GridView) findViewById(R.id.download_gv);
		selectAllText = (TextView) findViewById(R.id.download_select_all);
		opusDao = new OpusDatabaseDao(this);
		opusList = opusDao.getOpusList();
		// With no rows the placeholder text is shown and no adapter is set on the grid.
		if (opusList == null || opusList.size() == 0) {
			findViewById(R.id.not_download_text).setVisibility(View.VISIBLE);
		} else {
			opusAdapter = new OpusListAdapter(this, opusList);
			opusGrid.setAdapter(opusAdapter);
		}
		opusGrid.setOnItemClickListener(new DownloadItemClickListener(this));

		deleteLayout = (RelativeLayout) findViewById(R.id.download_delete_layout);
		editButton = (Button) findViewById(com.minolio.mss.R.id.btn_option_menu);
		editButton.setText("编辑");
		editButton.setOnClickListener(new EditToggleClickListener(this));
		selectAllText.setOnClickListener(new SelectAllClickListener(this));
		findViewById(R.id.download_delete).setOnClickListener(new DeleteClickListener(this));
		findViewById(com.minolio.mss.R.id.btn_finish).setOnClickListener(new CloseClickListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads whatever the request or result code, so changes made on the opened screen show
		// up; an emptied list brings back the placeholder.
		opusList = opusDao.getOpusList();
		if (null != opusList) {
			opusAdapter.setItems(opusList);
			if(opusList.size()==0){
				findViewById(R.id.not_download_text).setVisibility(View.VISIBLE);
			}
		}
	}
}
