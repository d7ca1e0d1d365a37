/*
 * Declares storage for per-thread download progress, looked up by URL and updated by URL plus
 * thread id.
 */
package com.android.zkyc.mss.download;

import java.util.List;

public abstract interface ThreadDao
{
  public abstract void deleteById(String id);

  public abstract void insert(ThreadInfo threadInfo);

  public abstract List<ThreadInfo> queryThreads(String url);

  public abstract void update(String url, String threadId, int finished);
}
