/*
 * Fetches the gift list from the URL at index 78 with no parameters and posts the result to the
 * Handler. deliver parses the body with Gson into GiftListInfo and sends 78 with its data for
 * server code 2000, or 404 with the server code in arg1 for other codes. When the status, length
 * or parsing fails it sends 404 with arg1 -1000.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.GiftListInfo;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GiftListRequest extends HttpResultHandler {

    private Handler handler;
    private String path;
    private QueryParams params;

    public GiftListRequest(Handler handler) {
        this.handler = handler;
        path = UrlConfig.getUrl(78);
        params = new QueryParams();
    }


    @Override
    protected void deliver(String body, int code, String error) {
        // Bodies of eight characters or fewer count as failures.
        if (code == 200 && body.length() > 8) {
            GiftListInfo data = null;
            try {
                data = new Gson().fromJson(body, GiftListInfo.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            if (data == null) {
                // Each send checks handler for null, so a request built with a null Handler runs
                // without reporting.
                if(handler != null){
                    handler.obtainMessage(404, -1000, 0).sendToTarget();
                }
            } else if (data.code == 2000) {
                if(handler != null){
                    handler.obtainMessage(78, data.data).sendToTarget();
                }

            } else {
                if(handler != null){
                    handler.obtainMessage(404, data.code, 0).sendToTarget();
                }

            }
        } else {
            if(handler != null){
                handler.obtainMessage(404, -1000, 0).sendToTarget();
            }
        }
    }


    @Override
    public void run() {
        super.request(path, params);
    }

}
