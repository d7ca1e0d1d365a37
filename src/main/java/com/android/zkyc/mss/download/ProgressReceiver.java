/*
 * Applies download broadcasts to the detail screen. Each broadcast carries a DownloadFileInfo
 * under fileInfo.
 */
package com.android.zkyc.mss.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProgressReceiver extends BroadcastReceiver
{
  final DownloadInfoActivity activity;

  ProgressReceiver(DownloadInfoActivity downloadInfoActivity)
  {
    this.activity = downloadInfoActivity;
  }

  public void onReceive(Context context, Intent intent)
  {
    // A progress update refreshes the adapter row and also writes finished and length to
    // file_info. A finish broadcast only refreshes the row and writes nothing here. Any other
    // action is ignored.
    if ("ACTION_UPDATE".equals(intent.getAction()))
    {
      DownloadFileInfo fileInfo = (DownloadFileInfo)intent.getSerializableExtra("fileInfo");
      this.activity.fileAdapter.updateTask(fileInfo);
      this.activity.fileManager.updateProgress(fileInfo.getId(), fileInfo.getFinished(), fileInfo.getLength());
      return;
    }
    if ("ACTION_FINISH".equals(intent.getAction()))
    {
      DownloadFileInfo fileInfo = (DownloadFileInfo)intent.getSerializableExtra("fileInfo");
      this.activity.fileAdapter.updateTask(fileInfo);
    }
  }
}
