/*
 * Toggles edit mode on the download detail screen, using the delete bar's visibility as the mode
 * flag.
 */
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
   * both.
   */
  public void onClick(View view)
  {
    // Unlike the list screen's toggle, this one has no empty-list check, so edit mode can be
    // entered with no chapters shown.
    if (this.activity.deleteLayout.getVisibility() == View.VISIBLE)
    {
      this.activity.editButton.setText("编辑");
      this.activity.deleteLayout.setVisibility(View.GONE);
      this.activity.pauseStartButton.setVisibility(View.VISIBLE);
      this.activity.fileAdapter.setEditMode(false);
      return;
    }
    this.activity.fileAdapter.setEditMode(true);
    this.activity.editButton.setText("取消");
    this.activity.deleteLayout.setVisibility(View.VISIBLE);
    this.activity.pauseStartButton.setVisibility(View.GONE);
  }
}
