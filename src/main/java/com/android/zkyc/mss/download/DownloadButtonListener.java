/*
 * Click handler for a download row's action button: it toggles one task between waiting and
 * paused, asks DownloadService to start or stop it, then saves the new status and redraws the
 * list.
 */
package com.android.zkyc.mss.download;

import android.content.Intent;
import android.view.View;

class DownloadButtonListener implements View.OnClickListener {

	final DownloadListAdapter outer;
	final DownloadFileInfo item;
	
	DownloadButtonListener(DownloadListAdapter downloadListAdapter, DownloadFileInfo downloadFileInfo) {
		super();
		outer = downloadListAdapter;
		item = downloadFileInfo;
	}

	@Override
	public void onClick(View v) {
		// Taps within 500 ms of the previous tap on any row are ignored. A completed task (status
		// 3) matches neither branch below, so only its unchanged status is written back.
		if(!outer.isRapidClick()){
			if(item.getStatus() == 0 ){
				item.setStatus(1);
				//通过服务开始下载
				Intent intent = new Intent(outer.context, DownloadService.class);
				intent.setAction("ACTION_START");
				intent.putExtra("fileInfo", item);
				outer.context.startService(intent);
			}else if (item.getStatus() == 2 || item.getStatus() == 1){
				// Both waiting (1) and downloading (2) go back to paused (0).
				item.setStatus(0);
				Intent intent = new Intent(outer.context, DownloadService.class);
				intent.setAction("ACTION_STOP");
				intent.putExtra("fileInfo", item);
				outer.context.startService(intent);
			}
			//更新数据库
			outer.recordStore.updateStatus(item.getId(), item.getStatus());
			outer.notifyDataSetChanged();
		}
	}

}
