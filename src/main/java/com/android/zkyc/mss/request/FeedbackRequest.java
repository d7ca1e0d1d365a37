/*
 * Submits feedback parameters to the URL at index 33 and posts message 33 to the Handler when the
 * status is 200 and the body is longer than four characters.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;

public class FeedbackRequest extends HttpResultHandler {

    Handler handler;
    String path;
    private QueryParams params;

    public FeedbackRequest(Handler handler) {
        this.handler = handler;
        path = UrlConfig.getUrl(33);
        params = new QueryParams();
    }

    public void addParam(String key, String value) {
        params.add(key, value);
    }

    @Override
    protected void deliver(String body, int code, String error) {
        Logger.log("feedback info =" + body);
        // Every other outcome is only logged; the Handler receives no message.
        if (code == 200 && body.length() > 4) {
            handler.obtainMessage(33).sendToTarget();
        }
    }

    @Override
    public void run() {
        super.request(path, params);
    }

}
