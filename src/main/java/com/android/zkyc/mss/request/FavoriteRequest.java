/*
 * Calls one of two favorite endpoints, chosen by mode, and posts the matching message when the
 * JSON response carries code 2000. Mode 0 uses URL and message 30, mode 1 uses URL and message 53;
 * any other mode leaves path null and sends nothing on code 2000.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteRequest extends HttpResultHandler {
    Handler handler;
    private int mode;
    String path;
    private QueryParams params;

    public FavoriteRequest(Handler handler, int mode) {
        this.handler = handler;
        this.mode = mode;
        if (mode == 0) {
            path = UrlConfig.getUrl(30);
        } else if (mode == 1) {
            path = UrlConfig.getUrl(53);
        }
        params = new QueryParams();
    }

    public void addParam(String key, String value) {
        params.add(key, value);
    }

    @Override
    protected void deliver(String body, int code, String error) {
        Logger.log("favori back info =" + body);
        if (code == 200) {
            try {
                JSONObject response = new JSONObject(body);
                if (response.getInt("code") == 2000) {
                    if (mode == 0) {
                        handler.obtainMessage(30).sendToTarget();
                    } else if (mode == 1) {
                        handler.obtainMessage(53).sendToTarget();
                    }
                } else {
                    // Other server codes send -505 with the info string as obj; a missing info key
                    // throws and ends in the catch, which sends 404.
                    handler.obtainMessage(-505, response.getString("info")).sendToTarget();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON error and a non-200 status send the same 404 with a fixed text as obj.
                handler.obtainMessage(404, "未连接上可用网络").sendToTarget();
            }
        } else {
            handler.obtainMessage(404, "未连接上可用网络").sendToTarget();
        }
    }


    @Override
    public void run() {
        super.request(path, params);
    }

}
