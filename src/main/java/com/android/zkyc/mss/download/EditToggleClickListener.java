/*
 * Switches the download list screen in and out of edit mode. The edit button label, the delete bar
 * and the adapter's edit flag are flipped together. The delete bar's visibility is the only record
 * of the mode, so these three must change as one unit.
 */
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
   * Toggles edit mode. With no adapter or an empty list, the tap changes nothing in either
   * direction.
   */
  public void onClick(View view)
  {
    // A visible delete bar means edit mode is on, so this branch leaves it.
    if (this.activity.deleteLayout.getVisibility() == View.VISIBLE)
    {
      if ((this.activity.opusAdapter == null) || (this.activity.opusList == null) || (this.activity.opusList.size() == 0))
        return;
      this.activity.editButton.setText("编辑");
      this.activity.deleteLayout.setVisibility(View.GONE);
      this.activity.opusAdapter.setEditMode(false);
      return;
    }
    if ((this.activity.opusAdapter == null) || (this.activity.opusList == null) || (this.activity.opusList.size() == 0))
      return;
    this.activity.opusAdapter.setEditMode(true);
    this.activity.editButton.setText("取消");
    this.activity.deleteLayout.setVisibility(View.VISIBLE);
  }
}
