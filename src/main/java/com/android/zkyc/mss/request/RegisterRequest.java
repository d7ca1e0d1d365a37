/*
 * Posts registration parameters to the URL at index 24 and reports the JSON reply to the Handler.
 * Server code 2000 sends message 24, any other code sends -201 with the info text as obj, and a
 * JSON error or non-200 status sends 404 with arg1 -201.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends HttpResultHandler {
    Handler handler;
    private QueryParams params;
    String path;

    public RegisterRequest(Handler handler) {
        this.handler = handler;
        params = new QueryParams();
        path = UrlConfig.getUrl(24);
    }

    public void addParam(String key, String value) {
        params.add(key, value);
    }

    @Override
    protected void deliver(String body, int code, String error) {
        Logger.log("regist text=" + body);
        if (code == 200) {
            try {
                JSONObject response = new JSONObject(body);
                // getInt throws when code is missing or not a number, which sends the 404 from the
                // catch block.
                int code_server = response.getInt("code");
                // optString yields an empty string if "info" is missing, so code 2000 still
                // sends the success message.
                String info = response.optString("info");

                Logger.log(info);
                if (code_server == 2000) {
                    handler.obtainMessage(24).sendToTarget();
                } else {
                    // Receivers tell a server refusal (what -201, text in obj) apart from a
                    // transport or parse failure (what 404, arg1 -201).
                    handler.obtainMessage(-201, info).sendToTarget();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.obtainMessage(404, -201, 0).sendToTarget();
            }
        } else {
            // A non-200 status sends 404 with arg1 set to -201. The JSON-error path sends the same.
            handler.obtainMessage(404, -201, 0).sendToTarget();
        }
    }

    @Override
    public void run() {
        super.request(path, params);
    }

}
