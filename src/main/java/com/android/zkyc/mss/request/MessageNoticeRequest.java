/*
 * Requests message notice data from the URL at index 73 with caller-supplied parameters and posts
 * the outcome to the Handler.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.MessageNoticeShowBean;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;

public class MessageNoticeRequest extends HttpResultHandler {

    private Handler handler;
    private String path;
    private QueryParams params;


    public MessageNoticeRequest(Handler handler) {
        this.handler = handler;
        this.path = UrlConfig.getUrl(73);
        params = new QueryParams();
    }

    public void addParam(String key, String value) {
        params.add(key, value);
    }

    @Override
    protected void deliver(String body, int code, String error) {
        // On a 200 status the whole parsed bean goes out as message 73 when its code is 2000;
        // otherwise its info text goes out as -505. Any other status sends a bare 404.
        if (code == 200) {
            MessageNoticeShowBean noticeShowBean = new Gson().fromJson(body, MessageNoticeShowBean.class);
            if (noticeShowBean.code == 2000) {
                handler.obtainMessage(73, noticeShowBean).sendToTarget();
            } else {
                handler.obtainMessage(-505, noticeShowBean.info).sendToTarget();
            }
        } else {
            handler.obtainMessage(404).sendToTarget();
        }
    }

    @Override
    public void run() {
        request(path, params);
    }
}
