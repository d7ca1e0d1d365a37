/*
 * Posts login parameters to the URL at index 11 and turns the JSON reply into a Handler message:
 * code 2000 sends message 2000 with the data object, and other codes send 404 with the server code
 * in arg1.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends HttpResultHandler {

    Handler handler;
    String path;
    private QueryParams params;

    public LoginRequest(Handler handler) {
        this.handler = handler;
        path = UrlConfig.getUrl(11);
        params = new QueryParams();
    }


    public void addParam(String key, String value) {
        params.add(key, value);
    }

    @Override
    protected void deliver(String body, int code, String error) {
        Logger.log("LOGIN TEXT=" + body);
        // A non-200 status, a body of eight characters or fewer, or any JSON error sends a bare
        // 404 with arg1 left at 0.
        if (code == 200 && body.length() > 8) {
            try {
                JSONObject response = new JSONObject(body);
                int serverCode = response.getInt("code");
                if (serverCode == 2000) {
                    // getJSONObject throws if data is missing or is not an object, which turns
                    // even a 2000 reply into a bare 404 through the catch.
                    JSONObject data = response.getJSONObject("data");
                    handler.obtainMessage(2000, data).sendToTarget();
                } else {
                    handler.obtainMessage(404, serverCode,0).sendToTarget();
                }
            } catch (JSONException e) {
                handler.obtainMessage(404).sendToTarget();
                e.printStackTrace();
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
