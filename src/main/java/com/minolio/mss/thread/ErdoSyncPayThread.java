/*
 * Posts the parameters set through setID to the sync-pay URL and reports the outcome to the
 * caller's Handler. A 200 reply of more than 10 characters becomes a SyncPayInfoBean with code and
 * info only, sent as OK; any other status or a shorter body sends FILED.
 */
package com.minolio.mss.thread;

import android.os.Handler;

import com.google.gson.Gson;
import com.minolio.mss.http.HttpUnit;
import com.minolio.mss.http.ThreadHttp;
import com.minolio.mss.http.UrlManager;

public class ErdoSyncPayThread extends ThreadHttp {

    public static final int     OK      = 1015;
    public static final int     FILED   = 1016;
    private Handler             handle;
    private String              url;
    private HttpUnit            mUnit;

    public ErdoSyncPayThread(Handler handle) {
        super();
        this.handle = handle;
        this.url = UrlManager.getSyncPayUrl();
        mUnit = new HttpUnit();
    }

    public void setID(String str_id, String value_id) {
        mUnit.put(str_id, value_id);
    }

    @Override
    protected void callBack(String json, int errcode, String msge) {
        // Exactly 10 characters is not enough; the body must have 11 or more to be parsed.
        if (errcode == 200 && json.length() > 10) {// 成功
            SyncPayInfoBean data = new Gson().fromJson(json, SyncPayInfoBean.class);
            handle.obtainMessage(OK, data).sendToTarget();
        } else {// 失败
            handle.obtainMessage(FILED).sendToTarget();
        }
    }

    @Override
    public void run() {
        super.postDate(url, mUnit);
    }

}
