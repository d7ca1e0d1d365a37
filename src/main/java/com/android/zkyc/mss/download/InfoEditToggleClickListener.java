package com.android.zkyc.mss.download;

import android.view.View;

class InfoEditToggleClickListener
  implements View.OnClickListener
{
  final DownloadInfoActivity activity;

  InfoEditToggleClickListener(DownloadInfoActivity downloadInfoActivity)
  {
    this.activity = downloadInfoActivity;
  }

  /**
   * Edit mode shows the delete bar and hides the pause/start-all button, and leaving it reverses
   * both. 0 is VISIBLE and 8 is GONE.
   */
  public void onClick(View view)
  {
    if (this.activity.deleteLayout.getVisibility() == 0)
    {
      this.activity.editButton.setText("编辑");
      this.activity.deleteLayout.setVisibility(8);
      this.activity.pauseStartButton.setVisibility(0);
      this.activity.fileAdapter.setEditMode(false);
      return;
    }
    this.activity.fileAdapter.setEditMode(true);
    this.activity.editButton.setText("取消");
    this.activity.deleteLayout.setVisibility(0);
    this.activity.pauseStartButton.setVisibility(8);
  }
}
