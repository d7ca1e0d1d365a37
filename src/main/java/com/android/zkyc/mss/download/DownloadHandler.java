/*
 * Turns a message whose what is 0 into a started DownloadTask for the DownloadFileInfo in
 * message.obj. The task is stored in the service's task map under the file id. Messages with any
 * other what are ignored.
 */
package com.android.zkyc.mss.download;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler
{
  final DownloadService service;

  DownloadHandler(DownloadService downloadService)
  {
    this.service = downloadService;
  }

  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
    {
      return;
    }
    case 0:
    }
    DownloadFileInfo fileInfo = (DownloadFileInfo)message.obj;
    DownloadTask task = new DownloadTask(this.service, fileInfo, 1);
    task.start();
    // A second message for the same id replaces the earlier map entry.
    this.service.tasks.put(fileInfo.getId(), task);
  }
}
