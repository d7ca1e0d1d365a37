/*
 * Sends a request to UrlConfig.getUrl(66) with the parameters gathered by addParam and turns the
 * reply into a message on the given Handler. On HTTP 200, a JSON code of 2000 sends what 2002, and
 * any other code sends -2002 with the server's "info" text. A status other than 200 sends 405 with
 * a fixed text.
 */
package com.android.zkyc.mss.comicdetail;

import android.os.Handler;

import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;

import org.json.JSONObject;

public class CommentRequestTask extends HttpResultHandler {

    private final int successCode = 200;
    private String requestUrl;
    private Handler handler;
    private final QueryParams client;

    public CommentRequestTask(Handler handler) {
        requestUrl = UrlConfig.getUrl(66);
        this.handler = handler;
        client = new QueryParams();
    }

    /**
     * Parameters must be added before run sends the request.
     */
    public void addParam(String key, String value) {
        client.add(key, value);
    }

    @Override
    protected void deliver(String json, int statusCode, String message) {
        if (statusCode == successCode) {
            try {
                JSONObject temp = new JSONObject(json);
                // Parse errors, such as a missing "code" or "info" key, are swallowed and no
                // message is sent.
                if (temp.getInt("code") == 2000) {
                    handler.sendEmptyMessage(2002);
                } else
                    handler.obtainMessage(-2002, temp.getString("info")).sendToTarget();
            } catch (Exception localException) {
            }
        }else {
            handler.obtainMessage(405, "未连接上可用网络").sendToTarget();
        }
    }

    @Override
    public void run() {
        doRequest(requestUrl, client);
    }
}
