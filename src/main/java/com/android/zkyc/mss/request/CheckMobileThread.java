/*
 * Asks the server whether a mobile number is usable and reports the answer to a Handler. The URL
 * comes from UrlConfig entry 81. Callers add query parameters with addParam before run, which
 * passes the URL and those params to the inherited request. deliver then turns the reply into
 * exactly one Handler message.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckMobileThread extends HttpResultHandler {

    private String url;
    private Handler handler;
    private QueryParams params;

    public CheckMobileThread(Handler handler) {
        this.handler = handler;
        url = UrlConfig.getUrl(81);
        params = new QueryParams();
    }

    public void addParam(String key, String value) {
        params.add(key, value);
    }

    @Override
    protected void deliver(String objectJson, int code, String info) {
        Logger.log("Check_Mobile:" + objectJson);
        // A non-200 status and a malformed body end the same way: an empty message with what 404.
        // The handler cannot tell them apart.
        if (code == 200) {
            JSONObject json;
            try {
                json = new JSONObject(objectJson);
                int retCode = json.getInt("code");
                // "info" is read before the branch, so a successful reply without it throws and is
                // reported as 404.
                String msg = json.getString("info");
                if (retCode == 2000) {
                    String isAuth = json.getString("data");
                    // On success the "data" value is sent as a string under what 81, matching the
                    // UrlConfig entry used for the URL.
                    handler.obtainMessage(81, isAuth).sendToTarget();
                } else {
                    // Rejections reuse the server's own code as the message what. For example, a
                    // reply with code 3001 and info "x" arrives as what 3001 with obj "x".
                    handler.obtainMessage(retCode, msg).sendToTarget();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.obtainMessage(404).sendToTarget();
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
