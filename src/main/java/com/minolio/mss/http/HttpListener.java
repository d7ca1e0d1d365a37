/*
 * Callbacks for a request's outcome: success as text, stream or integer result, failure with or
 * without HTTP status, and cancellation, each carrying the request id.
 */
package com.minolio.mss.http;

import java.io.InputStream;

public abstract interface HttpListener
{
  public abstract void doHttpSuccess(String pageContent, int requestId);

  public abstract void doHttpSuccess(InputStream pageStream, int requestId, int totalsize);

  public abstract void doHttpSuccess(int resultCode, int requestId);

  public abstract void doHttpFailed(int requestId);

  public abstract void doHttpFailed(int requestId, int statusCode, String reasonPhrase);

  public abstract void doHttpCanceled(int requestId);
}
