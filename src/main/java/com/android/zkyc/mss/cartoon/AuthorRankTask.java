/*
 * Requests the author ranking and reports the result to a Handler as messages. Parameters are
 * collected with addParam before the task starts. run passes the URL and those parameters to the
 * inherited execute, and the response comes back through deliver. deliver parses the body with
 * Gson into AuthorHotSortBean and posts one of three messages: 32 with the data, -505 with the
 * server's info text, or 404 for any transport or parse failure.
 */
package com.android.zkyc.mss.cartoon;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.android.zkyc.mss.jsonbean.AuthorHotSortBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 作者排行
 *
 */
public class AuthorRankTask extends HttpResultHandler {

    private Handler handler;
    private QueryParams params;
    /**
     * Set at construction from UrlConfig index 32; the success message uses the same number.
     */
    private String url;

    public AuthorRankTask(Handler handler) {
        this.handler = handler;
        params = new QueryParams();
        url = UrlConfig.getUrl(32);
    }

    public void addParam(String key, String value) {
        params.add(key, value);
    }

    public void addParam(String key, int value) {
        params.add(key, value);
    }

    @Override
    protected void deliver(String result, int statusCode, String message) {
        Logger.log("author rank=" + result);
        // A non-200 status, or a body of 8 characters or fewer, skips parsing and falls to the 404
        // below.
        if (statusCode == 200 && result.length() > 8) {
            AuthorHotSortBean bean = null;
            try {
                bean = new Gson().fromJson(result, AuthorHotSortBean.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            // bean stays null when Gson throws JsonParseException or returns null, and both cases
            // are reported as 404.
            if (bean == null) {
                handler.obtainMessage(404).sendToTarget();
                return;
            }
            // On success the data goes out as message 32. Any other server code is sent as message
            // -505 carrying the server's info text.
            if (2000 == bean.code) {
                handler.obtainMessage(32, bean.data).sendToTarget();
            } else {
                handler.obtainMessage(-505, bean.info).sendToTarget();
            }
        } else {
            handler.obtainMessage(404).sendToTarget();
        }
    }

    @Override
    public void run() {
        super.execute(url, params);
    }
}
