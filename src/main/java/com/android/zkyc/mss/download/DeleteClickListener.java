/*
 * Deletes the comics selected in DownloadActivity's opus adapter when the attached view is
 * clicked.
 */
package com.android.zkyc.mss.download;

import android.view.View;

class DeleteClickListener
  implements View.OnClickListener
{
  final DownloadActivity activity;

  DeleteClickListener(DownloadActivity downloadActivity)
  {
    this.activity = downloadActivity;
  }

  public void onClick(View view)
  {
    this.activity.opusAdapter.deleteSelected();
  }
}
