/*
 * Performs one blocking HTTP request per instance, chosen by httpType: text mode POSTs and returns
 * the body as a string, byte mode GETs and saves the body to a file, and stream mode hands the
 * open response stream to the listener. Constructors only store the URL, form parameters, listener
 * and mode and arm the loop through start(); the request runs when the caller invokes run(), on
 * the caller's thread. Outcomes go to the HttpListener with the requestId, and cancel() or stop()
 * set a flag that the connect methods and run() check. Each request builds its own
 * DefaultHttpClient with its own timeouts.
 */
package com.minolio.mss.http;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 
 * 描述: 无维护Agent版
 */
public class NonAutoHttpAgent {
    public static String _encoding = "UTF-8";
    /**
     * Values for httpType, selecting which connect method run() calls and which listener callback
     * reports the result.
     */
    public static final int HttpText = 0;
    public static final int HttpByte = 1;
    public static final int HttpStream = 2;
    public static String HttpHost = "";
    private String urlLink = "";
    public int httpType = HttpText;
    private String xOnlineHostServer = "";
    public boolean bRunning;
    private String filename = "";
    public BufferedReader rd;
    public String info;
    private int totalsize = -1;
    /**
     * Form parameters; when non-null, connect() sends them as a UTF-8 form body and
     * connectStream() switches from GET to POST.
     */
    public ArrayList<NameValuePair> PostStr = null;
    private String appId=null;
    /**
     * Byte range for stream mode; a Range header is sent only when neither bound is -1.
     */
    private long dataStart = -1;
    private long dataEnd = -1;
    /**
     * Set by cancel() and stop(); checked before connecting, and in text and stream modes again
     * after the response so a late result is dropped.
     */
    private boolean isCanceled = false;

    
    public HttpListener httpListener;

    /**
     * 自定义的请求requestcode
     */
    private int requestId;



    /**
     * Byte mode: the response body is saved to finalName, which must contain '/' because its
     * parent directory is taken from the text before the last one.
     */
    public NonAutoHttpAgent(String url, ArrayList<NameValuePair> postStr,
            HttpListener listener, String finalName) {
        this.urlLink = url;
        this.httpListener = listener;
        this.filename = finalName;
        this.httpType = HttpByte;// 直接是下载到本地，如果是下载的文件名那么就是文件类型的数据了
        PostStr = postStr;
        start();
    }

    public NonAutoHttpAgent(String url, HttpListener listener,
            String finalName) {
        this.httpListener = listener;
        this.filename = finalName;
        this.httpType = HttpByte;// 直接是下载到本地，如果是下载的文件名那么就是文件类型的数据了
        this.urlLink = url;
        start();
    }

    public NonAutoHttpAgent(String url, HttpListener listener, int httpType) {
        this.httpListener = listener;
        this.httpType = httpType;
        this.urlLink = url;
        start();
    }
    public NonAutoHttpAgent(String url, HttpListener listener, int httpType, int requestId) {
        this.httpListener = listener;
        this.httpType = httpType;
        this.urlLink = url;
        this.requestId = requestId;
        start();
    }
    public NonAutoHttpAgent(String url, HttpListener listener, int httpType, long startPosition, long endPosition) {
        this.httpListener = listener;
        this.httpType = httpType;
        this.urlLink = url;
        dataStart = startPosition;
        dataEnd = endPosition;
        start();
    }
    public NonAutoHttpAgent(String url, ArrayList<NameValuePair> postStr,
            HttpListener listener, int httpType) {
        this.urlLink = url;
        this.httpListener = listener;
        this.httpType = httpType;
        PostStr = postStr;
        start();
    }

    public NonAutoHttpAgent(String url, ArrayList<NameValuePair> postStr,
            HttpListener listener, int httpType, int requestId) {
        this.urlLink = url;
        this.httpListener = listener;
        this.httpType = httpType;
        this.requestId = requestId;
        PostStr = postStr;
        start();
    }

    /**
     * Only arms the loop in run(); every constructor calls it, so nothing is sent until run() is
     * called.
     */
    void start() {
        bRunning = true;
    }

    /**
     * Unlike cancel(), sends no canceled callback; clearing bRunning stops run() from starting
     * another pass.
     */
    public void stop() {
        bRunning = false;
        isCanceled = true;
    }
    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
    public final void run() {
        try {
            while (bRunning) {

                // For each of the three modes a single pass clears bRunning, so one request is
                // made per run().
                if (httpType == HttpText) {

                    String res = connect();
                    // A result that arrives after cancel() is dropped without a callback, and null
                    // means connect() has already reported the failed status.
                    if (!isCanceled && res != null) {
	                    // connect() returns "" after an exception while connecting or reading,
	                    // which is reported here as a bare doHttpFailed.
	                    if (res != "") {

	                        if (httpListener != null) {
	                            httpListener.doHttpSuccess(res, requestId);
	                        }

	                    } else {

	                        if (httpListener != null) {
	                            httpListener.doHttpFailed(requestId);
	                        }
	                    }
                    }
                    bRunning = false;

                } else if (httpType == HttpByte) {
                    // Whatever connectRes() returns is forwarded as the success result: 1 when the
                    // file was written or an existing file matches the response length, -1 when an
                    // existing file's length differs, and 0 when cancelled beforehand, answered
                    // with a failing status, or interrupted by an exception.
                    int res = connectRes();
                    if (httpListener != null) {
                        httpListener.doHttpSuccess(res, requestId);
                    }
                    bRunning = false;
                } else if (httpType == HttpStream) {
                    InputStream stream = connectStream();
                    if (!isCanceled) {
                    // A null stream here means connectStream() has already reported the failure
                    // through the listener.
                    if (stream != null) {
                        if (httpListener != null) {
                            // The listener takes over the live response stream and the agent never
                            // closes it; totalsize stays at its initial -1.
                            httpListener.doHttpSuccess(stream, requestId,
                                    totalsize);
                        }
                        bRunning = false;

                    } else {
                        bRunning = false;
                    }
                    
                    
	                    if (isCanceled) {
	                        
	                        bRunning = false;
	                    }
                    } else {
                        bRunning = false;
                    }

                }

                // Pause after each pass; since every mode above cleared bRunning, the loop exits
                // after this sleep.
                Thread.sleep(60);

            }

        } catch (Throwable t) {

            // An exception escaping the modes, such as an interruption during the sleep, ends
            // run() with only a stack trace and no callback.
            t.printStackTrace();
        }
    }
    /**
     * Reports the cancel at once but neither clears bRunning nor aborts a request in progress; in
     * text and stream modes the result that arrives afterwards is dropped by the isCanceled
     * checks.
     */
    public void cancel() {
        isCanceled = true;
        if (httpListener != null) {
            httpListener.doHttpCanceled(requestId);
        }
    }
    public boolean isCanceled() {
        return isCanceled;
    }
    /**
     * Text mode: POSTs urlLink with PostStr as a UTF-8 form body (no body when null) and returns
     * the decoded response, "" on an exception or a cancel, or null after reporting a failing
     * status itself.
     */
    private String connect() {
        String result = "";
        try {
        	if (isCanceled) {
                return result;
            } 
            // 30-second connect and read timeouts; Expect: 100-continue is turned off so the form
            // body is sent with the headers without waiting for an interim reply.
            final int timeoutConnection = 1000 * 30;
            final int timeoutSocket = 1000 * 30;
            final HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpProtocolParams.setUseExpectContinue(httpParameters, false);

            HttpPost httppost = new HttpPost(urlLink);
            if (PostStr != null) {
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
                        PostStr, "UTF-8");
                httppost.setEntity(entity);
            }
            // 读取内容
            HttpResponse response;

            HttpClient client = new DefaultHttpClient(httpParameters);
            try {
	            response = client.execute(httppost);
	
	            int statuscode = response.getStatusLine().getStatusCode();// 状态码200,404,500等
	            String description = response.getStatusLine()
	                    .getReasonPhrase();// 状态码的描述信息
	            // 200 and 206 (partial content) both count as success; the body is read to its end
	            // and decoded with the platform default charset.
	            if (response.getStatusLine().getStatusCode() == 200
	                    || response.getStatusLine().getStatusCode() == 206) {
	                byte[] resbuf = readData(
	                        response.getEntity().getContent(), -1);
	                result = new String(resbuf);
	            } else {
	                // 连接后台出错的处理
	                client.getConnectionManager().shutdown();
	                // Reports the status code and reason phrase after shutting down this client's
	                // connections; returning null tells run() not to report a second time.
	                httpListener.doHttpFailed(requestId, statuscode,
	                        description);
	                return null;
	            }
            } catch (Throwable t) {
	            t.printStackTrace();
	            return "";
	        }
            
        	// A cancel during the request discards the body that was read.
        	if (isCanceled) {
                return "";
            } 

        } catch (Throwable e)
        {
            e.printStackTrace();
            return "";
        }

        return result;

    }

    /**
     * Byte mode: GETs urlLink and writes the body to filename, creating missing parent directories
     * first; if the file already exists nothing is written and only its length is compared with
     * the response's Content-Length.
     */
    private int connectRes() {

        InputStream is = null;
        int res = 0;
        if (isCanceled)
            return res;
        long currentpos = System.currentTimeMillis();
        // Parent directory is everything before the last '/', e.g. "x/y/z.bin" gives "x/y"; with
        // no '/', substring throws outside the try and run() ends with only a stack trace.
        String dir = filename.substring(0, filename.lastIndexOf("/"));
        File savetofile = new File(filename);
        File dirfile = new File(dir);

        try {
            final int timeoutConnection = 1000 * 5;
            final int timeoutSocket = 1000 * (5 + 25);
            final HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            HttpProtocolParams.setUseExpectContinue(httpParameters, false);
            // 用GET方式
            HttpGet httpget = new HttpGet(urlLink);
            // 读取内容
            HttpResponse response;
            HttpClient client = new DefaultHttpClient(httpParameters);
            response = client.execute(httpget);
            int statuscode = response.getStatusLine().getStatusCode();// 状态码200,404,500等
            String description = response.getStatusLine()
                    .getReasonPhrase();// 状态码的描述信息
            // Any status other than 200 or 206 is reported with its reason phrase, and res stays
            // 0.
            if (statuscode != 200 && statuscode != 206) {
                httpListener.doHttpFailed(requestId, statuscode,
                        description);
                return res;
            }

            // Content-Length is negative when the server does not send it, so an existing file
            // then never matches and the result is -1.
            long fileSize = response.getEntity().getContentLength();
            is = response.getEntity().getContent();
            FileOutputStream finstr;
            if (!dirfile.exists())  {
               dirfile.mkdirs();
               Thread.sleep(20);
            }
            // Example: an existing 1024-byte file with a Content-Length of 1024 returns 1, any
            // other length returns -1; the response stream is still closed in finally.
            if (savetofile.exists()) {
                // 文件已存在时只比较大小
                long length = savetofile.length();
                if (fileSize == length)
                    return 1;
                else
                    return -1;

            }

            savetofile.createNewFile();
            finstr = new FileOutputStream(savetofile);

            // Copies in 32 KiB chunks, flushing after each, until read returns -1 or 0; offset
            // counts the bytes written.
            byte buf[] = new byte[32 * 1024];
            int offset = 0;
            while (true) {
                int len = is.read(buf);
                if (len <= 0) {
                    break;
                }

                finstr.write(buf, 0, len);
                offset += len;

                finstr.flush();

            }// while

            finstr.flush();
            finstr.close();
            finstr = null;
            is.close();
            is = null;

            // Only a copy that ran to the end of the stream sets res to 1.
            res = 1;

        } catch (Throwable t) {
            // An exception is reported as a cancel when cancel() or stop() has run, otherwise as a
            // bare failure; res stays 0.
            t.printStackTrace();

            if (isCanceled) {
                if (httpListener != null) {
                    httpListener.doHttpCanceled(requestId);
                }
            } else {

                if (httpListener != null) {
                    httpListener.doHttpFailed(requestId);
                }
            }
            bRunning = false;

        } finally {
            // Closes the response stream on every exit after it was obtained, including the
            // existing-file returns above.
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable t) {
                    // A return inside finally replaces whatever value the try block was returning,
                    // so a close failure yields the current res.
                    return res;
                }
            }

        }

        return res;
    }

    /**
     * Stream mode: sends a GET, or a POST with PostStr as a UTF-8 form body, and returns the open
     * response content; null means cancelled before connecting or a failure already reported to
     * the listener.
     */
    private InputStream connectStream() {
        HttpEntity entity = null;
        InputStream is = null;
        if (isCanceled)
            return is;
        try {

            final HttpParams httpParameters = new BasicHttpParams();
            // 5-second connect timeout and 8-second read timeout.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 1000 * 5);
            HttpConnectionParams.setSoTimeout(httpParameters, 1000 * 8);

            HttpClient client = new DefaultHttpClient(httpParameters);
            HttpRequestBase httpget = null;
            
            if (PostStr == null) {
                httpget = new HttpGet(urlLink);

            } else {
                httpget = new HttpPost(urlLink);
              
                
            	HttpPost httppost=(HttpPost)httpget;

                UrlEncodedFormEntity u=new UrlEncodedFormEntity(PostStr,
                        "UTF-8");
                httppost.setEntity(u);
            } 
            // Example: dataStart 0 and dataEnd 1023 send "Range: bytes=0-1023", asking for the
            // first 1024 bytes; a 206 reply is accepted below.
            if (dataStart != -1 && dataEnd != -1) {
                httpget.addHeader("Range", "bytes=" + dataStart + "-"
                        + dataEnd );
                httpget.addHeader("Accept", "*/*");
            }
            // 获得HttpResponse对象，调用HttpClient.execute(HttpRequestBase request)发送请求
            HttpResponse response = client.execute(httpget);

            int statuscode = response.getStatusLine().getStatusCode();// 状态码200,404,500等
            String description = response.getStatusLine().getReasonPhrase();// 状态码的描述信息
            // Other statuses shut down this client's connections and report the code and reason,
            // leaving is null.
            if (response.getStatusLine().getStatusCode() != 200&& response.getStatusLine().getStatusCode() != 206) {
                client.getConnectionManager().shutdown();
                httpListener.doHttpFailed(requestId, statuscode, description);
            } else {

                entity = response.getEntity();
                is = entity.getContent(); 

            }
        } catch (Throwable e) {
            // call back to the caller
            e.printStackTrace();
            // Same cancel-versus-failure reporting as in connectRes(), after which the loop in
            // run() is stopped.
            if (isCanceled) {
                if (httpListener != null) {
                    httpListener.doHttpCanceled(requestId);
                }
            } else {

                if (httpListener != null) {
                    httpListener.doHttpFailed(requestId);
                }
            }
            bRunning = false;
        }
        return is;
    }

    /**
     * 从流中读取数据
     * 
     * @param stream
     *            要读取字节的InputStream
     * @param size
     *            要读取的长度，小于等于0时读到流结束
     * @return 字节数据
     */
    public static byte[] readData(InputStream stream, int size) {
        int offset = 0;
        byte[] data = null;
        try {
            // With a positive size, reads until size bytes or end of stream; the array keeps its
            // full length, e.g. size 10 with only 6 bytes available returns 10 bytes whose last 4
            // are zero.
            if (size > 0) {
                byte[] buff = new byte[size];
                data = buff;
                while (offset != size) {
                    int count = 0;
                    if (offset == size) {
                        break;
                    }

                    count = (size - offset);
                    int l = stream.read(buff, offset, count);

                    if (l == -1) {
                        break;

                    }
                    offset += l;
                }

            } else {
                // Otherwise the whole stream is drained through a 16 KiB buffer into a growing
                // byte array.
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[16 * 1024];
                while (true) {
                    int read;
                    if ((read = stream.read(buffer)) < 0)
                        break;
                    output.write(buffer, 0, read);
                }
                output.close();
                data = output.toByteArray();
            }

        } catch (Throwable e) {
            // After an exception the sized branch returns its partly filled buffer, while the
            // drain branch returns null because data is set only at its end.
            e.printStackTrace();
        }
        return data;
    }
    public String getAppId() {
        return appId;
    }
    public void setAppId(String _appId) {
        this.appId = _appId;
    }

}
