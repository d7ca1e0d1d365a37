/*
 * Finishes DownloadInfoActivity when the attached view is clicked, ending the download detail
 * screen.
 */
package com.android.zkyc.mss.download;

import android.view.View;

class InfoBackClickListener
  implements View.OnClickListener
{
  final DownloadInfoActivity activity;

  InfoBackClickListener(DownloadInfoActivity downloadInfoActivity)
  {
    this.activity = downloadInfoActivity;
  }

  public void onClick(View view)
  {
    this.activity.finish();
  }
}
