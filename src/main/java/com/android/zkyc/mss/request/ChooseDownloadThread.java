/*
 * Fetches the chapter choices for a download from UrlConfig entry 74 and reports them to a
 * Handler. Parameters are collected with putParam and sent when run calls the inherited request.
 * deliver maps the reply onto one of three message kinds: the chapter data, a server rejection, or
 * 404.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.ChoseDownChapterBean;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class ChooseDownloadThread extends HttpResultHandler {

    private String url;
    private Handler handler;
    private QueryParams params;

    public ChooseDownloadThread(Handler handler) {
        this.handler = handler;
        url = UrlConfig.getUrl(74);
        params = new QueryParams();
    }

    public void putParam(String key, String value) {
        params.add(key, value);
    }

    @Override
    protected void deliver(String objectJson, int code, String info) {
        Logger.log("ChoseDownComicThread---Text:" + objectJson);
        if (code == 200) {
            ChoseDownChapterBean ret;
            Gson gson = new Gson();
            // Gson parse errors and empty bodies are turned into a 404 handler message instead of
            // propagating out of deliver.
            try {
                // Gson returns null for an empty or whitespace-only body, so the null check below
                // handles that case as well as the caught parse error.
                ret = gson.fromJson(objectJson, ChoseDownChapterBean.class);
            } catch (JsonParseException e) {
                ret = null;
            }
            if (ret == null) {
                handler.obtainMessage(404).sendToTarget();
            } else if (ret.getCode() == 2000) {
                // The success message carries only getData(), not the whole bean, under what 74.
                handler.obtainMessage(74, ret.getData()).sendToTarget();
            } else {
                // Every non-2000 server code collapses to what -505 with the server's info text.
                // The specific code is not forwarded.
                handler.obtainMessage(-505, ret.getInfo()).sendToTarget();
            }
        } else {
            handler.obtainMessage(404).sendToTarget();
        }
    }

    @Override
    public void run() {
        super.request(url, params);
    }
}
