/*
 * Sends caller-supplied parameters to the URL at index 57 and reports only the HTTP status:
 * deliver posts message 57 on 200 and 404 otherwise, without reading the body.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;

public class DataRequest extends HttpResultHandler {

    private Handler handler;
    private String path;
    private QueryParams params;


    public DataRequest(Handler handler) {
        this.handler = handler;
        this.path = UrlConfig.getUrl(57);
        params = new QueryParams();
    }

    public void addParam(String key, String value) {
        params.add(key, value);
    }

    /**
     * int values go through addInt, so callers need not turn them into strings first.
     */
    public void addParam(String key, int value) {
        params.addInt(key, value);
    }

    @Override
    protected void deliver(String body, int code, String error) {
        if (code == 200) {
            handler.obtainMessage(57).sendToTarget();
        } else {
            handler.obtainMessage(404).sendToTarget();
        }
    }

    @Override
    public void run() {
        request(path,params);
    }
}
