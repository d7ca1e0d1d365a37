/*
 * Fetches account point data from the URL at index 49 and reports it to the Handler. run passes
 * the fixed path and an empty parameter set to the inherited request. deliver parses the JSON body
 * with Gson and posts message 49 with the data list, -505 with the server code in arg1, or 404.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.MobileAccountPointBean;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;

public class AccountPointRequest extends HttpResultHandler {
    Handler handler;
    String path;
    private QueryParams params;

    public AccountPointRequest(Handler handler) {
        this.handler = handler;
        path = UrlConfig.getUrl(49);
        params = new QueryParams();
    }


    @Override
    protected void deliver(String body, int code, String error) {
        Logger.log("accout point info =" + body);
        // A 200 status with a body of four characters or fewer is handled the same as a failed
        // request.
        if (code == 200 && body.length() > 4) {
            try {
                MobileAccountPointBean bean = new Gson().fromJson(body, MobileAccountPointBean.class);
                if (bean.code == 2000) {
                    handler.obtainMessage(49, bean.data.list).sendToTarget();
                }else{
                    handler.obtainMessage(-505, bean.code,0).sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.obtainMessage(404).sendToTarget();
            }

        } else {
            handler.obtainMessage(404).sendToTarget();
        }
    }

    @Override
    public void run() {
        super.request(path, params);
    }
}
