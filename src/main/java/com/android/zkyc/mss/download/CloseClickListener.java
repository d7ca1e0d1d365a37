/*
 * Finishes DownloadActivity when the view this listener is attached to is clicked.
 */
package com.android.zkyc.mss.download;

import android.view.View;

class CloseClickListener
  implements View.OnClickListener
{
  final DownloadActivity activity;

  CloseClickListener(DownloadActivity downloadActivity)
  {
    this.activity = downloadActivity;
  }

  public void onClick(View view)
  {
    this.activity.finish();
  }
}
