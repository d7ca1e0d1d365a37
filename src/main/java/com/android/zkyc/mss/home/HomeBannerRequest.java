/*
 * Sends a query to the address from UrlConfig.getUrl(19) and turns the reply into a message for
 * the Handler given to the constructor. Callers add query values with addParam, then run sends
 * them through the inherited request, and deliver parses the body with Gson into HomeBanner. A
 * server code of 2000 posts message 19 with the banner data. Every other outcome posts message 404
 * with the Integer 6 as its object.
 */
package com.android.zkyc.mss.home;

import android.os.Handler;

import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.HomeBanner;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.android.maqi.lib.loader3.Logger;
import com.google.gson.Gson;

public class HomeBannerRequest extends HttpResultHandler {


    private QueryParams params;

    private String url;
    private Handler handler;

    public HomeBannerRequest(Handler handler) {
        this.handler = handler;
        url = UrlConfig.getUrl(19);
        params = new QueryParams();
    }

    /**
     * Int values and strings go through the matching add overload.
     */
    public void addParam(String key, int value) {
        params.add(key, value);
        if (key.equals("type")) {
        }
    }

    public void addParam(String key, String value) {
        params.add(key, value);
    }


    @Override
    public void run() {
        // Sends the params added so far, so values added after this call are not part of the
        // request.
        super.request(url, params);
    }

    @Override
    protected void deliver(String result, int code, String msgError) {
        Logger.log(" banner =" + result);
        // A 200 reply of eight characters or fewer is handled like a failed status.
        if (code == 200 && result.length() > 8) {
            Gson gson = new Gson();
            try {
                HomeBanner b = gson.fromJson(result, HomeBanner.class);
                // Only server code 2000 carries the banners; any other code is reported as a 404.
                if (b.code == 2000) {
                    handler.obtainMessage(19, b.data).sendToTarget();
                } else {
                    handler.obtainMessage(404, Integer.valueOf(6)).sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.obtainMessage(404, Integer.valueOf(6)).sendToTarget();
            }
        } else {
            handler.obtainMessage(404, Integer.valueOf(6)).sendToTarget();
        }
    }

}
