/*
 * Deletes the chapters selected on the detail screen, then checks the database for chapters still
 * stored under the current comic.
 */
package com.android.zkyc.mss.download;

import android.view.View;

class InfoConfirmClickListener
  implements View.OnClickListener
{
  final DownloadInfoActivity activity;

  InfoConfirmClickListener(DownloadInfoActivity downloadInfoActivity)
  {
    this.activity = downloadInfoActivity;
  }

  public void onClick(View view)
  {
    this.activity.fileAdapter.deleteSelected();
    // When no file rows remain for this comic, its opus record is removed and the screen closes.
    // If chapters remain, the screen stays open.
    if (this.activity.fileManager.queryByOpusId(this.activity.opusInfo.getOpusId()).size() == 0)
    {
      if ((this.activity.fileManager.queryByOpusId(this.activity.opusInfo.getOpusId()) == null) || (this.activity.fileManager.queryByOpusId(this.activity.opusInfo.getOpusId()).size() == 0))
        this.activity.opusDao.removeOpus(this.activity.opusInfo.getOpusId());
      this.activity.finish();
    }
  }
}
