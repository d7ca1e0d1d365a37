/*
 * Turns the HttpListener callbacks into a single abstract callBack(content, state, info) and
 * offers GET and POST helpers that run a NonAutoHttpAgent on the calling thread. Success maps to
 * state 200, cancellation to 0, a bare failure to -1, and an HTTP failure to its status code.
 */
package com.minolio.mss.http;

import com.evbetia.base.sql.simple.KeyStoreTask;

import java.io.InputStream;

/**
 * 
 * 
 * 描述: http get or post 请求对象，结果通过 callBack 回调
 */
public abstract class ThreadHttp extends KeyStoreTask implements HttpListener {

    @Override
    public void doHttpFailed(int requestId) {
        callBack(null, -1, "未知错误");
    }

    @Override
    public void doHttpFailed(int requestId, int resultCode, String error) {
        callBack(null, resultCode, error);
    }

    @Override
    public void doHttpSuccess(String pageContent, int requestId) {
        callBack(pageContent, 200, "成功");
    }

    @Override
    public void doHttpSuccess(int resultCode, int requestId) {
        callBack(null, 200, "成功");
    }

    @Override
    public void doHttpSuccess(InputStream pageStream, int requestId, int _totalsize) {
        // Stream results are read to the end and decoded with the platform default charset before
        // callBack.
        byte[] resbuf = NonAutoHttpAgent.readData(pageStream, -1);
        callBack(new String(resbuf), 200, "成功");
    }

    @Override
    public void doHttpCanceled(int requestId) {
        callBack(null, 0, "取消");
    }

    /**
     * 请求结果回调
     * @param content 内容
     * @param state 状态码
     * @param info error
     */
    abstract protected void callBack(String content, int state, String info);

    //get
    protected void getDate(String url, HttpUnit params) {
        if (params != null) {
            url = params.getGetStr(url);
        }
        // GET uses stream mode, so the body arrives through the stream callback above; run()
        // blocks until then.
        new NonAutoHttpAgent(url, this, NonAutoHttpAgent.HttpStream).run();

    }

    protected void postDate(String url, HttpUnit params) {
        // Without parameters a POST falls back to a plain GET.
        if (params != null) {
            new NonAutoHttpAgent(url, params.getPostList()
                    					 , this, NonAutoHttpAgent.HttpText).run();
        } else {
            getDate(url, params);
        }
    }
}
