/*
 * Requests the address from UrlConfig.getUrl(21) with the int params added through addParam, then
 * parses the reply with Gson into HomeBrandBean. A parsed server code of 2000 posts message 21
 * with the brand data to the given Handler. A non-200 status, a body of four characters or fewer,
 * or a failed parse posts 404 with 5 as arg1.
 */
package com.android.zkyc.mss.home;

import android.os.Handler;

import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.HomeBrandBean;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.android.maqi.lib.loader3.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class HomeBrandRequest extends HttpResultHandler {


    private QueryParams params;

    String url;
    Handler handler;

    public HomeBrandRequest(Handler handler) {
        this.handler = handler;
        url = UrlConfig.getUrl(21);
        params = new QueryParams();
    }

    public void addParam(String key, int value) {
        params.add(key, value);
    }

    @Override
    protected void deliver(String result, int code, String msgError) {
        Logger.log("brand back info =" + result);
        if (code == 200 && result.length() > 4) {
            Gson gson = new Gson();
            HomeBrandBean b = null;
            try {
                b = gson.fromJson(result, HomeBrandBean.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            if (b == null) {
                handler.obtainMessage(404, 5, 0).sendToTarget();
                return;
            }
            // Any other server code posts no message, so the receiver gets no reply at all for it.
            if (b.code == 2000) handler.obtainMessage(21, b.data).sendToTarget();
        } else {
            handler.obtainMessage(404, 5, 0).sendToTarget();
        }
    }


    @Override
    public void run() {
        super.request(url, params);
    }
}
