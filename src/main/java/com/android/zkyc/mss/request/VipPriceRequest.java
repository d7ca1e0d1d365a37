/*
 * Fetches VIP price options from the URL at index 54 with no parameters; deliver parses the body
 * into VipPriceBean and posts message 54 with data.list on server code 2000.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.VipPriceBean;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class VipPriceRequest extends HttpResultHandler {
    private Handler handler;
    private String path;
    private QueryParams params;


    public VipPriceRequest(Handler handler) {
        this.handler = handler;
        this.path = UrlConfig.getUrl(54);
        params = new QueryParams();
    }

    @Override
    protected void deliver(String body, int code, String error) {
        Logger.log("vip price list=" + body);
        if (code == 200) {
            VipPriceBean priceBean = null;
            try {
                priceBean = new Gson().fromJson(body, VipPriceBean.class);
            } catch (JsonParseException e) {
                Logger.log("vip price parse failed: " + e.getMessage());
            }
            // A parse failure, a null result or a 2000 reply without data sends a bare 404 and
            // returns here.
            if (priceBean == null || (priceBean.code == 2000 && priceBean.data == null)) {
                handler.obtainMessage(404).sendToTarget();
                return;
            }
            if (priceBean.code == 2000) {
                handler.obtainMessage(54, priceBean.data.list).sendToTarget();
            } else {
                // Here the server code travels boxed as obj rather than in arg1, so receivers of
                // this -505 must read obj.
                handler.obtainMessage(-505, priceBean.code).sendToTarget();
            }

        } else {
            // Non-200 statuses skip parsing entirely.
            handler.obtainMessage(404).sendToTarget();
        }
    }

    @Override
    public void run() {
        request(path,params);
    }
}
