package com.android.zkyc.mss.download;

/**
 * Holds one download thread's record: an id, a URL and the start, end and finished counts. These
 * fields mirror the columns of the thread_info table, where thread_id is an integer column while
 * id here is a String.
 */
public class ThreadInfo
{
  private int end;
  private int finished;
  private String id;
  private int start;
  private String url;

  public ThreadInfo()
  {
  }

  /**
   * Values are taken as given; nothing checks how start, end and finished relate to each other.
   */
  public ThreadInfo(String id, String url, int start, int end, int finished)
  {
    this.id = id;
    this.url = url;
    this.start = start;
    this.end = end;
    this.finished = finished;
  }

  public int getEnd()
  {
    return this.end;
  }

  public int getFinished()
  {
    return this.finished;
  }

  public String getId()
  {
    return this.id;
  }

  public int getStart()
  {
    return this.start;
  }

  public String getUrl()
  {
    return this.url;
  }

  public void setEnd(int end)
  {
    this.end = end;
  }

  public void setFinished(int finished)
  {
    this.finished = finished;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public void setStart(int start)
  {
    this.start = start;
  }

  public void setUrl(String url)
  {
    this.url = url;
  }

  /**
   * Prints all five fields in the order id, url, start, end, finished.
   */
  public String toString()
  {
    return "ThreadInfo [id=" + this.id + ", url=" + this.url + ", start=" + this.start + ", end=" + this.end + ", finished=" + this.finished + "]";
  }
}
