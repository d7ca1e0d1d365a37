package com.android.zkyc.mss.download;

import android.view.View;

class EditToggleClickListener
  implements View.OnClickListener
{
  final DownloadActivity activity;

  EditToggleClickListener(DownloadActivity downloadActivity)
  {
    this.activity = downloadActivity;
  }

  /**
   * Toggles edit mode, where 0 is View.VISIBLE and 8 is View.GONE. With no adapter or an empty
   * list, the tap changes nothing in either direction.
   */
  public void onClick(View view)
  {
    if (this.activity.deleteLayout.getVisibility() == 0)
    {
      if ((this.activity.opusAdapter == null) || (this.activity.opusList == null) || (this.activity.opusList.size() == 0))
        return;
      this.activity.editButton.setText("编辑");
      this.activity.deleteLayout.setVisibility(8);
      this.activity.opusAdapter.setEditMode(false);
      return;
    }
    if ((this.activity.opusAdapter == null) || (this.activity.opusList == null) || (this.activity.opusList.size() == 0))
      return;
    this.activity.opusAdapter.setEditMode(true);
    this.activity.editButton.setText("取消");
    this.activity.deleteLayout.setVisibility(0);
  }
}
