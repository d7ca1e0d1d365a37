/*
 * Logs a user in through a third-party account via UrlConfig entry 43. On success the "data"
 * object is passed to a Handler under what 2000. Parameters are collected with putParam before run
 * sends the request.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 第三方登录
 * </p>
 */
public class ThirdLoginThread extends HttpResultHandler {

    private String url;
    private Handler handler;
    private QueryParams params;

    public ThirdLoginThread(Handler handler) {
        this.handler = handler;
        url = UrlConfig.getUrl(43);
        params = new QueryParams();
    }

    public void putParam(String key, String value) {
        params.add(key, value);
    }

    @Override
    protected void deliver(String objectJson, int code, String info) {
        // The default -401 reaches the handler as arg1 whenever parsing fails before "code" is
        // read.
        int istRet = -401;
        try {
            Logger.log("ThirdLogindata:" + objectJson);
            // The HTTP status is not checked here, so only the body decides the outcome.
            JSONObject json = new JSONObject(objectJson);
            istRet = json.getInt("code");
            if (istRet == 2000) {
                JSONObject loginData = json.getJSONObject("data");
                handler.obtainMessage(2000, loginData).sendToTarget();
            } else {
                // Failures always use what 404 and put the server code in arg1. For example, code
                // 3001 arrives as what 404, arg1 3001.
                handler.obtainMessage(404, istRet, 0).sendToTarget();
            }
        } catch (JSONException e) {
            // arg1 shows how far parsing got. A non-JSON body gives -401. A 2000 reply without a
            // "data" object gives 2000, because istRet was already set.
            handler.obtainMessage(404, istRet, 0).sendToTarget();
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        super.request(url, params);
    }

}
