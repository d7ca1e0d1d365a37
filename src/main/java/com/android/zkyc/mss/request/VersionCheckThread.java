/*
 * Checks for a newer app version via UrlConfig entry 7 and passes the "data" object to a Handler
 * under what 7 when the server answers with code 2000. A non-200 status sends an empty 404.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.evbetia.support.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 版本检测
 * </p>
 */
public class VersionCheckThread extends HttpResultHandler {

    private String url;
    private Handler handler;
    private QueryParams params;


    public VersionCheckThread(Handler handler) {
        this.handler = handler;
        url = UrlConfig.getUrl(7);
        params = new QueryParams();
        // The app key is added at construction, so every request carries it without help from the
        // caller.
        params.add("app_key", "macf_android");
    }

    public void setId(int id) {
        // Uses the int overload of QueryParams.add. Call it before run so the id is part of the
        // request.
        params.add("id", id);
    }

    @Override
    protected void deliver(String objectJson, int code, String info) {
        if (code == 200) {
            DebugLog.log("version text=" + objectJson + "   code=" + code + "    info=" + info);
            JSONObject json;
            try {
                json = new JSONObject(objectJson);
                int retCode = json.getInt("code");
                if (retCode == 2000) {
                    JSONObject versionData = json.getJSONObject("data");
                    // The version details are sent as the raw JSONObject; reading its fields is
                    // left to the handler.
                    handler.obtainMessage(7, versionData).sendToTarget();
                }
            } catch (JSONException e) {
                e.printStackTrace();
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
