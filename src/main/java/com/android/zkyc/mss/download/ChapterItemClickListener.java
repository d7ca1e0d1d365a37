/*
 * Opens the comic reader for a tapped chapter in the download detail list, but only when that
 * chapter's stored status is 3. Chapter fields come from the activity's file adapter, and the
 * comic title and cover come from the activity's opus info. All of them are packed into extras for
 * ComicPlayActivity.
 */
package com.android.zkyc.mss.download;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.zkyc.mss.play.ComicPlayActivity;

class ChapterItemClickListener
  implements AdapterView.OnItemClickListener
{
  final DownloadInfoActivity activity;

  ChapterItemClickListener(DownloadInfoActivity downloadInfoActivity)
  {
    this.activity = downloadInfoActivity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Any status other than 3 makes the tap do nothing.
    if (((DownloadFileInfo)this.activity.fileAdapter.getItem(position)).getStatus() != 3)
      return;
    Intent intent = new Intent(this.activity, ComicPlayActivity.class);
    // The source URL is sent under the opus key, matching the DAO, which stores the source URL in
    // the opus_id column.
    intent.putExtra("opus_id", ((DownloadFileInfo)this.activity.fileAdapter.getItem(position)).getSourceUrl());
    intent.putExtra("chapter_id", ((DownloadFileInfo)this.activity.fileAdapter.getItem(position)).getId());
    intent.putExtra("opus_name", this.activity.opusInfo.getOpusName());
    intent.putExtra("chapter_num", ((DownloadFileInfo)this.activity.fileAdapter.getItem(position)).getChapterNumber());
    intent.putExtra("comicCoverUrl", this.activity.opusInfo.getImgUrl());
    // The isDynamic extra carries the item's position value, the same field the DAO keeps in the
    // isDynamic column.
    intent.putExtra("isDynamic", ((DownloadFileInfo)this.activity.fileAdapter.getItem(position)).getPosition());
    int order = ((DownloadFileInfo)this.activity.fileAdapter.getItem(position)).getOrder();
    // the stored orientation 0 is passed on as screen 1, anything else as 0
    int screen = 1;
    if (order != 0)
        screen = 0;
    intent.putExtra("screen", screen);
    this.activity.startActivity(intent);
  }
}
