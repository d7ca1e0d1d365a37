/*
 * Alternates between selecting and clearing every chapter on the detail screen.
 */
package com.android.zkyc.mss.download;

import android.view.View;

class InfoSelectAllClickListener
  implements View.OnClickListener
{
  final DownloadInfoActivity activity;
  boolean selected;

  InfoSelectAllClickListener(DownloadInfoActivity downloadInfoActivity)
  {
    this.activity = downloadInfoActivity;
    this.selected = true;
  }

  public void onClick(View view)
  {
    // selected starts true, so the first tap selects every item and shows the deselect label. The
    // second tap passes false and restores the select-all label.
    this.activity.fileAdapter.setAllSelected(this.selected);
    this.selected = (!this.selected);
    if (this.selected)
    {
      this.activity.selectAllText.setText("全选");
      return;
    }
    this.activity.selectAllText.setText("取消全选");
  }
}
