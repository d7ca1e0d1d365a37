/*
 * Publishes a comment through UrlConfig entry 60 and reports the server's verdict to a Handler.
 * Parameters are collected with putParam, then run sends them. deliver parses the body into
 * CommentPublish with Gson. It sends the whole bean on success, forwards the server code on
 * rejection, and sends 123324 when there is no usable reply.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.CommentPublish;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;

/**
 * @类说明: comment 模块获取网络数据
 */
@SuppressWarnings("rawtypes")
public class CommentPublishThread extends HttpResultHandler {

    private String url;
    private QueryParams params;
    private Handler handler;

    public CommentPublishThread(Handler handler) {
        this.handler = handler;
        url = UrlConfig.getUrl(60);
        params = new QueryParams();
    }

    public void putParam(String key, String value) {
        params.add(key, value);
    }

    @Override
    protected void deliver(String objectJson, int code, String info) {
        if (code == 200) {
            CommentPublish commentPublish;
            Gson gson = new Gson();
            commentPublish = gson.fromJson(objectJson, CommentPublish.class);
            // Gson yields null for an empty body, and that case is reported the same way as a
            // non-200 status.
            if (commentPublish == null) {
                handler.obtainMessage(123324).sendToTarget();
                return;
            }
            Logger.log("commentPublishThread  ccode:" + commentPublish.code);
            if (commentPublish.code == 2000) {
                // The whole CommentPublish object is sent, so the handler can read every field the
                // server returned.
                handler.obtainMessage(123323, commentPublish)
                        .sendToTarget();
            } else {
                // The server's code becomes the message what. For example, code -301 with info "y"
                // arrives as what -301, obj "y".
                handler.obtainMessage(commentPublish.code, commentPublish.info).sendToTarget();
            }
        } else {
            handler.obtainMessage(123324).sendToTarget();
        }
    }

    @Override
    public void run() {
        super.request(url, params);
    }
}
