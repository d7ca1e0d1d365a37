/*
 * Fetches the logged-in user's profile from the URL at index 29. On server code 2000 it stores the
 * profile in the static LoginState fields and, as JSON, in AppPreferences before sending message
 * 29 to the Handler. A bad status, short body, parse error or missing data sends 404 with arg1
 * -1000; other server codes send 404 with that code in arg1.
 */
package com.android.zkyc.mss.request;

import android.content.Context;
import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.comic.AppPreferences;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.jsonbean.UserInfo;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.net.QueryParams;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class UserInfoRequest extends HttpResultHandler {

    private Context context;
    String path;
    private QueryParams params;
    Handler handler;

    /**
     * With this constructor handler stays null, so the request only updates LoginState and
     * preferences; every send is guarded by a null check.
     */
    public UserInfoRequest(Context con){
        context = con;
        path = UrlConfig.getUrl(29);
        params = new QueryParams();
    }

    public UserInfoRequest(Handler handler,Context con){
        this.handler = handler;
        context = con;
        path = UrlConfig.getUrl(29);
        params = new QueryParams();
    }

    public void addParam(String key, String value) {
        params.add(key, value);
    }

    @Override
    protected void deliver(String body, int code, String error) {
        Logger.log("login user info =" + body);
        if (code == 200 && body.length() > 8) {
            UserInfo data = null;
            try {
                data = new Gson().fromJson(body, UserInfo.class);
            } catch (JsonParseException e) {
                Logger.log("user info parse failed: " + e);
            }
            // A 2000 reply with no data counts as a failure, so LoginState is never filled from a
            // null user.
            if (data == null || (data.code == 2000 && data.data == null)) {
                if(handler != null){
                    handler.obtainMessage(404, -1000, 0).sendToTarget();
                }
                return;
            }
            if (data.code == 2000) {
                // userData has to be assigned before userid is read from it, and isLogin turns
                // true only after both are set.
                LoginState.userData = data.data;
                LoginState.userid = LoginState.userData.user_id;
                LoginState.isLogin = true;
                // The stored preference is serialized again from the parsed object, so it holds
                // only the fields that the user data type maps, not the raw body.
                String userinfodata = new Gson().toJson(LoginState.userData);
                Logger.log("user info data==" + userinfodata);
                AppPreferences.setUserInfo(context, userinfodata);
                if(handler != null){
                    handler.obtainMessage(29, data.data).sendToTarget();
                }

            } else {
                if(handler != null){
                    handler.obtainMessage(404, data.code, 0).sendToTarget();
                }

            }
        } else {
            if(handler != null){
                handler.obtainMessage(404, -1000, 0).sendToTarget();
            }
        }
    }

    @Override
    public void run() {
        super.request(path, params);
    }
}
