/*
 * Opens DownloadInfoActivity for the tapped comic and passes the adapter's item as a Serializable
 * under opusinfo.
 */
package com.android.zkyc.mss.download;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class DownloadItemClickListener
  implements AdapterView.OnItemClickListener
{
  final DownloadActivity activity;

  DownloadItemClickListener(DownloadActivity downloadActivity)
  {
    this.activity = downloadActivity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Intent intent = new Intent(this.activity, DownloadInfoActivity.class);
    intent.putExtra("opusinfo", (Serializable)this.activity.opusAdapter.getItem(position));
    // Request code 0 sends the detail screen's result back to this activity's onActivityResult.
    this.activity.startActivityForResult(intent, 0);
  }
}
