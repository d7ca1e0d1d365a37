/*
 * Defines storage for per-chapter download records, which are found by comic id or URL and changed
 * by record id. SqliteFileInfoDao implements it over the file_info table.
 */
package com.android.zkyc.mss.download;

import java.util.List;

public abstract interface FileInfoDao
{
  public abstract void deleteById(String id);

  public abstract void insert(DownloadFileInfo fileInfo);

  public abstract List<DownloadFileInfo> queryByOpusId(String opusId);

  public abstract int queryStatusByUrl(String url);

  public abstract void updateProgress(String id, int finished, int length);

  public abstract void updateProgressAndStatus(String id, int finished, int length, int status);

  public abstract void updateStatus(String id, int status);
}
