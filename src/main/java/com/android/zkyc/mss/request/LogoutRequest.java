/*
 * Sends logout parameters to the URL at index 68; deliver only logs the response body, so no
 * result reaches the Handler.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;

public class LogoutRequest extends HttpResultHandler{
    private Handler handler;
    private String path;
    private QueryParams params;


    public LogoutRequest(Handler handler) {
        this.handler = handler;
        this.path = UrlConfig.getUrl(68);
        params = new QueryParams();
    }

    /**
     * Parameters must be added before run, because run sends whatever params holds at that moment.
     */
    public void addParam(String key, String value) {
        params.add(key, value);
    }

    @Override
    protected void deliver(String body, int code, String error) {
        Logger.log("logout text："+body);
    }

    @Override
    public void run() {
        request(path,params);
    }
}
