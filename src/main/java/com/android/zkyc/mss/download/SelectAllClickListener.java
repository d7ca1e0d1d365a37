/*
 * Alternates between selecting and clearing every comic in DownloadActivity's list. selected
 * starts true, so the first tap selects all.
 */
package com.android.zkyc.mss.download;

import android.view.View;

class SelectAllClickListener
  implements View.OnClickListener
{
  final DownloadActivity activity;
  boolean selected;

  SelectAllClickListener(DownloadActivity downloadActivity)
  {
    this.activity = downloadActivity;
    this.selected = true;
  }

  public void onClick(View view)
  {
    // The label shown afterwards names what the next tap will do.
    this.activity.opusAdapter.setAllSelected(this.selected);
    this.selected = (!this.selected);
    if (this.selected)
    {
      this.activity.selectAllText.setText("全选");
      return;
    }
    this.activity.selectAllText.setText("取消全选");
  }
}
